/*
 * Shows one category's messages, or only those containing a submitted search, and reloads them
 * from the database on each resume. categoryId comes from the launcher's "CategoryID" extra. query
 * chooses between getItemDetails and getItemSearch in showItems, which builds a new adapter each
 * time. A tap sends DetailsActivity the same category, search and row position, with "type"
 * telling it which list to rebuild.
 */
package com.calvebex.brdcast.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.DetailsActivity;
import com.calvebex.brdcast.adapter.ItemsAdapter;
import com.calvebex.brdcast.data.DatabaseHelper;
import com.calvebex.brdcast.model.Item;

/**
 * A category's messages, or those that hold the searched words. A tap opens the reader on the
 * same list at that position.
 */
public class ItemsActivity extends AppCompatActivity {
    private DatabaseHelper db;
    private RecyclerView recyclerView;
    private String categoryId;
    /**
     * The search shown now; null shows the whole category.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The id comes as a String, as MainActivity puts it, and is handed as is to the SQL
        // arguments.
        categoryId = getIntent().getStringExtra("CategoryID");
        db = new DatabaseHelper(this);
        db.openDataBase();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                query = text;
                // Only a submit starts a search; returning true marks the submit as handled here.
                showItems();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Clearing the box goes back to the whole category.
                if (text.isEmpty() && query != null) {
                    query = null;
                    showItems();
                }
                // Returning false leaves ordinary typing to the SearchView; changes other than
                // clearing reload nothing.
                return false;
            }
        });
    }

    /**
     * Reloads on every return, so favourites changed in the reader show here too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showItems();
    }

    /**
     * Called from onResume and from both search callbacks. It queries again and replaces the whole
     * adapter each time.
     */
    private void showItems() {
        ItemsAdapter mAdapter = new ItemsAdapter(this, R.layout.item_text,
                query == null ? db.getItemDetails(categoryId) : db.getItemSearch(categoryId, query), this);
        mAdapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Item obj, int position) {
                Intent intent = new Intent(ItemsActivity.this, DetailsActivity.class);
                intent.putExtra("type", query == null ? "Normal" : "Search");
                intent.putExtra("CategoryID", categoryId);
                intent.putExtra("getQuery", query);
                // The position is a row of this list. The reader must rebuild the same list, the
                // same category and, for "Search", the same query, for the position to land on
                // this message.
                intent.putExtra("ItemID", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }
}
