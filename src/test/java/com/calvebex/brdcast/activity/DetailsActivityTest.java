/*
 * Tests the message reader, reached through the launcher and a category by AppTest's helpers, so
 * it gets the same extras ItemsActivity sends. They check that the favourite icon follows each
 * page and that the flag survives a new reader. They also cover copy and share of the shown page,
 * saving a message as a picture, the settings offer after storage is refused, and the banner that
 * needs a network.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.DetailsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DetailsActivityTest extends AppTest {

    /**
     * Returns the drawable resource the favourite button's icon was made from, so tests compare
     * resource ids rather than pictures.
     */
    private static int favIcon(DetailsActivity reader) {
        return shadowOf(((FloatingActionButton) reader.findViewById(R.id.Fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesShowTheCategoryAndTheirOwnFavouriteIcon() {
        // Third message of the first category: the pager must open on page 2, the row position
        // sent as ItemID.
        DetailsActivity reader = openReader(0, 2);
        ViewPager pager = reader.findViewById(R.id.viewPager);
        assertEquals("رسائل صباحية", ((TextView) reader.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.ic_fav_outline, favIcon(reader));

        // Marking page 2 must not change page 3's icon, and must show again on the way back to
        // page 2, so the icon follows each page's own flag.
        reader.findViewById(R.id.Fav).performClick();
        assertEquals(R.drawable.ic_fav_solid, favIcon(reader));
        pager.setCurrentItem(3);
        assertEquals(R.drawable.ic_fav_outline, favIcon(reader));
        pager.setCurrentItem(2);
        assertEquals(R.drawable.ic_fav_solid, favIcon(reader));
    }

    @Test
    public void favouriteIsKeptAfterARestartAndCanBeTakenOff() {
        // Each openReader builds new activities, so the solid icon on the second reader can only
        // come from the stored flag, not from view state.
        openReader(1, 0).findViewById(R.id.Fav).performClick();
        assertEquals("تم اضافتها الى المفضلة", ShadowToast.getTextOfLatestToast());

        DetailsActivity again = openReader(1, 0);
        assertEquals(R.drawable.ic_fav_solid, favIcon(again));
        again.findViewById(R.id.Fav).performClick();
        assertEquals("تم ازالتها من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_outline, favIcon(openReader(1, 0)));
    }

    @Test
    public void copyAndShareTakeTheShownMessage() {
        DetailsActivity reader = openReader(2, 1);
        // Runs pending main-looper tasks before the buttons are used.
        idle();
        reader.findViewById(R.id.Copy).performClick();
        assertEquals("أعاده الله عليكم باليمن والخير والبركات", clipboardText());
        assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());

        ((ViewPager) reader.findViewById(R.id.viewPager)).setCurrentItem(3);
        reader.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND, read back from EXTRA_INTENT.
        assertEquals("فرحة العيد لا تكتمل إلا بكم",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveAsPictureWritesTheFileAndOpensTheViewer() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted beforehand, so the save goes ahead without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailsActivity reader = openReader(0, 0);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.SaveImg));

        // Read from the application's shadow, where this test expects the viewer's start to be
        // recorded.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // A file URI would throw on Android 7 and newer: the viewer gets a content URI it may read.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Exactly one file must be in the external-storage folder named by R.string.path. Its
        // length must equal the bytes read through the content URI, which shows the URI points at
        // that file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), reader.getString(R.string.path)).listFiles();
        assertEquals(1, saved.length);
        try (InputStream image = app.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals(saved[0].length(), image.readAllBytes().length);
        }
        assertEquals("حفظ الرسالة كصورة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permanentDenialOffersTheAppSettings() {
        DetailsActivity reader = openReader(0, 0);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.SaveImg));
        // Dexter asks through its own activity, which answers the reader's listener.
        Intent asking = shadowOf(reader).getNextStartedActivity();
        // Running the intent as a real DexterActivity lets the test answer its permission request
        // by hand below.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asking).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Both asked permissions are refused; the reader is then expected to show a dialog whose
        // positive button opens the settings.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Drops the intents started so far, so the next one read is the one from the dialog
        // button.
        shadowOf(reader).clearNextStartedActivities();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(reader).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is for this app's own package, given as a package: URI.
        assertEquals("package:com.calvebex.brdcast", settings.getDataString());
    }

    @Test
    public void bannerShowsOnlyWithANetwork() {
        DetailsActivity reader = openReader(0, 0);
        View banner = reader.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Taking away the active network and calling onResume again must hide the banner, so the
        // check runs on each resume, not only at creation.
        shadowOf((ConnectivityManager) reader.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(reader);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
