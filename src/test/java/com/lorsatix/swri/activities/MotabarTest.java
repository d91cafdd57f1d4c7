/*
 * Tests the Motabar screen against a local server of certificate rows. One test checks that only
 * valid rows are listed across two tables reached by a page button, and that leaving a search
 * returns to the second page. The other recreates the activity while its work is held back and
 * checks that the row appears once.
 */
package com.lorsatix.swri.activities;

import static com.lorsatix.swri.activities.ListScreens.downloaded;
import static com.lorsatix.swri.activities.ListScreens.open;
import static com.lorsatix.swri.activities.ListScreens.row;
import static com.lorsatix.swri.activities.ListScreens.rows;
import static com.lorsatix.swri.activities.ListScreens.searchAndGoHome;
import static com.lorsatix.swri.activities.ListScreens.serve;
import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.view.View;

import com.lorsatix.swri.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MotabarTest {

    private HttpServer server;

    @Before
    public void clearList() {
        Motabar.LIST.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsValidCertificatesOnTwoPagesAndFindsOneByCode() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 502; i++) {
            // Company alternates by i % 2, so row 7 has شرکت 1. Dates 2019-04-10 and 2031-04-10
            // show as ۱۳۹۸-۱-۲۱ and ۱۴۱۰-۱-۲۱.
            lines.add(row(i, "کود " + i, "R" + i + "#", "محصول " + i, "شرکت " + i % 2, "2019-04-10", "2031-04-10", "no"));
        }
        // This row is expired and the next one is revoked. Neither may appear, so the table counts
        // below cover only the 502 valid rows.
        lines.add(row(900, "کود منقضی", "E1#", "منقضی", "شرکت 0", "2019-04-10", "2020-09-20", "no"));
        lines.add(row(901, "کود باطل", "V1#", "باطل", "شرکت 0", "2019-04-10", "2031-04-10", "yes"));
        server = serve(lines);
        Motabar activity = open(0, Motabar.class);

        List<String> first = rows(activity, R.id.tablefixheaders);
        assertEquals(6 * 502, first.size());
        assertEquals(Arrays.asList("کود 0", "محصول 0", "شرکت 0", "R0#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱"), first.subList(0, 6));

        activity.findViewById(R.id.second_page).performClick();
        List<String> second = rows(activity, R.id.tablefixheaders_second);
        assertEquals(6 * 2, second.size());
        assertEquals(Arrays.asList("کود 500", "محصول 500", "شرکت 0", "R500#"), second.subList(0, 4));

        // E1# is the expired row's code, absent from this screen; R7# is valid row 7, whose cells
        // are expected.
        searchAndGoHome(activity, "E1#", "R7#", Arrays.asList("کود 7", "محصول 7", "شرکت 1", "R7#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱"));
        // Leaving the results shows the second page again, not both pages.
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout3).getVisibility());
    }

    @Test
    public void recreatedWhileDownloadingShowsEachRowOnce() throws Exception {
        server = serve(Arrays.asList(row(1, "کود آهن", "R1#", "آهن شش", "شرکت الف", "2019-04-10", "2031-04-10", "no")));
        // A task waiting on this latch occupies AsyncTask.SERIAL_EXECUTOR, which runs one task at
        // a time. Any AsyncTask started with plain execute() therefore queues behind it until
        // countDown below.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<Motabar> controller = Robolectric.buildActivity(Motabar.class).setup();
        // Replaces the activity with a new instance while the held work is still queued.
        controller.recreate();
        hold.countDown();

        // Exactly one row's six cells, even though two instances existed while the work was held.
        assertEquals(Arrays.asList("کود آهن", "آهن شش", "شرکت الف", "R1#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱"),
                rows(downloaded(controller.get()), R.id.tablefixheaders));
    }
}
