/*
 * Fetches order reviews from a server for a chosen date range and shows them in a searchable list,
 * opening a detail screen when a row is tapped. onCreate runs initialization, which binds the
 * views, reads userid and role from the "login" preferences and sets the default range. It then
 * runs apiCallingFunction, which picks an endpoint by role and sends a Volley GET. The response
 * handler turns each JSON row into a ClassOrderReview, builds a new AdapterOrderReview over the
 * shared array_orderReview list, and connects the SearchView to the adapter's name filter. The
 * date pickers, the shared myCalendar and the check flag rewrite fromdate and todate, and only the
 * refresh button sends them again.
 */
package com.normelin.reesignature;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.ClassOrderReview;
import com.normelin.reesignature.model.appconstant;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReviewActivity extends AppCompatActivity {

    /**
     * Opened in initialization; userid, companyname and role are read from it once per screen
     * creation.
     */
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Start as empty strings, so role.equals in apiCallingFunction never meets null; an empty role
     * falls through to the last branch there.
     */
    String userid = "", role = "", company = "";
    /**
     * The adapter keeps this same list object as its itemlist, so both the clear() calls in the
     * response handlers and the adapter's filter() change what this list holds.
     */
    List<ClassOrderReview> array_orderReview;
    RelativeLayout rel_searchHeader, rel_header;
    SearchView editsearch;
    ProgressBar progress;
    ListView listview_orderRebiew;
    /**
     * btnfromdate and btntodate are TextViews used as buttons; each opens a DatePickerDialog and
     * shows its date as dd-MM-yy.
     */
    TextView txtOrder, btnfromdate, btntodate;

    /**
     * Both are kept as yyyy-MM-dd and sent as the from_date and end_date query values;
     * updatefromdate and updateLabel are the only places that set them.
     */
    String fromdate, todate;
    AdapterOrderReview adapterOrderReview;
    Button btnBack;
    ImageButton img_back_search, img_search;

    /**
     * One calendar serves both pickers, so each dialog opens on whichever date was picked last,
     * not on the date its own label shows.
     */
    Calendar myCalendar;
    /**
     * Stays 0 until a picker is opened; updatefromdate reads 0 as the first call and then computes
     * the default start date instead of copying myCalendar.
     */
    int check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);

        // Replaces the thread policy with one that permits everything, so StrictMode raises no
        // violations for disk or network work on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // With no network the layout is still shown, but nothing below runs: no listeners are
        // attached, no dates are set and no request is sent.
        if (appconstant.isNetworkAvailable(getApplicationContext())) {
            try {
                // The order matters: initialization fills role, userid, fromdate and todate, and
                // apiCallingFunction builds its URL from them.
                initialization();
                apiCallingFunction();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds the views, attaches every click listener, loads the login values and sets the starting
     * date range; the listeners below all depend on the fields set here.
     */
    public void initialization() throws IOException {
        progress = (ProgressBar) findViewById(R.id.progress);
        listview_orderRebiew = (ListView) findViewById(R.id.listview_review);

        array_orderReview = new ArrayList<>();

        editsearch = (SearchView) findViewById(R.id.search);
        txtOrder = findViewById(R.id.txt_noord);

        img_back_search = findViewById(R.id.img_back_search);
        img_search = findViewById(R.id.img_search);
        rel_searchHeader = (RelativeLayout) findViewById(R.id.header1);
        rel_header = (RelativeLayout) findViewById(R.id.header);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        userid = loginpref.getString("userid", "");
        company = loginpref.getString("companyname", "");
        role = loginpref.getString("role", "");


        // Swaps the normal header for the search header and expands the SearchView with focus, so
        // the keyboard can open straight away.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rel_header.setVisibility(View.GONE);
                rel_searchHeader.setVisibility(View.VISIBLE);

                editsearch.setFocusable(true);
                editsearch.setIconified(false);
                editsearch.requestFocusFromTouch();

            }
        });
        // Only swaps the headers back; the query text and any filter already applied to the list
        // stay in place.
        img_back_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_searchHeader.setVisibility(View.GONE);
                rel_header.setVisibility(View.VISIBLE);
            }
        });
        // Holds the current date and time at this point, so both default labels start from today.
        myCalendar = Calendar.getInstance();
        btnfromdate = findViewById(R.id.txt_fromdt);
        btntodate = findViewById(R.id.txt_todt);


        try {

            // updateLabel runs first and makes today the "to" date; updatefromdate then runs while
            // check is still 0 and sets the "from" date to one or fifteen days earlier, depending
            // on role.
            updateLabel();
            updatefromdate();

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // check: 1 = "to" date being picked, 2 = "from" date being picked
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear can be
                // stored without adjustment before check chooses which label to update.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (check == 1) {
                    try {
                        updateLabel();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (check == 2) {
                    try {
                        updatefromdate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }

        };

        // Sets check to 2 before the dialog opens, so the shared listener sends the picked day to
        // updatefromdate.
        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 2;
                DatePickerDialog dp = new DatePickerDialog(OrderReviewActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Stops days after today from being picked; the dialog still opens on myCalendar's
                // date.
                dp.getDatePicker().setMaxDate(System.currentTimeMillis());

                dp.show();
            }
        });
        // Sets check to 1, so the shared listener sends the picked day to updateLabel and todate.
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 1;
                DatePickerDialog dp = new DatePickerDialog(OrderReviewActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dp.getDatePicker().setMaxDate(System.currentTimeMillis());

                dp.show();
            }
        });

        // Picking dates only changes the labels and the stored strings; the list is reloaded only
        // when this button sends a new request with them.
        Button btn_refresh = findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiCallingFunction();
            }
        });


    }

    /**
     * Role "2" uses r_orderreview with the user's ID, role "4" uses r_orderreview_Distributor with
     * the ID through ApiGetDATA1, and every other role, including an empty one, uses r_orderreview
     * with no ID. Both handlers parse the same {"response","data"} shape.
     */
    private void apiCallingFunction() {
        if (role.equals("2")) {
            String url = appconstant.r_orderreview + "&ID=" + userid + "&from_date=" + fromdate + "&end_date=" + todate;
            ApiGetDATA(url);
        } else if (role.equals("4")) {
            String url = appconstant.r_orderreview_Distributor + "&ID=" + userid + "&from_date=" + fromdate + "&end_date=" + todate;
            ApiGetDATA1(url);
        } else {
            String url = appconstant.r_orderreview + "&from_date=" + fromdate + "&end_date=" + todate;
            ApiGetDATA(url);
        }
    }


    /**
     * Formats the same calendar instant two ways: dd-MM-yy behind "To: " for display, and
     * yyyy-MM-dd for the request. Locale.US keeps the digits in ASCII whatever the device language
     * is.
     */
    private void updateLabel() throws ParseException {
        String myFormat1 = "dd-MM-yy";
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        String myFormat2 = "yyyy-MM-dd";
        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);

        btntodate.setText("To: " + sdf1.format(myCalendar.getTime()));
        todate = sdf2.format(myCalendar.getTime());
        Log.d("Selected date==", todate);

    }

    /**
     * Formats and then parses dd-MM-yy, which drops the time of day and leaves midnight of the
     * same day in c. SimpleDateFormat reads a two-digit year as falling within 80 years before and
     * 20 years after now, so the current year comes back unchanged.
     */
    private void updatefromdate() throws ParseException {

        String myFormat = "dd-MM-yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Date c = sdf.parse(sdf.format(myCalendar.getTime()));
        if (check == 0) {

            // Initial range: one day back for roles 1 and 4, fifteen days otherwise
            Calendar cal = Calendar.getInstance();
            cal.setTime(c);


            if (role.equals("1") || role.equals("4")) {
                // Calendar.add carries across month and year boundaries, so going back one day
                // from the 1st gives the last day of the previous month, and going back fifteen
                // days from the 10th lands on a day in the previous month.
                cal.add(Calendar.DATE, -1);
            } else {
                cal.add(Calendar.DATE, -15);
            }

            String var = sdf.format(cal.getTime());
            btnfromdate.setText("From: " + var);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fromdate = sdf2.format(cal.getTime());
            Log.d("Selected date==", fromdate);
        } else {
            // After a pick, the start date is the picked day itself, written in the same two
            // formats that updateLabel uses.
            btnfromdate.setText("From: " + sdf.format(myCalendar.getTime()));

            String myFormat2 = "yyyy-MM-dd";
            SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);

            fromdate = sdf2.format(myCalendar.getTime());
            Log.d("Selected date==", fromdate);
        }
    }


    /**
     * Goes through Function.JsonTask. It expects {"data": {"error": "0", "result_set": [...]}},
     * and any other error value shows "No Order!!!".
     */
    private void ApiGetData(String url1) {
        // The spinner is shown here and hidden when processFinish runs, before the reply is
        // checked.
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) throws JSONException {

                progress.setVisibility(View.GONE);
                array_orderReview.clear();

                // A missing "data" object or "error" key throws JSONException out of
                // processFinish, which the method declares, before the success branch is reached.
                if (output.getJSONObject("data").getString("error").equals("0")) {
                    JSONObject jobj = output.getJSONObject("data");
                    final JSONArray newJsonArray = jobj.getJSONArray("result_set");

                    if (newJsonArray.length() == 0) {
                        txtOrder.setText("No Order!!!");
                    }

                    // Each row must contain all seven keys; getString throws on the first missing
                    // one, and the rows already added stay in the list without an adapter being
                    // set.
                    for (int i = 0; i < newJsonArray.length(); i++) {
                        JSONObject jsonObject = newJsonArray.getJSONObject(i);
                        ClassOrderReview stor = new ClassOrderReview();

                        stor.setId(jsonObject.getString("ID"));
                        stor.setName(jsonObject.getString("CustomerIDa"));
                        stor.setDate(jsonObject.getString("Date"));
                        stor.setDispatchDate(jsonObject.getString("DispatchDate"));
                        stor.setBookingrate(jsonObject.getString("BookingRate"));
                        stor.setSalesman(jsonObject.getString("Salesman"));
                        stor.setNarration(jsonObject.getString("Narration"));

                        array_orderReview.add(stor);
                        // The empty label is hidden as soon as one row is added, so a reply that
                        // contains rows always clears an earlier "No Order!!!".
                        txtOrder.setVisibility(View.GONE);

                    }
                    // A new adapter is made for each reply, and its constructor copies the rows
                    // that filter() will search.
                    adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewActivity.this);
                    listview_orderRebiew.setAdapter(adapterOrderReview);

                    editsearch.setQueryHint("Search...");
                    // The listener is set again for each reply, so search always goes to the
                    // newest adapter. Returning false leaves the SearchView's default handling in
                    // place.
                    editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {

                            adapterOrderReview.filter(newText);

                            return false;

                        }
                    });

                } else {
                    txtOrder.setText("No Order!!!");
                    txtOrder.setVisibility(View.VISIBLE);
                }


            }
        }).execute(url1);

    }

    /**
     * Uses the same background task as ApiGetData, but expects the top-level shape
     * {"response":"true","data":[...]} that the Volley handlers also parse.
     */
    private void ApiGetData1(String url1) {
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) throws JSONException {

                progress.setVisibility(View.GONE);
                array_orderReview.clear();

                // Any "response" value other than the text "true" shows the empty label and leaves
                // the list cleared.
                if (output.getString("response").equals("true")) {

                    final JSONArray newJsonArray = output.getJSONArray("data");

                    if (newJsonArray.length() == 0) {
                        txtOrder.setText("No Order!!!");
                    }

                    for (int i = 0; i < newJsonArray.length(); i++) {
                        JSONObject jsonObject = newJsonArray.getJSONObject(i);
                        ClassOrderReview stor = new ClassOrderReview();

                        stor.setId(jsonObject.getString("ID"));
                        stor.setName(jsonObject.getString("CustomerIDa"));
                        stor.setDate(jsonObject.getString("Date"));
                        stor.setDispatchDate(jsonObject.getString("DispatchDate"));
                        stor.setBookingrate(jsonObject.getString("BookingRate"));
                        stor.setSalesman(jsonObject.getString("Salesman"));
                        stor.setNarration(jsonObject.getString("Narration"));

                        array_orderReview.add(stor);
                        txtOrder.setVisibility(View.GONE);

                    }
                    adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewActivity.this);
                    listview_orderRebiew.setAdapter(adapterOrderReview);

                    editsearch.setQueryHint("Search...");
                    editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {

                            adapterOrderReview.filter(newText);

                            return false;

                        }
                    });

                } else {
                    txtOrder.setText("No Order!!!");
                    txtOrder.setVisibility(View.VISIBLE);
                }


            }
        }).execute(url1);

    }

    /**
     * Sends a GET request through Volley's queue; Volley calls both listeners on the main thread,
     * so they can change the views directly.
     */
    public void ApiGetDATA(String url1) {

        progress.setVisibility(View.VISIBLE);
        StringRequest strReq3 = new StringRequest(Request.Method.GET, url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The spinner is hidden before parsing, so it also disappears when the
                            // body is not JSON; in that case the constructor throws before clear()
                            // and the earlier rows stay.
                            progress.setVisibility(View.GONE);
                            JSONObject output = new JSONObject(response);
                            array_orderReview.clear();

                            // org.json's getString turns a JSON boolean into text, so both "true"
                            // as a string and true as a boolean pass this test.
                            if (output.getString("response").equals("true")) {

                                final JSONArray newJsonArray = output.getJSONArray("data");

                                // An empty data array shows the label and leaves an empty adapter,
                                // so the list goes blank as well.
                                if (newJsonArray.length() == 0) {
                                    txtOrder.setText("No Order!!!");
                                    txtOrder.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < newJsonArray.length(); i++) {
                                    JSONObject jsonObject = newJsonArray.getJSONObject(i);
                                    ClassOrderReview stor = new ClassOrderReview();

                                    stor.setId(jsonObject.getString("ID"));
                                    stor.setName(jsonObject.getString("CustomerIDa"));
                                    stor.setDate(jsonObject.getString("Date"));
                                    stor.setDispatchDate(jsonObject.getString("DispatchDate"));
                                    stor.setBookingrate(jsonObject.getString("BookingRate"));
                                    stor.setSalesman(jsonObject.getString("Salesman"));
                                    stor.setNarration(jsonObject.getString("Narration"));

                                    array_orderReview.add(stor);
                                    txtOrder.setVisibility(View.GONE);

                                }
                                adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewActivity.this);
                                listview_orderRebiew.setAdapter(adapterOrderReview);

                                editsearch.setQueryHint("Search...");
                                editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                    @Override
                                    public boolean onQueryTextSubmit(String query) {

                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {

                                        adapterOrderReview.filter(newText);

                                        return false;

                                    }
                                });

                            } else {
                                txtOrder.setText("No Order!!!");
                                txtOrder.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("error=", String.valueOf(e));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner stops and the user is told; the previous rows remain.
                Log.e("error ", String.valueOf(error));
                progress.setVisibility(View.GONE);
                Toast.makeText(OrderReviewActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();

            }
        }) {
            // Volley builds a request body from getParams only for body-carrying methods, so for
            // this GET the empty map has no effect.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        // retry rethrows the error at once, so a failed attempt is not repeated and goes straight
        // to the error listener. Volley reads getCurrentTimeout as milliseconds, which gives each
        // attempt 50 seconds.
        strReq3.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=", String.valueOf(error));
                throw error;

            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq3, "req");


    }

    /**
     * Same flow as ApiGetDATA, used for role "4" with the distributor URL. Here the spinner is
     * hidden only after the body parses as JSON.
     */
    public void ApiGetDATA1(String url1) {

        progress.setVisibility(View.VISIBLE);
        StringRequest strReq3 = new StringRequest(Request.Method.GET, url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject output = new JSONObject(response);
                            progress.setVisibility(View.GONE);
                            array_orderReview.clear();

                            if (output.getString("response").equals("true")) {

                                final JSONArray newJsonArray = output.getJSONArray("data");

                                if (newJsonArray.length() == 0) {
                                    txtOrder.setText("No Order!!!");
                                    txtOrder.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < newJsonArray.length(); i++) {
                                    JSONObject jsonObject = newJsonArray.getJSONObject(i);
                                    ClassOrderReview stor = new ClassOrderReview();

                                    stor.setId(jsonObject.getString("ID"));
                                    stor.setName(jsonObject.getString("CustomerIDa"));
                                    stor.setDate(jsonObject.getString("Date"));
                                    stor.setDispatchDate(jsonObject.getString("DispatchDate"));
                                    stor.setBookingrate(jsonObject.getString("BookingRate"));
                                    stor.setSalesman(jsonObject.getString("Salesman"));
                                    stor.setNarration(jsonObject.getString("Narration"));

                                    array_orderReview.add(stor);
                                    txtOrder.setVisibility(View.GONE);

                                }
                                adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewActivity.this);
                                listview_orderRebiew.setAdapter(adapterOrderReview);

                                editsearch.setQueryHint("Search...");
                                editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                    @Override
                                    public boolean onQueryTextSubmit(String query) {

                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {

                                        adapterOrderReview.filter(newText);

                                        return false;

                                    }
                                });

                            } else {
                                txtOrder.setText("No Order!!!");
                                txtOrder.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", String.valueOf(error));
                // Hides the spinner and shows a toast; the list keeps the rows from the last
                // successful reply.
                progress.setVisibility(View.GONE);
                Toast.makeText(OrderReviewActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        // Same policy as in ApiGetDATA: there is no retry, and each attempt waits up to 50
        // seconds.
        strReq3.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=", String.valueOf(error));
                throw error;

            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq3, "req");


    }

    /**
     * Rewrites a year-month-day string as day-month-year; for example, an input of year 2000,
     * month 01, day 31 gives 31-01-2000. parse reads only as much of the text as it needs, so a
     * trailing time part is ignored. An unparseable value prints the stack trace and returns null,
     * which the callers then join into the text "null".
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * itemlist is the list being shown, the same object as array_orderReview. arraylist is a copy
     * taken at construction and serves as the full source that filter() selects from.
     */
    public class AdapterOrderReview extends ArrayAdapter<ClassOrderReview> {
        private Context mCtx;
        private List<ClassOrderReview> itemlist;
        private ArrayList<ClassOrderReview> arraylist;

        public AdapterOrderReview(List<ClassOrderReview> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_order_review, itemlist);
            this.mCtx = mCtx;
            this.itemlist = itemlist;

            arraylist = new ArrayList<ClassOrderReview>();
            arraylist.addAll(itemlist);
        }

        /**
         * Counts the shown list, so the ListView follows the filtered size rather than the full
         * copy.
         */
        public int getCount() {
            return itemlist.size();
        }

        public ClassOrderReview getItem(int position) {
            return itemlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            view = inflater.inflate(R.layout.list_order_review, null, true);

            TextView txtname = view.findViewById(R.id.txt_name);
            TextView txtdate = view.findViewById(R.id.txt_date);
            TextView txtdisdate = view.findViewById(R.id.txt_dis_date);
            TextView txtbrate = view.findViewById(R.id.txt_bookingrate);
            TextView txtSalesman = view.findViewById(R.id.txt_salesman);
            TextView txtNarration = view.findViewById(R.id.txt_narration);

            final ClassOrderReview product = itemlist.get(position);
            // DecimalFormat uses the default locale pattern, limited here to two decimals; with
            // grouping commas, "1234.5678" shows as "1,234.57". A booking rate that is not a
            // number makes parseFloat throw NumberFormatException.
            DecimalFormat f = new DecimalFormat();
            f.setMaximumFractionDigits(2);
            txtname.setText(product.getName());
            txtdate.setText(parseDateToddMMyyyy(product.getDate()));
            txtdisdate.setText("Dis: " + parseDateToddMMyyyy(product.getDispatchDate()));
            txtbrate.setText("Booking: " + f.format(Float.parseFloat(product.getBookingrate())));
            txtSalesman.setText("Salesman: " + product.getSalesman());
            txtNarration.setText("Narration: " + product.getNarration());

            // Passes id, name, narration and bookingrate as string extras. FLAG_ACTIVITY_NEW_TASK
            // lets startActivity run from whatever Context the adapter was given.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent act = new Intent(mCtx, OrderReviewDetailActivity.class);
                    act.putExtra("id", product.getId());
                    act.putExtra("name", product.getName());
                    act.putExtra("narration", product.getNarration());
                    act.putExtra("bookingrate", product.getBookingrate());
                    act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(act);


                }
            });
            return view;
        }

        /**
         * Lowercases the query and each name in the default locale and keeps names that contain
         * the query anywhere, so "abc" matches "XABCY". An empty query restores every row from the
         * copy. Because itemlist is array_orderReview, the activity's list shrinks along with the
         * display.
         */
        public void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            itemlist.clear();

            if (text.length() == 0) {
                itemlist.addAll(arraylist);

            } else {
                for (ClassOrderReview wp : arraylist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(text)) {

                        itemlist.add(wp);
                    }
                }
            }
            // Tells the ListView that itemlist has changed, so getCount and getView are called
            // again for the new contents.
            notifyDataSetChanged();
        }
    }
}
