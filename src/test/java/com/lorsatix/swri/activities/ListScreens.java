package com.lorsatix.swri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsatix.swri.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.CertificateServer;

/** Test helper: serves a data file with the server stand-in and opens a list screen from home. */
final class ListScreens {

    private ListScreens() {
    }

    /** One data-file line: id, KodName, code, trade name, company, registered, validity end, revoked. */
    static String row(Object... fields) {
        // Fields are joined with tabs, so a field that contains a tab would split into two.
        return Arrays.stream(fields).map(String::valueOf).collect(Collectors.joining("\t"));
    }

    /** Starts the server stand-in on a free loopback port with these lines, and points LinkManager at it. */
    static HttpServer serve(List<String> lines) throws IOException {
        File data = File.createTempFile("certificates", ".tsv");
        data.deleteOnExit();
        Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and the chosen port is read back for the URL.
        HttpServer server = CertificateServer.start(0, data.toPath());
        // This has to be set before the screen starts, because its download begins in onCreate.
        System.setProperty("swri.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Taps the home grid's cell, starts the screen it asks for, and waits until its download ends. */
    static <T extends Activity> T open(int cell, Class<T> screen) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid_list);
        // Positions 0 to 2 start Motabar, Monghazi and Ebtal, and position 3 starts Files.
        grid.performItemClick(null, cell, 0);
        // The screen is built from the intent the home screen started, so it receives the same
        // extras it gets in the app.
        return downloaded(Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get());
    }

    /** Waits until the screen's download ends. */
    static <T extends Activity> T downloaded(T activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progress_bar);
        // This polls for at most about ten seconds (1000 tries of 10 ms). Idling the main looper
        // each time lets onPostExecute, which the background thread posts, run.
        for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(progress.getVisibility() != View.VISIBLE);
        // One more idle runs work posted after the progress bar was hidden, such as laying out the
        // new adapter's cells.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Searches for a text that nothing matches, then for one row; home leaves the results, then the screen. */
    static void searchAndGoHome(Activity activity, String missing, String found, List<String> foundRow) {
        EditText searchContent = activity.findViewById(R.id.search_content);
        searchContent.setText(missing);
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("یافت نشد.", ShadowToast.getTextOfLatestToast());
        searchContent.setText(found);
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(foundRow, rows(activity, R.id.result_table_fixed_headers));

        // The first tap leaves search mode and hides the result table. The second tap leaves the
        // screen for MainActivity.
        activity.findViewById(R.id.home_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.result_table).getVisibility());
        activity.findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Checks a table's header row and returns the texts of its other cells, row by row, first column first. */
    static List<String> rows(Activity activity, int table) {
        // Lets pending layout run so the table has created its cell views.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(table), texts);
        assertEquals(Arrays.asList("نام کود", "نام محصول", "شرکت", "شماره ثبت نهایی", "تاریخ دریافت شماره ثبت", "مدت اعتبار"),
                texts.subList(0, 6));
        return texts.subList(6, texts.size());
    }

    private static void collect(View view, List<String> texts) {
        // EditText is also a TextView, so any input field inside the table would be collected as a
        // cell.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
