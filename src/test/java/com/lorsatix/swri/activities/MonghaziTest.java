/*
 * Serves four certificate rows from a local HTTP server, opens the Monghazi screen and checks that
 * its table lists only the rows that are not revoked and whose end date has passed. It then
 * searches and checks the table after returning.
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
public class MonghaziTest {

    private HttpServer server;

    @Before
    public void clearList() {
        // LIST is static, so rows kept from an earlier test in the same run would otherwise add to
        // this table.
        Monghazi.LIST.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsExpiredCertificatesAndFindsOneByCode() throws Exception {
        server = serve(Arrays.asList(
                row(1, "کود آهن", "R1#", "آهن شش", "شرکت الف", "2019-04-10", "2031-04-10", "no"),
                row(2, "کود روی", "R2#", "روی ده", "شرکت ب", "2020-03-20", "2020-09-20", "no"),
                row(3, "کود مس", "R3#", "مس پنج", "شرکت ب", "2019-04-10", "2021-02-15", "yes"),
                row(4, "کود کامل", "R4#", "کامل", "شرکت الف", "2016-02-15", "2021-02-15", "no")));
        Monghazi activity = open(2, Monghazi.class);

        // Each row gives six cells: name, trade name, company, code, then start and end dates in
        // Jalali with unpadded Persian digits (2020-03-20 gives ۱۳۹۹-۱-۱). Row 1 is left out
        // because it ends in 2031, and row 3 because it is revoked.
        assertEquals(Arrays.asList("کود روی", "روی ده", "شرکت ب", "R2#", "۱۳۹۹-۱-۱", "۱۳۹۹-۶-۳۰",
                "کود کامل", "کامل", "شرکت الف", "R4#", "۱۳۹۴-۱۱-۲۶", "۱۳۹۹-۱۱-۲۷"), rows(activity, R.id.tablefixheaders));

        // R3# belongs to the revoked row, which this screen doesn't list; only row 4's cells are
        // expected.
        searchAndGoHome(activity, "R3#", "R4#", Arrays.asList("کود کامل", "کامل", "شرکت الف", "R4#", "۱۳۹۴-۱۱-۲۶", "۱۳۹۹-۱۱-۲۷"));
    }
}
