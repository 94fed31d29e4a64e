/*
 * Tests the favourites screen. Messages marked in two categories show with their text and category
 * name, and a row's copy button copies its own text. The heart takes a favourite off both the list
 * and the database. openFavourites reaches the screen through the launcher's menu, as a user
 * would.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.fav.FavActivity;
import com.calvebex.brdcast.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class FavActivityTest extends AppTest {

    /**
     * Starts the screen from the intent the menu item launched, then idles so the list is laid out
     * before its rows are read.
     */
    private static RecyclerView openFavourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.Favourites));
        FavActivity favourites = Robolectric.buildActivity(FavActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return favourites.findViewById(R.id.recyclerView);
    }

    @Test
    public void favouritesShowWithTheirCategoryAndTheHeartTakesOneOff() {
        openReader(1, 0).findViewById(R.id.Fav).performClick();
        openReader(2, 3).findViewById(R.id.Fav).performClick();

        RecyclerView list = openFavourites();
        assertEquals(2, list.getAdapter().getItemCount());
        // getFavorites orders by message id, which puts this second message in row 1.
        View row = list.getChildAt(1);
        assertEquals("فرحة العيد لا تكتمل إلا بكم", ((TextView) row.findViewById(R.id.Text)).getText().toString());
        assertEquals("رسائل عيد", ((TextView) row.findViewById(R.id.Category)).getText().toString());
        row.findViewById(R.id.Copy).performClick();
        assertEquals("فرحة العيد لا تكتمل إلا بكم", clipboardText());

        View heart = list.getChildAt(0).findViewById(R.id.Fav);
        heart.performClick();
        assertEquals("تم ازالتها من المفضلة", ShadowToast.getTextOfLatestToast());
        // A second quick tap lands while the row is leaving: it has no position and does nothing.
        heart.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // A new screen reads the database again and counts one, so the removal was stored, not
        // only taken off the adapter.
        assertEquals(1, openFavourites().getAdapter().getItemCount());
    }
}
