/*
 * Hosts the main menu grid and a splash panel that, once per cycle, slides away after three
 * seconds. The static isShown flag, shared by every instance, decides whether the splash plays or
 * is skipped. Grid taps open one of four screens or close the activities of the task. Pressing
 * back closes those activities too and clears the flag, so the splash plays again next time.
 */
package com.lorsatix.swri.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lorsatix.swri.R;
import com.lorsatix.swri.adapters.GridAdapter;

public class MainActivity extends AppCompatActivity {

    /**
     * Being static, the flag keeps its value when this activity is created again, for example from
     * the Files home button, and only onBackPressed resets it.
     */
    private static boolean isShown = false;
    private RelativeLayout splash, mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        splash = (RelativeLayout) findViewById(R.id.splash_frame);

        if (!isShown) {

            isShown = true;
            mainLayout.setVisibility(View.GONE);

            splash = (RelativeLayout) findViewById(R.id.splash_frame);
                // After 3000 ms the splash slides down by its own height and the menu appears.
                // Reading getHeight inside the runnable uses the size the view has after layout.
                splash.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        splash.animate().translationY(splash.getHeight());
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                }, 3000);
        } else {

            splash.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }

        GridView gridView = (GridView) findViewById(R.id.grid_list);
        gridView.setAdapter(new GridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 each have an action, and any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, Motabar.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, Monghazi.class));
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, Ebtal.class));
                        break;
                    case 3:
                        startActivity(new Intent(MainActivity.this, Files.class));
                        break;
                    case 4:
                        finishAffinity();
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed(){

        // Clearing the flag after closing means the next creation of this activity in the same
        // process shows the splash again.
        finishAffinity();
        isShown = false;
    }
}
