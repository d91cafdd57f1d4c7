package com.lorsatix.swri.activities;

import static com.lorsatix.swri.activities.ListScreens.cells;
import static com.lorsatix.swri.activities.ListScreens.open;
import static com.lorsatix.swri.activities.ListScreens.row;
import static com.lorsatix.swri.activities.ListScreens.serve;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lorsatix.swri.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

        List<String> first = cells(activity, R.id.tablefixheaders);
        assertEquals(6 * 503, first.size());
        assertEquals(Arrays.asList("نام کود", "نام محصول", "شرکت", "شماره ثبت نهایی", "تاریخ دریافت شماره ثبت", "مدت اعتبار",
                "کود 0", "محصول 0", "شرکت 0", "R0#", "۱۳۹۸-۱-۲۱", "۱۴۱۰-۱-۲۱"), first.subList(0, 12));

        activity.findViewById(R.id.second_page).performClick();
        List<String> second = cells(activity, R.id.tablefixheaders_second);
        assertEquals(6 * 3, second.size());
        assertEquals(Arrays.asList("کود 500", "محصول 500", "شرکت 0", "R500#"), second.subList(6, 10));

        EditText searchContent = activity.findViewById(R.id.search_content);
        searchContent.setText("E1#");
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("یافت نشد.", ShadowToast.getTextOfLatestToast());
        searchContent.setText("R7#");
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(Arrays.asList("کود 7", "محصول 7", "شرکت 1", "R7#"), cells(activity, R.id.result_table_fixed_headers).subList(6, 10));
        assertEquals(12, cells(activity, R.id.result_table_fixed_headers).size());

        activity.findViewById(R.id.home_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.result_table).getVisibility());
        activity.findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
