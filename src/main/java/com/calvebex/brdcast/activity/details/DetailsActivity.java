/*
 * Shows a swipeable pager of items read from the local database: either every item of a category
 * or, when the "type" extra is anything but "Normal", the items matching a search query. The
 * favourite, copy and share buttons each show the preloaded interstitial ad if one is ready. The
 * chosen action is stored in ActionType and carried out later from the ad's dismiss or failure
 * callback. With no ad ready, it runs at once. The favourite icon follows the current item's flag
 * on every page change and resume. A menu item asks for storage permissions, then saves the
 * content layout as a JPEG and opens it in a viewer.
 */
package com.calvebex.brdcast.activity.details;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.adapter.DetailsAdapter;
import com.calvebex.brdcast.data.DatabaseHelper;
import com.calvebex.brdcast.model.Item;
import com.calvebex.brdcast.utils.sFunction;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class DetailsActivity extends AppCompatActivity {
    private FloatingActionButton Fav;
    private ImageView Share,Copy;
    /**
     * Items backing the pager; the pager position is an index into this list, and setFav changes
     * the flag of an element in place so later CheckFav calls see it without reloading.
     */
    private List<Item> data;
    private DatabaseHelper db;
    /**
     * "Normal" loads the whole category; any other value loads search results using the getQuery
     * extra as well.
     */
    private String Mode;
    private TextView ToolbarTitle;
    private DetailsAdapter mAdapter;
    private ViewPager viewPager;
    private AdView adView;
    /**
     * Whether this is non-null decides whether a click shows an ad first or runs its action
     * straight away.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Name of the last pressed action, read by the ad callbacks to pick what to run; while it is
     * still empty no callback runs anything.
     */
    private String ActionType= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        setupToolbar();
        // Only API 22 and below get a full-screen window; newer versions keep the status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same request is reused for the banner below and for every interstitial reload.
        AdRequest adRequest = new AdRequest.Builder().build();
        LoadInterstitial(adRequest);

        db = new DatabaseHelper(this);
        db.openDataBase();
        // The launching intent must carry extras with a "type" string, and the search branch also
        // needs "CategoryID" and "getQuery".
        Mode = getIntent().getExtras().getString("type");
        if (Mode.equals("Normal"))
            data = db.getItemDetails(getIntent().getExtras().getString("CategoryID"));
        else
            data = db.getItemSearch(getIntent().getExtras().getString("CategoryID"), getIntent().getExtras().getString("getQuery"));
        Fav = findViewById(R.id.Fav);
        Share = findViewById(R.id.Share);
        Copy = findViewById(R.id.Copy);
        viewPager = findViewById(R.id.viewPager);
        // The adapter is not set yet, so the pager reports position 0 and the title comes from the
        // first item in data.
        ToolbarTitle.setText(data.get(viewPager.getCurrentItem()).getCatName());
        mAdapter = new DetailsAdapter(this,data);
        viewPager.setAdapter(mAdapter);
        // ItemID is used as a list position in data, not as a database id; CheckFav on the next
        // line reads the item at this position.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("ItemID"));
        CheckFav();
        EditPgView();

        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad ready, only the ad is shown here and setFav runs later from a
                // callback; otherwise it runs now.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(DetailsActivity.this);
                } else {
                    setFav();
                    Log.d(TAG_INTERSTITIAL, "The interstitial ad wasn't ready yet.");
                }
                // Recorded so the ad callbacks know to toggle the favourite once the ad closes or
                // fails to show.
                ActionType="Fav";
            }
        });
        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(DetailsActivity.this);
                } else {
                    Log.d(TAG_INTERSTITIAL, "The interstitial ad wasn't ready yet.");
                    // Copies the text of the item on the page that is visible at the moment of the
                    // click.
                    sFunction.Copy(DetailsActivity.this,data.get(viewPager.getCurrentItem()).getItem());
                    Toast.makeText(getApplication(), "تم النسخ", Toast.LENGTH_LONG).show();
                }
                ActionType="Copy";
            }
        });
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(DetailsActivity.this);
                } else {
                    sFunction.Share(DetailsActivity.this,data.get(viewPager.getCurrentItem()).getItem());
                    Log.d(TAG_INTERSTITIAL, "The interstitial ad wasn't ready yet.");
                }
                ActionType="Share";
            }
        });

        // The banner gets the same request; CheckAds then hides it when there is no connection.
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        CheckAds();
    }

    private static final String TAG_INTERSTITIAL = "TAG_Interstitial";

    /**
     * Requests one interstitial. On success it stores the ad and attaches callbacks that perform
     * the pending ActionType. On failure it only logs, so whatever mInterstitialAd held stays in
     * place.
     */
    private void LoadInterstitial(AdRequest adRequest) {
        InterstitialAd.load(this,getString(R.string.Admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG_INTERSTITIAL, "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d(TAG_INTERSTITIAL, "The ad was dismissed.");

                                                // The comparison is by reference; it matches because
                                                // ActionType is only ever assigned these string
                                                // literals. The action uses the page that is current
                                                // when the ad is closed.
                                                if (ActionType=="Fav"){
                                                    setFav();
                                                }else if (ActionType=="Copy") {
                                                    sFunction.Copy(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());
                                                    Toast.makeText(getApplication(), "تم النسخ", Toast.LENGTH_LONG).show();
                                                }
                                                else if (ActionType=="Share") {
                                                    sFunction.Share(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());

                                                }


                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.d(TAG_INTERSTITIAL, "The ad failed to show.");
                                        // Same dispatch as on dismiss, so the user's click still
                                        // takes effect when the ad cannot be shown.
                                        if (ActionType=="Fav"){
                                            setFav();
                                        }else if (ActionType=="Copy") {
                                            sFunction.Copy(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());
                                            Toast.makeText(getApplication(), "تم النسخ", Toast.LENGTH_LONG).show();
                                        }
                                        else if (ActionType=="Share") {
                                            sFunction.Share(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getItem());

                                        }
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Starts loading the next ad as soon as this one is on
                                        // screen; the new ad replaces mInterstitialAd when it
                                        // arrives, so a later click can show a fresh one.
                                        LoadInterstitial( adRequest);
                                        // Called when fullscreen content is shown.
                                        Log.d(TAG_INTERSTITIAL, "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is only logged; no retry is scheduled here.
                        Log.i(TAG_INTERSTITIAL, loadAdError.getMessage());

                    }
                });
    }

    /**
     * Must run right after setContentView, since onCreate later writes to ToolbarTitle, which is
     * found here.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        // The built-in title is hidden because the text goes into the custom toolbar_title view.
        actionBar.setDisplayShowTitleEnabled(false);
    }
    /**
     * The flag is a string. "0" shows the outline icon and "1" the solid one, and any other value
     * leaves the icon as it was.
     */
    private void CheckFav() {
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if(data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }
    /**
     * Toggles the current item. It writes the new value through UpdateFav and mirrors it into the
     * in-memory item, then swaps the icon and shows a toast. For example, an item with "0" gets 1
     * in the database and "1" in data.
     */
    private void setFav() {
        db = new DatabaseHelper(this);
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1,data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");
            Toast.makeText(getApplication(), "تم اضافتها الى المفضلة", Toast.LENGTH_LONG).show();
        } else if(data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0,data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            Toast.makeText(getApplication(), "تم ازالتها من المفضلة", Toast.LENGTH_LONG).show();
        }
    }
    private void EditPgView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Re-reads the flag of the newly selected item so the button matches the page.
                CheckFav();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Leaves a 100 px gap between neighbouring pages.
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // The page width excludes padding so that transformPos below is measured in whole
                // page widths.
                int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // Offset of this page from the current scroll in page widths: 0 when centred, -1
                // one page to the left, 1 one page to the right.
                float transformPos = (float) (page.getLeft() - (viewPager.getScrollX() + paddingLeft)) / pageWidth;
                // Alpha is | |pos| - 1 | + 0.8, so a page one width away gets 0.8, a page half a
                // width away gets 1.3 and the centred page gets 1.8.
                float alpha = Math.abs(Math.abs(transformPos) - 1) + 0.8f;
                page.setAlpha(alpha);
                // The lift is one percent of the pager height, so a 1200 px pager gives -12. It
                // applies fully at pos 0 and shrinks linearly to nothing at ±1.
                int yPositionOffset = -(pageHeight / 100);
                // Pages more than one width away are squashed to 70% height and not lifted.
                if (transformPos < -1) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);
                } else if (transformPos <= 1) {
                    page.setScaleY(1f);
                    page.setTranslationY(yPositionOffset * (1 - Math.abs(transformPos)));
                } else {
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }
        });
    }
    /**
     * Captures the layout with id Ly from its drawing cache, writes it as a JPEG under external
     * storage and opens it. It returns true only if every step, including starting the viewer,
     * completed.
     */
    public boolean onScreenshot() {
        try {
            //create bitmap screen capture
            LinearLayout layout = findViewById(R.id.Ly);
            layout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.setDrawingCacheEnabled(false);

            // Any failure while saving is caught and logged, the viewer is not opened and false
            // is returned. The name uses a random 0..99998 followed by "1", so 42 gives "Pic421.jpg".
            File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.path));
            // The return value is not checked: an existing folder is simply reused, and a folder
            // that cannot be created makes the stream below throw.
            imagesFolder.mkdirs();
            Random random = new Random();
            int number = random.nextInt(99999);
            File image = new File(imagesFolder, "Pic" + number + "1" + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(image);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            openScreenshot(image);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Passes the image as a content URI from the app's FileProvider with authority
     * <package>.fileprovider and grants the viewer read access. getUriForFile throws if the
     * provider does not cover the file, and onScreenshot catches that.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Requests both storage permissions through Dexter and saves the screenshot only when all are
     * granted. If any is permanently denied, a dialog offers the settings screen; other denials do
     * nothing.
     */
    private void CheckPerm() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (onScreenshot()) {
                        Toast.makeText(getApplication(), "حفظ الرسالة كصورة", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplication(), "حدث خطأ عند الحفظ", Toast.LENGTH_LONG).show();
                    }
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale first.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }
    /**
     * Shown only after a permanent denial, when the system prompt would no longer appear.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Permissions granted in settings are picked up the next time the menu item runs
        // CheckPerm.
        startActivityForResult(intent, 101);
    }

    /**
     * A network that is still connecting also counts as available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }
    private void CheckAds(){
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the icon and the banner visibility each time the activity returns to the
        // foreground.
        CheckFav();
        CheckAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Finishing does not return early; the id still falls through to the super call below.
            finish();
        }
        if (id == R.id.SaveImg) {
            // Saving only starts from inside the permission callback.
            CheckPerm();
        }
        return super.onOptionsItemSelected(item);
    }


}
