package com.calvebex.brdcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calvebex.brdcast.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving and sharing the picture that an ImageView shows, and the storage permission they ask for.
 */
public class Constant {

    /**
     * Saves the bitmap shown now under the "path" folder of external storage. Null when the view
     * shows no bitmap or the write fails.
     */
    public static Uri getLocalBitmapUri(ImageView imageView, Context context) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.path));
        imagesFolder.mkdirs();
        File image = new File(imagesFolder, "Img" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(image);
    }

    public static void shareImage(ImageView imageView, Context context) {
        Uri uri = getLocalBitmapUri(imageView, context);
        if (uri == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Shared as a content URI: a file URI would throw on Android 7 and newer.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath())));
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Asks for the permission where it isn't granted; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void checkPermission(String permission, int requestCode, Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
