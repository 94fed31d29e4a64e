package com.calvebex.brdcast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric makes no content provider by itself: each test creates Picasso's from the
 * manifest, as Android does when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() {
        Robolectric.buildContentProvider(PicassoProvider.class).create();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
