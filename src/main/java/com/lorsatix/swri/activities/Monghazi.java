/*
 * Downloads certificate records as a JSON array on a background task and shows them in a table
 * with a fixed header row and first column, with a search that filters the same records into a
 * second table. onCreate starts the download only when the static LIST is empty, and onPostExecute
 * swaps the parsed records into LIST and gives the main table a new adapter. getAdapter calls
 * getBody, which, depending on the search flag, fills either names and bodies or searchNames and
 * searchBodies. The cell views read those lists by row index when the table binds them. The home
 * button first leaves the search results and only then opens MainActivity.
 */
package com.lorsatix.swri.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lorsatix.swri.extras.Keys;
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

public class Monghazi extends AppCompatActivity {

    /**
     * First-column texts (KodName) of the main table, one per LIST record in order; getBody
     * appends to it and bindFirstBody reads it by row index.
     */
    private ArrayList<String> names = new ArrayList<>();
    /**
     * Same as names, but for the search results, filled from results while search is true.
     */
    private ArrayList<String> searchNames = new ArrayList<>();
    /**
     * Five-cell rows of the main table, appended by getBody in the order of getHeader's titles and
     * read by bindBody as bodies.get(row).get(column).
     */
    List<List<String>> bodies = new ArrayList<>();
    /**
     * Rows of the results table, built the same way from results; the search button empties it
     * before each search.
     */
    List<List<String>> searchBodies = new ArrayList<>();
    /**
     * Selects which lists getBody fills and which the binders read; it is true only while the
     * results table is on screen.
     */
    private boolean search = false;
    private RelativeLayout resultLayout;
    private TableFixHeaders resultTable;
    /**
     * Static, so records outlive this activity: a later instance that finds LIST non-empty skips
     * the download and builds its table from these records at once.
     */
    public static ArrayList<Pojo> LIST = new ArrayList<>();
    /**
     * An AsyncTask can be executed only once, so each activity instance owns one task, started at
     * most once in onCreate and cancelled in onDestroy.
     */
    private final SendTask sendTask = new SendTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monghazi);

        final TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("گواهی نامه های منقضی");

        // execute runs onPreExecute at once, but onPostExecute is posted to the main thread, so it
        // cannot run before this method returns; by then tablefixheaders has been assigned below.
        if (LIST.size() == 0) {
            sendTask.execute();
        }

        search = false;

        resultLayout = (RelativeLayout) findViewById(R.id.result_table);
        resultTable = (TableFixHeaders) findViewById(R.id.result_table_fixed_headers);

        // Container of the main list, hidden while search results are shown.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        final EditText searchContent = (EditText) findViewById(R.id.search_content);
        final ImageButton searchButton = (ImageButton) findViewById(R.id.search_button);
        final ImageButton homeBtn = (ImageButton) findViewById(R.id.home_button);

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a search it takes two taps to leave the screen: the first restores the
                // main list and its search box, the second starts MainActivity.
                if (search) {
                    titleText.setText("گواهی نامه های منقضی");
                    layout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    searchContent.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    search = false;
                } else {
                    // MainActivity is started without finishing this activity.
                    startActivity(new Intent(Monghazi.this, MainActivity.class));
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchString = searchContent.getText().toString();
                // results, searchBodies and searchNames are emptied before each search, so the table
                // and its binders see only this query's matches.
                results.clear();
                searchBodies.clear();
                searchNames.clear();
                // A record matches when its company name or register code contains the query,
                // case-sensitively. For example "R2#" matches a record with code "R2#", and an
                // empty query matches every record.
                for (int i = 0; i < LIST.size(); i++) {
                    if (LIST.get(i).getCompanyName().contains(searchString) || LIST.get(i).getRegisterCode().contains(searchString)) {
                        results.add(LIST.get(i));
                    }
                }

                // With no match the screen stays in list mode and the results table is not
                // rebuilt.
                if (results.size() == 0) {
                    Toast.makeText(Monghazi.this, "یافت نشد.", Toast.LENGTH_SHORT).show();
                    search = false;
                } else {
                    search = true;
                    titleText.setText("نتایج جستجو");
                    searchContent.setVisibility(View.GONE);
                    searchButton.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    // search is set to true above before this call, so getBody reads results and
                    // fills searchNames and searchBodies, which the results table's binders read.
                    resultTable.setAdapter(getAdapter());
                }
            }
        });

        // If the download has not finished, LIST may still be empty here, and the table has no
        // body rows until onPostExecute sets a new adapter.
        tablefixheaders = (TableFixHeaders) findViewById(R.id.tablefixheaders);
        tablefixheaders.setAdapter(getAdapter());


    }

    /**
     * Main table, assigned at the end of onCreate and given a fresh adapter by onPostExecute.
     */
    private TableFixHeaders tablefixheaders;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is cancelled, so it no longer updates this activity's views;
        // the next instance finds LIST empty and starts its own.
        sendTask.cancel(true);
    }

    /**
     * Builds a new adapter for the current search mode. The same row list goes to the
     * first-column, body and section slots. The first-column and body views ignore the values
     * passed to them and read the name and body lists that getBody fills as a side effect of this
     * call.
     */
    public BaseTableAdapter getAdapter() {
        BasicTableFixHeaderAdapter tableFixHeaderAdapter = new BasicTableFixHeaderAdapter(this);

        List<List<String>> body = getBody();
        List<String> header = getHeader();
        // Title of the first column, which holds each record's KodName.
        tableFixHeaderAdapter.setFirstHeader("نام کود");
        tableFixHeaderAdapter.setHeader(header);
        tableFixHeaderAdapter.setFirstBody(body);
        tableFixHeaderAdapter.setBody(body);
        tableFixHeaderAdapter.setSection(body);

        return tableFixHeaderAdapter;
    }

    /**
     * Titles of the five data columns, in the same order as the cells getBody adds to each row.
     */
    private List<String> getHeader() {
        List<String> cells = new ArrayList<>();
        cells.add("نام محصول");
        cells.add("شرکت");
        cells.add("شماره ثبت نهایی");
        cells.add("تاریخ دریافت شماره ثبت");
        cells.add("مدت اعتبار");
        return cells;
    }

    /**
     * Returns one five-cell row per record: trade name, company, register code, register date and
     * validity time. Each record's KodName goes to the matching name list for the first column.
     * With search false it reads LIST, otherwise results; an empty source yields an empty body.
     */
    private List<List<String>> getBody() {
        List<List<String>> body = new ArrayList<>();


        if (!search) {
            if (LIST.size() != 0) {

                for (int i = 0; i < LIST.size(); i++) {
                    Pojo pojo = LIST.get(i);
                    List<String> cell = new ArrayList<>();

                    names.add(pojo.getKodName());

                    cell.add(pojo.getTradeName());
                    cell.add(pojo.getCompanyName());
                    cell.add(pojo.getRegisterCode());
                    cell.add(pojo.getDateRegisterCode());
                    cell.add(pojo.getValidationTime());
                    body.add(cell);

                    bodies.add(cell);
                }
            }
        } else if (this.results.size() != 0) {
            for (int i = 0; i < this.results.size(); i++) {
                Pojo pojo = this.results.get(i);
                List<String> cell = new ArrayList<>();

                searchNames.add(pojo.getKodName());

                cell.add(pojo.getTradeName());
                cell.add(pojo.getCompanyName());
                cell.add(pojo.getRegisterCode());
                cell.add(pojo.getDateRegisterCode());
                cell.add(pojo.getValidationTime());
                body.add(cell);

                searchBodies.add(cell);
            }
        }

        return body;
    }

    /**
     * Table adapter in which every cell kind (first header, headers, first column, body and
     * section) is a new BasicCellViewGroup; sizes come from dimension resources.
     */
    public class BasicTableFixHeaderAdapter extends TableFixHeaderAdapter<String, BasicCellViewGroup, String, BasicCellViewGroup, List<String>, BasicCellViewGroup, BasicCellViewGroup, BasicCellViewGroup> {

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
        protected int getHeaderHeight() {
            // getDimension returns pixels as a float for the device density; the cast drops the
            // fraction.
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
        protected boolean isSection(List<List<String>> body, int row) {
            // No row is treated as a section, whatever its content.
            return false;
        }

        @Override
        protected List<Integer> getHeaderWidths() {
            List<Integer> widths = new ArrayList<>();
            // The first width, 150dp, is for the name column; twenty 100dp widths follow for the
            // other columns.
            widths.add((int) context.getResources().getDimension(R.dimen._150dp));

            for (int i = 0; i < 20; i++) {
                widths.add((int) context.getResources().getDimension(R.dimen._100dp));
            }
            return widths;
        }
    }

    /**
     * One cell view used for every part of the table: a single centred TextView that the binder
     * methods set, reading the activity's lists for first-column and body cells.
     */
    public class BasicCellViewGroup extends FrameLayout implements TableFixHeaderAdapter.FirstHeaderBinder<String>, TableFixHeaderAdapter.HeaderBinder<String>, TableFixHeaderAdapter.FirstBodyBinder<List<String>>, TableFixHeaderAdapter.BodyBinder<List<String>>, TableFixHeaderAdapter.SectionBinder<List<String>> {

        public TextView textView;

        public BasicCellViewGroup(Context context) {
            super(context);
            // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
            // findViewById below finds text1 inside it.
            LayoutInflater.from(context).inflate(android.R.layout.test_list_item, this, true);
            textView = (TextView) findViewById(android.R.id.text1);
            textView.setGravity(Gravity.CENTER);
        }

        @Override
        public void bindFirstHeader(String title) {
            textView.setText(title);
        }

        @Override
        public void bindHeader(String title, int column) {
            textView.setText(title);
        }

        @Override
        public void bindFirstBody(List<String> title, int row) {
            // Like bindBody, the row index reads the names of the rows that the search flag selects.
            textView.setText(search ? searchNames.get(row) : names.get(row));
        }

        @Override
        public void bindBody(List<String> title, int row, int column) {
            // row and column index the rows getBody built; for example row 0, column 2 shows the
            // register code of the first record in the current list.
            if (search) {
                textView.setText(searchBodies.get(row).get(column));
            } else {
                textView.setText(bodies.get(row).get(column));
            }
        }

        @Override
        public void bindSection(List<String> title, int section, int row) {
            // For section 0, row 0 shows "Section:1"; every other row shows an empty string.
            String value = row == 0 ? "Section:" + (section + 1) : "";
            textView.setText(value);
        }
    }

    /**
     * Matches of the last search, filled by the search button and read by getBody while search is
     * true.
     */
    ArrayList<Pojo> results = new ArrayList<>();

    /**
     * Downloads and parses the records off the main thread into its own list, then hands that list
     * to LIST and the table on the main thread.
     */
    private class SendTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressBar progressBar;

        /**
         * These fields hold the current JSON entry's values while it is parsed; each entry
         * overwrites them.
         */
        private String id = "NA";
        private String kodName = "NA";
        private String registerCode = "NA";
        private String tradeName = "NA";
        private String dateRegisterCode = "NA";
        private String sumTime = "NA";
        private String companyName = "NA";
        private String currentTime;
        private ArrayList<Pojo> list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress bar shows for the
            // whole download.
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            HttpURLConnection mUrlConnection = null;
            try {
                // The address comes from LinkManager; an invalid URL ends in MalformedURLException
                // below and an empty list.
                URL mUrl = new URL(LinkManager.getLinkSecond());
                mUrlConnection = (HttpURLConnection) mUrl.openConnection();

                // Only an HTTP 200 response is read. Any other status leaves result false and the
                // list empty.
                if (mUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mUrlConnection.getInputStream()));
                    if (mBufferedReader != null) {
                        StringBuilder builder = new StringBuilder();
                        int tmp;
                        // The body is read one char at a time into a single string;
                        // InputStreamReader uses the platform default charset, which is UTF-8 on
                        // Android.
                        while ((tmp = mBufferedReader.read()) != -1) {
                            builder.append((char) tmp);
                        }
                        String s = builder.toString();

                        try {
                            // The body must be a JSON array; anything else throws JSONException
                            // before any record is added.
                            JSONArray jsonArray = new JSONArray(s);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Pojo pojo = new Pojo();
                                // getJSONObject throws JSONException if the element is not an
                                // object, which also ends the loop.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing. That ends
                                // the loop, but entries already added to the list stay there.
                                id = jsonObject.getString(Keys.ID);
                                kodName = jsonObject.getString(Keys.KOD_NAME);
                                registerCode = jsonObject.getString(Keys.REGISTER_CODE);
                                tradeName = jsonObject.getString(Keys.TRADE_NAME);
                                dateRegisterCode = jsonObject.getString(Keys.DATE_REGISTER_CODE);
                                sumTime = jsonObject.getString(Keys.SUM_TIME);
                                companyName = jsonObject.getString(Keys.NAME);
                                currentTime = jsonObject.getString(Keys.CURRENT_TIME);

                                // Parsing only validates the date strings before they are trimmed
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.mmm");
                                simpleDateFormat.parse(sumTime);
                                simpleDateFormat.parse(currentTime);

                                // This keeps the first 11 characters: the 10 of "yyyy-MM-dd" plus
                                // the separator that follows. Each of these strings must be at
                                // least 11 characters long, or substring throws
                                // StringIndexOutOfBoundsException, which, like the others below,
                                // stops the loop.
                                sumTime = sumTime.substring(0, 11);
                                // For example "2026-12-13 00:00:00.000" becomes "2026-12-13 ",
                                // with the trailing space.
                                currentTime = currentTime.substring(0, 11);
                                dateRegisterCode = dateRegisterCode.substring(0, 11);


                                // The validity time stored is the trimmed SumTime value.
                                pojo.setId(id);
                                pojo.setKodName(kodName);
                                pojo.setDateRegisterCode(dateRegisterCode);
                                pojo.setRegisterCode(registerCode);
                                pojo.setTradeName(tradeName);
                                pojo.setValidationTime(sumTime);
                                pojo.setCompanyName(companyName);

                                // Only this task's list is appended to here; LIST is touched on
                                // the UI thread alone, in onPostExecute.
                                list.add(pojo);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        result = s.equalsIgnoreCase("1");
                        mBufferedReader.close();

                    }
                }
            } catch (MalformedURLException e) {
                // Network and URL failures are only logged. result stays false and the list stays
                // empty, and onPostExecute still runs, so LIST becomes empty.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mUrlConnection != null) {
                    // Once a connection was opened, disconnect runs in every case, including after
                    // exceptions.
                    mUrlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // This runs on the UI thread after doInBackground, whether or not the download
            // succeeded. The task's list replaces LIST, and the adapter is rebuilt from it.
            LIST = list;
            progressBar.setVisibility(View.GONE);
            tablefixheaders.setAdapter(getAdapter());
        }
    }
}
