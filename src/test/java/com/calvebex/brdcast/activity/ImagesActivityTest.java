/*
 * Opens the pictures screen from the main menu and follows one picture row from start to end. The
 * test checks that the list holds three pictures and that Copy writes a non-empty file into the
 * app's folder on external storage, with its path shown in a toast. It checks that Share offers a
 * readable content URI through a chooser, and that tapping the row opens the full-screen viewer on
 * the first asset picture. Each getNextStartedActivity call takes the oldest start Robolectric
 * recorded.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.FullScreenImageActivity;
import com.calvebex.brdcast.activity.images.ImagesActivity;
import com.calvebex.brdcast.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImagesActivityTest extends AppTest {

    @Test
    public void picturesSaveShareAndOpenFullScreen() throws InterruptedException, IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.Pictures));
        // The menu choice only records an intent, so the pictures screen is built from that intent
        // to receive whatever extras the main screen set.
        ImagesActivity pictures = Robolectric.buildActivity(ImagesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // On a list that has not been scrolled, the first laid-out child is adapter position 0.
        View row = list.getChildAt(0);
        waitForImage((ImageView) row.findViewById(R.id.imageView));

        row.findViewById(R.id.Copy).performClick();
        // The toast text is the saved file's path, so it is read back as a File.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        // The file must sit directly in the external storage root joined with the path string
        // resource.
        assertEquals(new File(Environment.getExternalStorageDirectory(), pictures.getString(R.string.path)), saved.getParentFile());
        assertTrue(saved.length() > 0);

        row.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(pictures).getNextStartedActivity();
        // The chooser wraps the share intent under EXTRA_INTENT, and the picture travels as that
        // inner intent's EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream image = pictures.getContentResolver().openInputStream(stream)) {
            // Reading one byte shows the content resolver can open the shared URI.
            assertTrue(image.read() != -1);
        }

        row.findViewById(R.id.lyt_parent).performClick();
        Intent full = shadowOf(pictures).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // The viewer gets the first picture as an asset URI string and "y" as its full-screen
        // flag.
        assertEquals("file:///android_asset/pics/pic1.png", full.getStringExtra("image"));
        assertEquals("y", full.getStringExtra("fullScreenIndicator"));
    }
}
