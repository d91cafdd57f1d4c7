/*
 * Downloads a JSON list of registration entries once into the static LIST and shows it in
 * scrollable tables with a fixed header row and a fixed first column, plus a search view with its
 * own table. SendTask fetches and parses off the UI thread, then on the UI thread makes its result
 * LIST and rebuilds both page adapters. Each getBody call builds one list of rows for an adapter
 * and appends the same rows to the activity's name and row fields. The single cell class ignores
 * the items the adapter passes in and reads those fields by row index, choosing among them with
 * the search and isSecond flags. The click handlers switch those flags and the layout visibilities
 * together.
 */
package com.lorsatix.swri.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.lorsatix.swri.R;
import com.lorsatix.swri.extras.LinkManager;
import com.lorsatix.swri.pojo.Pojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import miguelbcr.ui.tableFixHeadesWrapper.TableFixHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Motabar extends AppCompatActivity {
    private TableFixHeaders tablefixheaders;
    private TableFixHeaders tablefixheadersSecond;
    /**
     * Fixed first-column texts for the first page, one per row and indexed by the row number
     * bindFirstBody receives. getBody appends to it and no shown code clears it.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> namesSecond = new ArrayList<>();
    /**
     * Cleared at each search and refilled by getBody, so index 0 is the first match.
     */
    private ArrayList<String> searchNames = new ArrayList<>();
    /**
     * Rows of the first page that bindBody reads by row and column. getBody appends to it through
     * this.bodies, because a local variable shadows the name there.
     */
    List<List<String>> bodies = new ArrayList<>();
    List<List<String>> bodiesSecond = new ArrayList<>();
    private TableFixHeaders resultTable;
    /**
     * Static, so it outlives this activity instance. onCreate skips the download while it holds
     * entries, and onPostExecute replaces it with the task's own list object.
     */
    public static ArrayList<Pojo> LIST = new ArrayList<Pojo>();
    /**
     * Selects which page's lists the binders read. It starts false, so the first page is used
     * until the second page button is pressed.
     */
    private boolean isSecond = false;
    private RelativeLayout resultLayout;
    List<List<String>> searchBodies = new ArrayList<>();
    /**
     * True only while the result table is shown. getBody and both binders switch on it before
     * checking isSecond.
     */
    private boolean search = false;
    /**
     * Matches of the last search, in LIST order.
     */
    ArrayList<Pojo> results = new ArrayList<>();
    /**
     * One task per activity instance. An AsyncTask can execute only once, and a second execute
     * throws IllegalStateException, which is why onCreate guards the call.
     */
    private final SendTask sendTask = new SendTask();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motabar);
        final TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("گواهی نامه های معتبر");
        // The download starts only when the shared list is empty. The task hands LIST its rows
        // only when it ends, on the UI thread, and replaces what LIST held, so a second run
        // duplicates no row.
        if (LIST.size() == 0) {
            sendTask.execute();
        }
        search = false;
        resultLayout = (RelativeLayout) findViewById(R.id.result_table);
        resultTable = (TableFixHeaders) findViewById(R.id.result_table_fixed_headers);
        final EditText searchContent = (EditText) findViewById(R.id.search_content);
        final RelativeLayout firstLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        final RelativeLayout secondLayout = (RelativeLayout) findViewById(R.id.relativeLayout4);
        final ImageButton searchButton = (ImageButton) findViewById(R.id.search_button);
        final Button firstPageButton = (Button) findViewById(R.id.first_page);
        final Button secondPageButton = (Button) findViewById(R.id.second_page);
        ImageButton homeBtn = (ImageButton) findViewById(R.id.home_button);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While search results are shown, the home button restores the page view in
                // place of leaving the activity.
                if (search) {
                    titleText.setText("گواهی نامه های معتبر");
                    // Only the page that isSecond names is shown, as the binders read its lists.
                    firstLayout.setVisibility(isSecond ? View.GONE : View.VISIBLE);
                    secondLayout.setVisibility(isSecond ? View.VISIBLE : View.GONE);
                    firstPageButton.setVisibility(View.VISIBLE);
                    secondPageButton.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    searchContent.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    search = false;
                } else {
                    // Opens MainActivity with a new intent. This activity is not finished here.
                    startActivity(new Intent(Motabar.this, MainActivity.class));
                }

            }
        });


        tablefixheaders = (TableFixHeaders) findViewById(R.id.tablefixheaders);
        // With LIST still empty, both tables start with no rows and are replaced in onPostExecute.
        // With LIST kept from an earlier instance, they fill at once.
        tablefixheaders.setAdapter(getAdapter());
        tablefixheadersSecond = (TableFixHeaders) findViewById(R.id.tablefixheaders_second);
        tablefixheadersSecond.setAdapter(getAdapterSecond());

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching uses String.contains, which is case-sensitive. An empty search text
                // matches every entry, so a blank search lists all of LIST.
                String searchString = searchContent.getText().toString();
                // All three lists are cleared first, so results, searchBodies and searchNames line
                // up from row 0.
                results.clear();
                searchBodies.clear();
                searchNames.clear();
                for (int i = 0; i < LIST.size(); i++) {
                    if (LIST.get(i).getCompanyName().contains(searchString) || LIST.get(i).getRegisterCode().contains(searchString))
                        results.add(LIST.get(i));
                }
                // With no match, only a toast appears and the page view stays as it was.
                if (results.size() == 0) {
                    Toast.makeText(Motabar.this, "یافت نشد.", Toast.LENGTH_SHORT).show();
                    search = false;
                } else {
                    search = true;
                    titleText.setText("نتایج جستجو");
                    searchContent.setVisibility(View.GONE);
                    searchButton.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.GONE);
                    firstPageButton.setVisibility(View.GONE);
                    secondPageButton.setVisibility(View.GONE);
                    // search is already true here, so getAdapter builds its rows from results and
                    // fills searchNames and searchBodies.
                    resultTable.setAdapter(getAdapter());
                }
            }
        });

        firstPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set along with the visibility change, so the first table's cells
                // read names and bodies when they bind.
                isSecond = false;
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
            }
        });

        secondPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSecond = true;
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the second page's adapter in the same way getAdapter does, from getBodySecond's rows.
     */
    public BaseTableAdapter getAdapterSecond() {
        BasicTableFixHeaderAdapter adapter = new BasicTableFixHeaderAdapter(this);
        List<List<String>> body = getBodySecond();
        adapter.setFirstHeader("نام کود");
        adapter.setHeader(getHeader());
        adapter.setFirstBody(body);
        // The same list is passed as first body, body and section. The binders take their text
        // from the activity's fields by row index, so those fields must stay in step with this
        // list row for row.
        adapter.setBody(body);
        adapter.setSection(body);
        return adapter;
    }

    public BaseTableAdapter getAdapter() {
        BasicTableFixHeaderAdapter adapter = new BasicTableFixHeaderAdapter(this);
        List<List<String>> body = getBody();
        adapter.setFirstHeader("نام کود");
        adapter.setHeader(getHeader());
        adapter.setFirstBody(body);
        adapter.setBody(body);
        adapter.setSection(body);
        return adapter;
    }

    /**
     * Five column titles, one per item in each row and in the order getBody adds them. The first
     * header labels the fixed column filled from the name lists.
     */
    private List<String> getHeader() {
        List<String> header = new ArrayList<>();
        header.add("نام محصول");
        header.add("شرکت");
        header.add("شماره ثبت نهایی");
        header.add("تاریخ دریافت شماره ثبت");
        header.add("مدت اعتبار");

        return header;
    }

    private List<List<String>> getBodySecond() {
        // This local list shadows the field bodies. The rows reach bindBody through the field
        // bodiesSecond instead.
        List<List<String>> bodies = new ArrayList<>();
        if (LIST.size() != 0) {
            // Starts at index 500. For example, a LIST of 620 entries gives 120 rows, with row 0
            // holding entry 500. A LIST of 500 or fewer entries leaves the second table empty.
            for (int j = 500; j < LIST.size(); j++) {
                Pojo pojo = LIST.get(j);
                List<String> items = new ArrayList<>();
                // The second page keeps its own names, which bindFirstBody reads while isSecond is
                // set.
                namesSecond.add(pojo.getKodName());
                // Logs each entry's kod name under the tag "trace".
                Log.d("trace", pojo.getKodName());
                items.add(pojo.getTradeName());
                items.add(pojo.getCompanyName());
                items.add(pojo.getRegisterCode());
                items.add(pojo.getDateRegisterCode());
                items.add(pojo.getValidationTime());
                bodies.add(items);
                bodiesSecond.add(items);
            }
        }
        return bodies;
    }

    private List<List<String>> getBody() {
        List<List<String>> bodies = new ArrayList<>();
        // The search flag picks the source: all of LIST for the page, or results for the search
        // table.
        if (!search) {
            if (LIST.size() != 0) {
                // Covers every entry from index 0, including those from 500 on that the second
                // page also shows.
                for (int j = 0; j < LIST.size(); j++) {
                    Pojo pojo = LIST.get(j);
                    List<String> items = new ArrayList<>();
                    names.add(pojo.getKodName());
                    items.add(pojo.getTradeName());
                    items.add(pojo.getCompanyName());
                    items.add(pojo.getRegisterCode());
                    items.add(pojo.getDateRegisterCode());
                    items.add(pojo.getValidationTime());
                    bodies.add(items);
                    this.bodies.add(items);
                }
            }
        } else {
            if (results.size() != 0) {
                for (int j = 0; j < results.size(); j++) {
                    Pojo pojo = results.get(j);
                    List<String> items = new ArrayList<>();
                    searchNames.add(pojo.getKodName());
                    items.add(pojo.getTradeName());
                    items.add(pojo.getCompanyName());
                    items.add(pojo.getRegisterCode());
                    items.add(pojo.getDateRegisterCode());
                    items.add(pojo.getValidationTime());
                    bodies.add(items);
                    searchBodies.add(items);

                }
            }
        }
        return bodies;
    }

    /**
     * Table adapter whose every cell kind is a new BasicCellViewGroup. Sizes come from dimension
     * resources, and the cell text comes from the binders.
     */
    public class BasicTableFixHeaderAdapter extends TableFixHeaderAdapter<String, BasicCellViewGroup, String,
            BasicCellViewGroup, List<String>, BasicCellViewGroup, BasicCellViewGroup, BasicCellViewGroup> {
        private Context context;

        public BasicTableFixHeaderAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected BasicCellViewGroup inflateFirstHeader() {
            return new BasicCellViewGroup(context);
        }

        @Override
        protected BasicCellViewGroup inflateHeader() {
            return new BasicCellViewGroup(context);
        }

        @Override
        protected BasicCellViewGroup inflateFirstBody() {
            return new BasicCellViewGroup(context);
        }

        @Override
        protected BasicCellViewGroup inflateBody() {
            return new BasicCellViewGroup(context);
        }

        @Override
        protected BasicCellViewGroup inflateSection() {
            return new BasicCellViewGroup(context);
        }

        @Override
        protected List<Integer> getHeaderWidths() {
            List<Integer> widths = new ArrayList<>();
            // One 150dp width comes first, followed by twenty 100dp widths, for 21 entries in all.
            widths.add((int) context.getResources().getDimension(R.dimen._150dp));
            for (int i = 0; i < 20; i++) {
                widths.add((int) context.getResources().getDimension(R.dimen._100dp));
            }
            return widths;
        }

        @Override
        protected int getHeaderHeight() {
            return (int) context.getResources().getDimension(R.dimen._40dp);
        }

        @Override
        protected int getSectionHeight() {
            return (int) context.getResources().getDimension(R.dimen._100dp);
        }

        @Override
        protected int getBodyHeight() {
            return (int) context.getResources().getDimension(R.dimen._100dp);
        }

        @Override
        protected boolean isSection(List<List<String>> items, int row) {
            // Returning false for every row means no row is treated as a section.
            return false;
        }
    }

    /**
     * One centred TextView per cell, used for headers, the fixed column, body cells and sections
     * alike.
     */
    public class BasicCellViewGroup extends FrameLayout implements TableFixHeaderAdapter.FirstHeaderBinder<String>,
            TableFixHeaderAdapter.HeaderBinder<String>,
            TableFixHeaderAdapter.FirstBodyBinder<List<String>>,
            TableFixHeaderAdapter.BodyBinder<List<String>>,
            TableFixHeaderAdapter.SectionBinder<List<String>> {
        public TextView textView;

        public BasicCellViewGroup(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflates the platform layout test_list_item into this frame. Passing true attaches
            // it, so findViewById can then find text1 inside it.
            inflater.inflate(android.R.layout.test_list_item, this, true);
            textView = (TextView) findViewById(android.R.id.text1);
            textView.setGravity(Gravity.CENTER);
        }

        @Override
        public void bindFirstHeader(String info) {
            textView.setText(info);
        }

        @Override
        public void bindHeader(String info, int column) {
            textView.setText(info);
        }

        @Override
        public void bindFirstBody(List<String> info, int row) {
            // Like bindBody, the row index reads the names of the rows that search and isSecond
            // select.
            textView.setText(search ? searchNames.get(row) : !isSecond ? names.get(row) : namesSecond.get(row));
        }

        @Override
        public void bindBody(List<String> info, int row, int column) {
            // The info argument is not read. The text comes from the row list that the flags
            // select, indexed by row and then by column from 0 to 4.
            if (search) {
                textView.setText(searchBodies.get(row).get(column));
            } else if (!isSecond) {
                textView.setText(bodies.get(row).get(column));
            } else {
                textView.setText(bodiesSecond.get(row).get(column));
            }

        }

        @Override
        public void bindSection(List<String> info, int row, int column) {
            // For example, row 2 shows "Section:3" in column 0 and an empty text in every other
            // column.
            textView.setText(column == 0 ? "Section:" + (row + 1) : "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is cancelled, so it no longer updates this activity's views;
        // the next instance finds LIST empty and starts its own.
        sendTask.cancel(true);
    }

    /**
     * This downloads the JSON array from LinkManager's link into one Pojo per entry, then on the
     * UI thread makes those entries the static LIST and refreshes both tables.
     */
    private class SendTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressBar progressBar;
        /**
         * These fields hold one entry's values while it is parsed and are overwritten for each
         * entry. "NA" remains only until the first key is read.
         */
        private String id = "NA";
        private String kodName = "NA";
        private String registerCode = "NA";
        private String tradeName = "NA";
        private String dateRegisterCode = "NA";
        private String sumTime = "NA";
        private String companyName = "NA";
        private String currentTime;
        /**
         * The task's own result list. onPostExecute hands this object itself to LIST.
         */
        private ArrayList<Pojo> list = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download starts. onPostExecute hides the same bar
            // again.
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean reply = false;

            HttpURLConnection httpURLConnection = null;

            try {

                // A malformed link throws MalformedURLException, which is caught below, and the
                // task ends with an empty list.
                URL url = new URL(LinkManager.getLINK());

                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Any status other than 200 leaves the list empty, and the tables are rebuilt
                // empty.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // InputStreamReader without a charset decodes with the platform default, which
                    // is UTF-8 on Android.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                    if (bufferedReader != null) {

                        StringBuilder stringBuilder = new StringBuilder();

                        int current;

                        // Reads one char at a time until read returns -1. The whole body is read
                        // before any parsing, so an IOException while reading leaves the list
                        // empty.
                        while ((current = bufferedReader.read()) != -1) {

                            stringBuilder.append((char) current);

                        }

                        String jsonString = stringBuilder.toString();

                        // A malformed entry or date stops reading the remaining entries
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                Pojo pojo = new Pojo();
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                // getString throws JSONException if a key is missing. Entries
                                // already added stay in the list, and the rest are skipped.
                                id = jsonObject.getString("Id");
                                kodName = jsonObject.getString("KodName");
                                registerCode = jsonObject.getString("RegisterCode");
                                tradeName = jsonObject.getString("TradeName");
                                dateRegisterCode = jsonObject.getString("DateRegisterCode");
                                sumTime = jsonObject.getString("SumTime");
                                companyName = jsonObject.getString("Name");
                                currentTime = jsonObject.getString("CurrentDate");
                                // The parse results are discarded. Parsing serves only as a check,
                                // and a value that doesn't fit throws ParseException.
                                // dateRegisterCode is not parsed, only cut.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.mmm");
                                format.parse(sumTime);
                                format.parse(currentTime);
                                // This keeps the first 11 characters, for example "2019-03-05
                                // 10:00:00.000" becomes "2019-03-05 " with the trailing space. A
                                // string shorter than 11 characters throws
                                // StringIndexOutOfBoundsException, which, like the others below,
                                // stops the loop.
                                sumTime = sumTime.substring(0, 11);
                                currentTime = currentTime.substring(0, 11);
                                dateRegisterCode = dateRegisterCode.substring(0, 11);
                                pojo.setId(id);
                                pojo.setKodName(kodName);
                                pojo.setDateRegisterCode(dateRegisterCode);
                                pojo.setRegisterCode(registerCode);
                                pojo.setTradeName(tradeName);
                                pojo.setValidationTime(sumTime);
                                pojo.setCompanyName(companyName);

                                list.add(pojo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        // reply becomes true only when the whole body is "1" in any case. A JSON
                        // array body leaves it false.
                        if (jsonString.equalsIgnoreCase("1")) {

                            reply = true;

                        }

                        // The reader is closed only on this path. The finally block disconnects on
                        // every path once a connection was opened.
                        bufferedReader.close();

                    }

                }

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {
                    e.printStackTrace();
            } finally {

                // The connection is null only when the URL or openConnection failed, so disconnect
                // runs for every connection that was opened.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }

            }
            return reply;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread after doInBackground returns. LIST now refers to the task's
            // list, even when that list is empty after a failure.
            LIST = list;
            progressBar.setVisibility(View.GONE);
            // Rebuilding both adapters calls getBody and getBodySecond again, which append the new
            // rows to the field lists that the binders read.
            tablefixheaders.setAdapter(getAdapter());
            tablefixheadersSecond.setAdapter(getAdapterSecond());


        }
    }
}
