/*
 * Checks the message list of the first category: its rows, what a tap passes to the reader, how
 * search narrows the list and carries the query into the reader, and what the row buttons do.
 * Before each test, the method openCategory from AppTest opens a new activity, so a search query
 * set in one test does not carry into the next.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.details.DetailsActivity;
import com.calvebex.brdcast.activity.items.ItemsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ItemsActivityTest extends AppTest {
    private ItemsActivity activity;
    private RecyclerView list;

    @Before
    public void openFirstCategory() {
        activity = openCategory(0);
        list = activity.findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * this throws for such a row.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tapOpensTheReaderAtThatMessage() {
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("صباح الورد والياسمين لأجمل الأحباب", ((TextView) row(1).findViewById(R.id.Text)).getText().toString());
        // Tapping position 2 of the first category sends type "Normal", CategoryID "1" as a
        // string, and ItemID 2 as an int equal to the adapter position.
        row(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Normal", intent.getStringExtra("type"));
        assertEquals("1", intent.getStringExtra("CategoryID"));
        assertEquals(2, intent.getIntExtra("ItemID", -1));
    }

    @Test
    public void searchShowsOnlyMatchesAndOpensTheReaderOnThem() {
        ((SearchView) activity.findViewById(R.id.search)).setQuery("الخير", true);
        // Runs the AppTest helper idle() before counting, so the count reads the filtered list.
        idle();
        // Two of the four messages contain the query, and position 1 is the second match.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("أسعد الله صباحك بكل الخير والبركة", ((TextView) row(1).findViewById(R.id.Text)).getText().toString());

        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A tap on a search result sends a type other than "Normal" and the query under
        // "getQuery", so the reader pages only over the two matches.
        assertNotEquals("Normal", intent.getStringExtra("type"));
        assertEquals("الخير", intent.getStringExtra("getQuery"));
        DetailsActivity reader = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Copy in the reader yields the tapped match, so the reader opens on that match and not on
        // the first page.
        reader.findViewById(R.id.Copy).performClick();
        assertEquals("أسعد الله صباحك بكل الخير والبركة", clipboardText());

        // The query is matched as written: "%" is no wildcard.
        ((SearchView) activity.findViewById(R.id.search)).setQuery("%", true);
        // This check runs without idle(), so the list must already be updated when setQuery
        // returns.
        assertEquals(0, list.getAdapter().getItemCount());
        ((SearchView) activity.findViewById(R.id.search)).setQuery("", false);
        // Clearing the query, even without submitting it, brings back all four rows.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * The stand-in serves no interstitial, so each button acts at once.
     */
    @Test
    public void rowButtonsActAtOnceWithoutAnAd() {
        row(0).findViewById(R.id.Copy).performClick();
        assertEquals("صباح الخير يا من تشرق بك أيامي", clipboardText());
        assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through ACTION_CHOOSER, with the message as EXTRA_TEXT of the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("صباح الخير يا من تشرق بك أيامي",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(0).findViewById(R.id.Fav).performClick();
        assertEquals(activity.getString(R.string.addFav), ShadowToast.getTextOfLatestToast());
    }
}
