package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's AppCompatActivity, which no reachable registry serves.
 * The app calls only Activity's own members, so a plain Activity does the work.
 */
public class AppCompatActivity extends Activity {
}
