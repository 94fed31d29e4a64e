package com.calvebex.brdcast.activity.images;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.FullScreenImageActivity;
import com.calvebex.brdcast.adapter.ItemsImageAdapter;
import com.calvebex.brdcast.model.Category;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures that ship in assets/pics, each location kept in a Category's name. A tap opens
 * the picture full screen.
 */
public class ImagesActivity extends AppCompatActivity {
    private static final String PICTURES = "pics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));

        ArrayList<Category> data = new ArrayList<>();
        try {
            String[] files = getAssets().list(PICTURES);
            for (int i = 0; i < files.length; i++) {
                data.add(new Category(i, "file:///android_asset/" + PICTURES + "/" + files[i], null));
            }
        } catch (IOException e) {
            // onCreate cannot throw the checked IOException, so it is wrapped and the activity
            // fails to start.
            throw new IllegalStateException("cannot list assets/" + PICTURES, e);
        }
        ItemsImageAdapter mAdapter = new ItemsImageAdapter(this, R.layout.item_images, data);
        mAdapter.setOnItemClickListener(new ItemsImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int position) {
                Intent intent = new Intent(ImagesActivity.this, FullScreenImageActivity.class);
                // getName() here is the asset URL built above, not a category name.
                intent.putExtra("image", obj.getName());
                intent.putExtra("fullScreenIndicator", "y");
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }
}
