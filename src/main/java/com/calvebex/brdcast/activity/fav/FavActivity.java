/*
 * Lists every message flagged as favourite across all categories, joined with its category's name,
 * through a FavAdapter. The list is read once, in onCreate.
 */
package com.calvebex.brdcast.activity.fav;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.adapter.FavAdapter;
import com.calvebex.brdcast.data.DatabaseHelper;

/**
 * The favourite messages of every category, each with its category's name.
 */
public class FavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));

        DatabaseHelper db = new DatabaseHelper(this);
        // The first open of a new install builds the tables from assets/data.txt before
        // getFavorites reads them.
        db.openDataBase();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FavAdapter(this, R.layout.item_fav, db.getFavorites()));
    }
}
