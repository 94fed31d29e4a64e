/*
 * Tests the full-screen picture viewer, opened directly with the "image" and "fullScreenIndicator"
 * extras that ImagesActivity sends. With "y" the bar hides and the picture fills the screen;
 * without it the bar stays. Sharing asks for write storage permission, and a refusal shows a
 * toast. Saving a picture that never loaded shows the error toast.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.FullScreenImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class FullScreenImageActivityTest extends AppTest {

    /**
     * Builds the intent by hand, so each test chooses the image URL and whether full screen is
     * asked for.
     */
    private static FullScreenImageActivity open(String image, String fullScreenIndicator) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("image", image).putExtra("fullScreenIndicator", fullScreenIndicator);
        return Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
    }

    @Test
    public void fullScreenHidesTheBarAndFillsTheScreen() {
        FullScreenImageActivity activity = open("file:///android_asset/pics/pic2.png", "y");
        ImageView image = activity.findViewById(R.id.imageView);
        assertFalse(activity.getSupportActionBar().isShowing());
        // The window flag together with MATCH_PARENT height and FIT_XY means the picture is
        // stretched to the whole screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());

        // A null indicator leaves the action bar shown.
        assertTrue(open("file:///android_asset/pics/pic2.png", null).getSupportActionBar().isShowing());
    }

    @Test
    public void shareAsksForStorageAndARefusalIsToasted() {
        FullScreenImageActivity activity = open("file:///android_asset/pics/pic2.png", "y");
        activity.findViewById(R.id.Share).performClick();
        // The request is read from the activity's own shadow, so the answer can go straight to its
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Refusing the single asked permission must show the permission toast instead of sharing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("يجب الموافقة على الصلاحية لمشاركة وحفظ الصور", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAPictureThatDidNotLoadGivesTheErrorToast() {
        // missing.png is not in assets/pics, so no picture loads. The Copy button here is the one
        // that saves, and with nothing to save it shows the error toast.
        open("file:///android_asset/pics/missing.png", "y").findViewById(R.id.Copy).performClick();
        assertEquals("حدث خطأ عند الحفظ", ShadowToast.getTextOfLatestToast());
    }
}
