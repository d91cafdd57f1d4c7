/*
 * Checks the home screen. Its grid shows five labels, the first four cells open the four screens
 * and the fifth finishes the activity. After back, a new launch shows a splash first and the main
 * layout after three seconds.
 */
package com.lorsatix.swri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsatix.swri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void gridShowsFiveLabelsAndOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_list);
        String[] labels = {"گواهی نامه های معتبر", "گواهی نامه های منقضی", "گواهی نامه های ابطال شده", "نمایش فایل های سامانه", "خروج"};
        assertEquals(labels.length, grid.getAdapter().getCount());
        // Only the first four cells start a screen; cell 4 is checked separately below.
        Class<?>[] screens = {Motabar.class, Monghazi.class, Ebtal.class, Files.class};
        for (int i = 0; i < labels.length; i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], cell.getText().toString());
        }
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The last cell, labelled exit, finishes the home activity instead of starting another.
        grid.performItemClick(null, 4, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAndTheNextLaunchShowsTheSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new instance built after back must start on the splash, with the main layout hidden.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_frame).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.main_layout).getVisibility());
        // Advancing the main looper by three seconds runs what is due in that time, after which
        // the main layout must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, next.findViewById(R.id.main_layout).getVisibility());
    }
}
