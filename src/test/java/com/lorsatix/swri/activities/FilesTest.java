/*
 * Checks the files screen: tapping an item copies a bundled PDF asset into the app's files
 * directory and asks to view the copy, and the home button returns to MainActivity. With no PDF
 * viewer available, a tap shows a toast instead.
 */
package com.lorsatix.swri.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.lorsatix.swri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Test
    public void tapCopiesThePdfAndOpensItAndHomeGoesBack() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.grid_list)).performItemClick(null, 3, 0);
        Files activity = Robolectric.buildActivity(Files.class, shadowOf(home).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.grid_text2).performClick();

        File copy = new File(activity.getFilesDir(), "شیوه نامه.pdf");
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = activity.getAssets().open("شیوه نامه.pdf")) {
            in.transferTo(asset);
        }
        // The copy must match the asset byte for byte.
        assertArrayEquals(asset.toByteArray(), java.nio.file.Files.readAllBytes(copy.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + copy.getPath(), view.getDataString());
        assertEquals("application/pdf", view.getType());

        activity.findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoPdfViewerATapSaysSo() {
        Files activity = Robolectric.buildActivity(Files.class).setup().get();
        // With checkActivities on, Robolectric fails startActivity when no activity handles the
        // intent, as on a device without a PDF viewer.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.grid_text0).performClick();

        assertEquals("برنامه نمایش PDF یافت نشد.", ShadowToast.getTextOfLatestToast());
    }
}
