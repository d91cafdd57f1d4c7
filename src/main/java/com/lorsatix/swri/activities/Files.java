/*
 * Shows seven labelled text views. Tapping one copies the PDF asset named by that label into the
 * app's private files directory, then asks another app to display it. onCreate hides the unused
 * search widgets, sets the title, links the home button to MainActivity and gives each label its
 * text and listener. select turns the tapped index back into a label, and copyAssets streams the
 * asset through copyFile before firing an ACTION_VIEW intent. The index is the only link between
 * the two label arrays, so both must keep the same order.
 */
package com.lorsatix.swri.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.swri.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Files extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        ImageButton searchButton = (ImageButton) findViewById(R.id.search_button);
        final EditText searchText = (EditText) findViewById(R.id.search_content);
        // The shared header layout carries a search box and button that this screen does not use,
        // so both are removed from layout with GONE rather than just hidden.
        searchButton.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);

        final TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("نمایش فایل های سامانه");

        final ImageButton returnButton = (ImageButton) findViewById(R.id.home_button);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Files.this, MainActivity.class));
            }
        });

        // Each label doubles as an asset base name: entry i is shown on grid_text i and, with
        // ".pdf" appended, names the asset opened when that view is tapped.
        final String mText[] = {"نمونه برچسب انواع مواد کودی", "فرم مشخصات نمونه ماده کودی", "شیوه نامه", "تعهد نامه", "مصوبات جلسه دوازدهم کمیته مواد کودی", "فهرست آزمایشگاه های همکار و دامنه فعالیت آنها", "شماره تماس آزمایشگاه های همکار"};
        final TextView buttons[] = {(TextView) findViewById(R.id.grid_text0), (TextView) findViewById(R.id.grid_text1), (TextView) findViewById(R.id.grid_text2), (TextView) findViewById(R.id.grid_text3), (TextView) findViewById(R.id.grid_text4), (TextView) findViewById(R.id.grid_text5), (TextView) findViewById(R.id.grid_text6)};

        // The loop runs over buttons.length, so mText needs at least as many entries as there are
        // views.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(mText[i]);
            // The anonymous listener cannot capture the changing loop variable, so a final copy
            // fixes each listener to its own index; for example, the third view always passes 2.
            final int finalI = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(finalI, buttons[finalI]);
                }
            });
        }
    }

    private void select(int i, TextView tv) {

        String mText[] = {"نمونه برچسب انواع مواد کودی", "فرم مشخصات نمونه ماده کودی", "شیوه نامه", "تعهد نامه", "مصوبات جلسه دوازدهم کمیته مواد کودی", "فهرست آزمایشگاه های همکار و دامنه فعالیت آنها", "شماره تماس آزمایشگاه های همکار"};

        // Each case passes the label at the same index, and any index outside 0 to 6 matches no
        // case and opens nothing.
        switch (i) {

            case 0:
                copyAssets(mText[0]);
                break;
            case 1:
                copyAssets(mText[1]);
                break;
            case 2:
                copyAssets(mText[2]);
                break;
            case 3:
                copyAssets(mText[3]);
                break;
            case 4:
                copyAssets(mText[4]);
                break;
            case 5:
                copyAssets(mText[5]);
                break;
            case 6:
                copyAssets(mText[6]);
                break;
        }
    }

    private void copyAssets(String fileName) {

        AssetManager assetManager = getAssets();
        InputStream in;
        OutputStream out;
        // The destination is the label plus ".pdf" inside getFilesDir(), the same path the view
        // intent builds below, so the viewer opens exactly the file written here.
        File file = new File(getFilesDir(), fileName + ".pdf");
        try {
            in = assetManager.open(fileName + ".pdf");
            // world-readable so the external PDF viewer can open the file:// URI
            out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            // Failures while opening or copying are only printed, and execution still continues to
            // the viewer intent.
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is assembled by string concatenation from getFilesDir() and the name, matching
        // the File created above.
        intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/" + fileName + ".pdf"), "application/pdf");

        // With no app that views PDFs the user is told so instead of the app crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "برنامه نمایش PDF یافت نشد.", Toast.LENGTH_SHORT).show();
        }
    }


    private void copyFile(InputStream in, OutputStream out) throws IOException {

        // Copies in 1024-byte chunks, writing only the count each read actually filled until read
        // returns -1 at end of stream; a 2500-byte file goes out as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
