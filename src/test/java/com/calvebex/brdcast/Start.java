package com.calvebex.brdcast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvebex.brdcast.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): runs the launcher activity in Robolectric, the host here, and prints
 * the texts that its screen shows. Not one of the tests: run it with -Dtest=Start.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
