package com.calvebex.brdcast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.activity.details.DetailsActivity;
import com.calvebex.brdcast.activity.items.ItemsActivity;
import com.calvebex.brdcast.activity.main.MainActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Robolectric makes a content provider only when a URI asks for it: each test creates Picasso's
 * from the manifest, as Android does when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() throws ReflectiveOperationException {
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        // FileProvider keeps each authority's folders in a static cache, but each test has its own
        // external storage folder.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * The launcher, then a tap on the category in that row.
     */
    protected static ItemsActivity openCategory(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        ItemsActivity items = Robolectric.buildActivity(ItemsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return items;
    }

    /**
     * The launcher, a category, then a tap on one of its messages.
     */
    protected static DetailsActivity openReader(int category, int message) {
        ItemsActivity items = openCategory(category);
        ((RecyclerView) items.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(message).itemView.performClick();
        return Robolectric.buildActivity(DetailsActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Picasso decodes on its own threads and hands the picture back to the main thread.
     */
    protected static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull("the picture shows", view.getDrawable());
    }
}
