/*
 * Displays one image that Picasso loads from the "image" extra, optionally stretched across a
 * full-screen window. Its two buttons share the image or save it to a local file. Both buttons
 * call Constant.checkPermission and then proceed in the same click without waiting for the user's
 * answer. A refusal only produces a toast in onRequestPermissionsResult.
 */
package com.calvebex.brdcast.activity.details;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.utils.Constant;
import com.squareup.picasso.Picasso;

public class FullScreenImageActivity extends AppCompatActivity {
    private ImageView imageView,share, Copy;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's storage
     * request.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;
    private  String fullScreenInd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_images);

        imageView = findViewById(R.id.imageView);
        share = findViewById(R.id.Share);
        Copy = findViewById(R.id.Copy);
        Picasso.get()
                .load(getIntent().getExtras().getString("image"))
                .into(imageView);

        fullScreenInd = getIntent().getStringExtra("fullScreenIndicator");

        // Only the exact string "y" enables full-screen mode; any other value or a missing extra
        // keeps the normal layout.
        if("y".equals(fullScreenInd)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the app bar so the stretched image can cover the whole window.
            getSupportActionBar().hide();

            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setAdjustViewBounds(false);
            // FIT_XY stretches the image to the view's size and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE,FullScreenImageActivity.this);
                Constant.shareImage(imageView,FullScreenImageActivity.this);
            }
        });


        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE,FullScreenImageActivity.this);
                // A non-null URI means the save worked and its path is shown; null falls back to
                // the error toast.
                Uri uri =Constant.getLocalBitmapUri(imageView,FullScreenImageActivity.this);
                if (uri!=null)
                {
                Toast.makeText(view.getContext(), uri.getPath(), Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(view.getContext(), "حدث خطأ عند الحفظ", Toast.LENGTH_LONG).show();

            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults, which the platform delivers when the request is interrupted,
            // is treated as a refusal.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //Displaying a toast if permission is not granted
                Toast.makeText(this, "يجب الموافقة على الصلاحية لمشاركة وحفظ الصور", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
