/*
 * Serves three records from a local HTTP server and opens the third home-grid screen. It checks
 * that the table lists only the two records whose last field is "yes", each as name, trade name,
 * company, code and two dates in Persian digits, then checks search and the home button.
 */
package com.lorsatix.swri.activities;

import static com.lorsatix.swri.activities.ListScreens.open;
import static com.lorsatix.swri.activities.ListScreens.row;
import static com.lorsatix.swri.activities.ListScreens.rows;
import static com.lorsatix.swri.activities.ListScreens.searchAndGoHome;
import static com.lorsatix.swri.activities.ListScreens.serve;
import static org.junit.Assert.assertEquals;

import com.lorsatix.swri.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EbtalTest {

    private HttpServer server;

    /**
     * LIST is static and survives between tests, so it is cleared to make the screen download
     * again.
     */
    @Before
    public void clearList() {
        Ebtal.LIST.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsRevokedCertificatesAndFindsOneByCode() throws Exception {
        // The third record's last field is "no", so it must not appear in the table below.
        server = serve(Arrays.asList(
                row(1, "کود آهن", "R1#", "آهن شش", "شرکت الف", "2019-04-10", "2031-04-10", "yes"),
                row(2, "کود روی", "R2#", "روی ده", "شرکت ب", "2020-03-20", "2020-09-20", "yes"),
                row(3, "کود مس", "R3#", "مس پنج", "شرکت ب", "2019-04-10", "2031-04-10", "no")));
        Ebtal activity = open(2, Ebtal.class);

        assertEquals(Arrays.asList("کود آهن", "آهن شش", "شرکت الف", "R1#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱",
                "کود روی", "روی ده", "شرکت ب", "R2#", "۱۳۹۹-۱-۱", "۱۳۹۹-۶-۳۰"), rows(activity, R.id.tablefixheaders));

        searchAndGoHome(activity, "R3#", "R2#", Arrays.asList("کود روی", "روی ده", "شرکت ب", "R2#", "۱۳۹۹-۱-۱", "۱۳۹۹-۶-۳۰"));
    }
}
