/*
 * Opens the main screen and checks that it lists three categories. It checks that the second row
 * shows its title and has its picture waited on. It then checks that tapping that row starts
 * ItemsActivity with the category's ID as a string extra.
 */
package com.calvebex.brdcast.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.AppTest;
import com.calvebex.brdcast.R;
import com.calvebex.brdcast.activity.items.ItemsActivity;
import com.calvebex.brdcast.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void listsCategoriesWithPicturesAndOpensTheTappedOne() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // On a list that has not been scrolled, child 1 is adapter position 1.
        View row = list.getChildAt(1);
        assertEquals("رسائل حب", ((TextView) row.findViewById(R.id.Title)).getText().toString());
        waitForImage((ImageView) row.findViewById(R.id.Img));

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemsActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 carries ID "2", just as position 0 gives "1" in the items test.
        assertEquals("2", intent.getStringExtra("CategoryID"));
    }
}
