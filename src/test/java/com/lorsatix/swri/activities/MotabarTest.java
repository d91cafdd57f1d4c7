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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
            lines.add(row(i, "کود " + i, "R" + i + "#", "محصول " + i, "شرکت " + i % 2, "2019-04-10", "2031-04-10", "no"));
        }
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

        searchAndGoHome(activity, "E1#", "R7#", Arrays.asList("کود 7", "محصول 7", "شرکت 1", "R7#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱"));
    }
}
