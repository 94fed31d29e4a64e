/*
 * Launcher that lists the categories from the database through CategoryAdapter and opens
 * ItemsActivity for the tapped one. Its options menu starts FavActivity or ImagesActivity. The
 * category list is kept in a field so the click listener can turn a row position back into a
 * category id.
 */
package com.calvebex.brdcast.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.fav.FavActivity;
import com.calvebex.brdcast.activity.images.ImagesActivity;
import com.calvebex.brdcast.activity.items.ItemsActivity;
import com.calvebex.brdcast.adapter.CategoryAdapter;
import com.calvebex.brdcast.data.DatabaseHelper;
import com.calvebex.brdcast.model.Category;
import com.calvebex.brdcast.utils.ItemClickListener;

import java.util.List;

/**
 * The launcher: the categories, each with its picture from assets. A tap opens its messages; the
 * menu leads to the favourites and the pictures.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Holds the categories in the adapter's order, ascending id, so a row position indexes
     * straight into it.
     */
    private List<Category> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));

        DatabaseHelper db = new DatabaseHelper(this);
        // On a fresh install this first open runs DatabaseHelper.onCreate, which imports
        // assets/data.txt, so the first launch pays for the import.
        db.openDataBase();
        data = db.getCategories();
        CategoryAdapter mAdapter = new CategoryAdapter("local", R.layout.item_category, data);
        mAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(MainActivity.this, ItemsActivity.class);
                // Sent as a String extra, the form ItemsActivity reads with getStringExtra.
                intent.putExtra("CategoryID", String.valueOf(data.get(position).getId()));
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Favourites) {
            startActivity(new Intent(this, FavActivity.class));
        }
        if (id == R.id.Pictures) {
            startActivity(new Intent(this, ImagesActivity.class));
        }
        // Each id is checked on its own. The superclass result is returned even when a screen was
        // started here.
        return super.onOptionsItemSelected(item);
    }
}
