/*
 * Checks the list screens when the download goes wrong: with no server listening, when a record
 * breaks off parsing, and when a record's register date is JSON null. In each case loading must
 * end without a crash, keeping only the records parsed before the failure.
 */
package com.lorsatix.swri.activities;

import static com.lorsatix.swri.activities.ListScreens.open;
import static com.lorsatix.swri.activities.ListScreens.row;
import static com.lorsatix.swri.activities.ListScreens.rows;
import static com.lorsatix.swri.activities.ListScreens.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsatix.swri.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListErrorsTest {

    @Before
    public void clearLists() {
        Motabar.LIST.clear();
        Monghazi.LIST.clear();
        Ebtal.LIST.clear();
    }

    @Test
    public void noServerAnsweringLeavesTheTableEmpty() throws Exception {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("swri.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Motabar activity = open(0, Motabar.class);

        assertTrue(Motabar.LIST.isEmpty());
        assertTrue(rows(activity, R.id.tablefixheaders).isEmpty());
    }

    @Test
    public void anEntryMissingAKeyDropsItAndTheRest() throws Exception {
        // The second record has an empty name; the asserts below expect parsing to stop at it,
        // keeping the first record and dropping the third.
        HttpServer server = serve(Arrays.asList(
                row(1, "کود آهن", "R1#", "آهن شش", "شرکت الف", "2019-04-10", "2020-09-20", "no"),
                row(2, "", "R2#", "روی ده", "شرکت ب", "2019-04-10", "2020-09-20", "no"),
                row(3, "کود مس", "R3#", "مس پنج", "شرکت ب", "2019-04-10", "2020-09-20", "no")));
        Monghazi activity = open(1, Monghazi.class);
        // The server stops only after open has waited for the download to end.
        server.stop(0);

        assertEquals(1, Monghazi.LIST.size());
        assertEquals(Arrays.asList("کود آهن", "آهن شش", "شرکت الف", "R1#", "۱۳۹۸-۱-۲۱", "۱۳۹۹-۶-۳۰"),
                rows(activity, R.id.tablefixheaders));
    }

    @Test
    public void anEntryWithNoRegisterDateEndsTheDownloadWithoutACrash() throws Exception {
        // This server writes the JSON by hand so that DateRegisterCode can be null; port 0 lets
        // the system pick a free loopback port, which is read back for the swri.server property.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("[{\"Id\":\"1\",\"KodName\":\"کود آهن\",\"RegisterCode\":\"R1#\",\"TradeName\":\"آهن شش\",\"Name\":\"شرکت الف\","
                    + "\"DateRegisterCode\":null,\"SumTime\":\"2020-09-20 00:00:00.000\",\"CurrentDate\":\"2026-12-13 00:00:00.000\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("swri.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Ebtal activity = open(2, Ebtal.class);
        server.stop(0);

        assertTrue(Ebtal.LIST.isEmpty());
        assertTrue(rows(activity, R.id.tablefixheaders).isEmpty());
    }
}
