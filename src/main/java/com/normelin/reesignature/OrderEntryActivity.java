/*
 * Collects one sales order on a single screen and sends it to a web API, each request being an
 * appconstant base URL followed by '&name=value' pairs. Item rows and their images come from the
 * shared appconstant.array_order and array_image lists, advances are kept in itemAdvance, and
 * customer, payment mode, state and distributor are picked from searchable dialogs backed by
 * SharedPreferences caches. Submit sends the order header first. The id it returns then tags the
 * advances, each product row in turn and each product's images, and the screen closes after the
 * last product. A bottom sheet can also register a new customer with an optional photo.
 */
package com.normelin.reesignature;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AdapterSearch;
import com.normelin.reesignature.model.ClassAdvanceItem;
import com.normelin.reesignature.model.ClassOrder_status;
import com.normelin.reesignature.model.ClassSearch;
import com.normelin.reesignature.model.appconstant;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields that the listeners, dialogs and async callbacks read and write on
 * the UI thread. Nothing here is saved across a configuration change.
 */
public class OrderEntryActivity extends AppCompatActivity {
    EditText edt_date, edt_dsp_date, edt_customer, edt_weight, edt_qty, edt_Narration, edt_product, edt_bookingRate, edt_salesman;
    Button btnAdd, btnSubmit, btnAddNewCustomer, btnAddAdvance;
    List<ClassOrder_status> itemlist;
    Adapter_OrderStatus adapter;
    Adapter_Advance adapterAdvance;
    List<ClassAdvanceItem> itemAdvance;
    AdapterSearch searchAdapter;
    ProgressBar progress, pbbbar;
    /**
     * Both hold yyyyMMdd strings for the API. selected_date is filled with today by initialize.
     * selected_dsp_date stays empty until the dispatch picker is used, and validation relies on
     * that empty value.
     */
    String selected_date = "", selected_dsp_date = "";
    /**
     * selected_cid comes from the customer picker or from the id returned by ApiinsertCustomer.
     * insertedFormId is set from the order insert response and is appended as OrderFormID to every
     * later advance, product and image request.
     */
    String selected_cid = "", insertedFormId = "";
    Calendar myCalendar;
    /**
     * 0 means the order date field opened the picker and 1 means the dispatch date field did. The
     * field sets it just before showing the picker, and updateDate reads it to know which field
     * and string to fill.
     */
    int isDateFrom = 0;
    ImageButton btn_update;
    ListView lv, listview_Advance;
    /**
     * isrefresh is set by the refresh buttons. It tells the next successful list download to
     * update the cache without binding to lv, and that download clears it again.
     */
    boolean isrefresh, islastimg;
    int imgcount = 0;
    ProgressDialog dialog;
    String selected_modeid = "";
    List<ClassSearch> arrayCustomertlist = new ArrayList<>();
    List<ClassSearch> arrayPaymentMode = new ArrayList<>();
    /**
     * state and distributor hold the ids picked in the new-customer sheet and start empty.
     * Todaydate is the device date as yyyyMMdd and stamps every cached list.
     */
    String state = "", distributor = "", Todaydate = "";
    ListView mListView;
    /**
     * Base64 of the last customer photo, written on the UI thread before AsyncCallerCutomer starts
     * and read by it in the background.
     */
    String encodedImage = "";
    ImageView imgUser;
    public static final String TAG = "Upload Image";
    public static final String UPLOAD_URL = appconstant.r_imageUploadUrl;
    /**
     * Media id of the new customer's photo, sent as VCardPhoto. It stays "0" unless an upload
     * answers with a last_id.
     */
    String photoid = "0";
    /**
     * pendingUploads counts the current product's image uploads that have not answered yet.
     * nextProduct is the row index insert_product receives when that count reaches zero.
     */
    int pendingUploads, nextProduct;
    /**
     * Request codes that let onActivityResult tell a gallery pick (1) from a camera capture (0).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_entry);
        if (appconstant.isNetworkAvailable(getApplicationContext())) {
            // The shared order and image lists are emptied so a new entry starts without rows or
            // images left from an earlier one. initialize must run before ClickListner because the
            // listeners attach to the views it looks up.
            appconstant.array_image.clear();
            appconstant.array_order.clear();
            initialize();
            ClickListner();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt from appconstant.array_order each time the screen returns to the front,
        // such as after OrderAddItem closes. itemlist is a fresh copy, and it is what
        // insert_product walks on submit. Submit becomes visible only once at least one row
        // exists.
        // Offline, onCreate bound no views, so there is no list to fill.
        if (mListView != null && appconstant.array_order.size() > 0) {
            itemlist = new ArrayList<>();
            itemlist.addAll(appconstant.array_order);
            adapter = new Adapter_OrderStatus(itemlist, getApplicationContext());
            mListView.setAdapter(adapter);
            setListViewHeightBasedOnChildren(mListView);

            btnSubmit.setVisibility(View.VISIBLE);
        }

    }

    public void initialize() {
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        edt_date = (EditText) findViewById(R.id.edt_date);
        edt_dsp_date = (EditText) findViewById(R.id.edt_dsp_date);
        btn_update = (ImageButton) findViewById(R.id.btn_update);
        edt_customer = (EditText) findViewById(R.id.edt_customer);
        edt_salesman = (EditText) findViewById(R.id.edt_salseman);
        edt_bookingRate = (EditText) findViewById(R.id.edt_bookingRate);
        edt_Narration = (EditText) findViewById(R.id.edt_narration);
        btnAdd = (Button) findViewById(R.id.btnAddItem);
        btnAddNewCustomer = (Button) findViewById(R.id.btnAddNewCustomer);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        mListView = (ListView) findViewById(R.id.listview_orderstatus);
        listview_Advance = (ListView) findViewById(R.id.listview_advance);

        imgUser = (ImageView) findViewById(R.id.imgUser);
        // One calendar serves both date pickers, so each picker opens on the last day chosen in
        // either field.
        myCalendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date t_date = new Date();
        // isDateFrom is still 0 here, so this fills edt_date and selected_date with today. The
        // order date therefore never has to be picked, while the dispatch date stays empty.
        updateDate();
        // The load methods compare the stamp stored with a cached list against this value to
        // decide whether the cache is from today.
        Todaydate = dateFormat.format(t_date);
        if (!appconstant.isNetworkAvailable(getApplicationContext()))
            Toast.makeText(this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();

        btnAddAdvance = (Button) findViewById(R.id.btnAddAdvance);
        itemAdvance = new ArrayList<>();
    }

    public void ClickListner() {
        // Forces a fresh customer download. With isrefresh set, the result is only cached and not
        // bound to lv, since no customer picker needs to be open.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isrefresh = true;
                LoadCustomerApi();
            }
        });
        edt_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        // A single listener serves both date fields. The picked day is written into myCalendar,
        // and updateDate uses isDateFrom to route it.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        };
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the dialog opens so the shared callback fills the order date.
                isDateFrom = 0;
                DatePickerDialog dpd = new DatePickerDialog(OrderEntryActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before the current moment are disabled, so neither date can be set in the
                // past.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());

                dpd.show();
            }
        });
        edt_dsp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDateFrom = 1;
                DatePickerDialog dpd = new DatePickerDialog(OrderEntryActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());

                dpd.show();
            }
        });
        // OrderAddItem is started as a plain activity, not for a result. Any new rows are picked
        // up in onResume.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent t_intent = new Intent(OrderEntryActivity.this, OrderAddItem.class);
                startActivity(t_intent);
            }
        });
        btnAddAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdvanceData(OrderEntryActivity.this);

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a check fails, nothing is sent and a toast names the first missing field.
                if (validation()) {
                    // Dates are the yyyyMMdd values from updateDate; the text fields are sent
                    // percent-encoded. The string is appended straight after r_insertOrder, so
                    // each pair starts with '&'.
                    String t_param = "&CustomerID=" + selected_cid + "&Date=" + selected_date +
                            "&DispatchDate=" + selected_dsp_date + "&Salesman=" + Uri.encode(edt_salesman.getText().toString()) +
                            "&BookingRate=" + Uri.encode(edt_bookingRate.getText().toString()) + "&Narration=" + Uri.encode(edt_Narration.getText().toString());
                    Log.d("main=", t_param);
                    // Only the order header is sent here. Advances, products and images follow
                    // from its response in ApiinsertOrder.
                    ApiinsertOrder(t_param);

                }
            }
        });
        btnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
    }

    /**
     * Checks the dispatch date, narration, salesman and customer in that order and stops at the
     * first empty one. The order date is always set and the booking rate is not checked. The row
     * count is not checked here either, because onResume makes Submit visible only once rows
     * exist.
     */
    boolean validation() {
        if (selected_dsp_date.equals("")) {
            Toast.makeText(this, "Please select dispatch date.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_Narration.getText().toString().equals("")) {
            Toast.makeText(this, "Please insert narration.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_salesman.getText().toString().equals("")) {
            Toast.makeText(this, "Please insert salesman.", Toast.LENGTH_SHORT).show();

            return false;
        } else if (selected_cid.equals("")) {
            Toast.makeText(this, "Please select customer.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Shows a dialog for one advance payment built from popup_advance. Save appends a
     * ClassAdvanceItem to itemAdvance and redraws the advance list, while Close drops the input.
     * The returned view is the dialog content, and the caller here does not use it.
     */
    public View setAdvanceData(AppCompatActivity act) {
        // a new advance starts with no payment mode picked
        selected_modeid = "";
        LayoutInflater factory = LayoutInflater.from(act);
        View t_view = factory.inflate(R.layout.popup_advance, null);
        EditText edt_mode = (EditText) t_view.findViewById(R.id.edt_mode);
        EditText edt_purity = (EditText) t_view.findViewById(R.id.edt_purity);
        EditText edt_amount = (EditText) t_view.findViewById(R.id.edt_amount);
        ImageButton btn_update = (ImageButton) t_view.findViewById(R.id.btn_update);
        Button btn_save = (Button) t_view.findViewById(R.id.btn_save);
        Button btn_close = (Button) t_view.findViewById(R.id.btn_close);

        final AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(t_view);
        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.white);
        alert.show();
        // Same refresh rule as the customer button: the payment modes are downloaded and cached
        // but not shown.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isrefresh = true;
                LoadPaymentModeApi();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // Opens a searchable payment-mode list. lv and pbbbar are replaced before
        // loadPaymentmodeData runs, because that call either binds cached modes at once or starts
        // a download whose callback binds into them.
        edt_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View prodDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);

                lv = (ListView) prodDialog.findViewById(R.id.listor);
                SearchView searchView = (SearchView) prodDialog.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) prodDialog.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderEntryActivity.this);

                builder.setTitle("Select Mode of payment");
                builder.setView(prodDialog);
                loadPaymentmodeData();
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(R.color.white);
                dialog.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The text of lblproid becomes the visible mode, and the text of
                        // lblproname becomes selected_modeid. Every picker in this class uses the
                        // same pairing.
                        String pickedName = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        edt_mode.setText(pickedName);
                        selected_modeid = pickedId;
                        dialog.dismiss();
                    }
                });

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field is trimmed before the check, so input made only of spaces is
                // rejected, unlike in validation().
                if (selected_modeid.equals("")) {
                    Toast.makeText(OrderEntryActivity.this, "Please select Payment mode.", Toast.LENGTH_SHORT).show();
                } else if (edt_purity.getText().toString().trim().equals("")) {
                    Toast.makeText(OrderEntryActivity.this, "Please select Purity/Reference.", Toast.LENGTH_SHORT).show();
                } else if (edt_amount.getText().toString().trim().equals("")) {
                    Toast.makeText(OrderEntryActivity.this, "Please select Amount/ Weight.", Toast.LENGTH_SHORT).show();
                } else {
                    ClassAdvanceItem item = new ClassAdvanceItem();
                    item.setMode(edt_mode.getText().toString());
                    item.setModeid(selected_modeid);
                    item.setReference(edt_purity.getText().toString());
                    item.setAmount(edt_amount.getText().toString());

                    // itemAdvance keeps every saved advance until submit. A new adapter is built
                    // on that same list and the height recomputed so every row shows.
                    itemAdvance.add(item);
                    adapterAdvance = new Adapter_Advance(itemAdvance, getApplicationContext());
                    listview_Advance.setAdapter(adapterAdvance);
                    setListViewHeightBasedOnChildren(listview_Advance);
                    alert.dismiss();
                }

            }
        });
        return t_view;
    }

    /**
     * Writes myCalendar's day into one of the two date fields. The day is shown as dd-MM-yyyy and
     * stored as yyyyMMdd for the API, so the same day gives text in the form DD-MM-YYYY on screen
     * and YYYYMMDD in the request.
     */
    private void updateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat sdf_api = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (isDateFrom == 0) {
            edt_date.setText(sdf_api.format(myCalendar.getTime()));
            SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
            selected_date = sdf_1.format(myCalendar.getTime());
        } else {
            edt_dsp_date.setText(sdf_api.format(myCalendar.getTime()));
            SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
            selected_dsp_date = sdf_1.format(myCalendar.getTime());
        }

        Log.d("Selected date==", selected_date);
    }

    //load customer
    public void refreshData() {
        // Opens the customer picker. loadCustomerData runs before the dialog shows and either
        // binds the cached list now or leaves the spinner visible until the download binds it.
        View prodDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);
        // lv, pbbbar and searchAdapter are fields that each picker replaces when it opens. An async
        // load therefore fills the most recently opened picker, and the search box filters
        // whichever adapter was set last.
        lv = (ListView) prodDialog.findViewById(R.id.listor);
        SearchView searchView = (SearchView) prodDialog.findViewById(R.id.searchli);
        pbbbar = (ProgressBar) prodDialog.findViewById(R.id.pbbar);
        pbbbar.setVisibility(View.VISIBLE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select customer");
        builder.setView(prodDialog);
        loadCustomerData();

        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.white);
        alert.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The pair of texts is read from the tapped row, so a filtered list still yields
                // the right customer and id.
                String pickedName = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                String pickedId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                edt_customer.setText(pickedName);
                selected_cid = pickedId;
                alert.dismiss();
            }
        });
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // If a download has not yet bound any adapter, typing does nothing.
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });
    }

    /**
     * Downloads customers and rebuilds arrayCustomertlist in place. Success means data.error
     * equals "0", and each data.result_set entry then becomes a ClassSearch from CompanyName and
     * ID. Any other error value leaves the old list and cache as they were and does not clear
     * isrefresh.
     */
    public void LoadCustomerApi() {
        // The blocking progress dialog is held in the shared dialog field so the callback can
        // dismiss it.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                String t_erro = output1.getJSONObject("data").getString("error");
                if (t_erro.equals("0")) {
                    arrayCustomertlist.clear();
                    JSONArray t_array = output1.getJSONObject("data").getJSONArray("result_set");
                    for (int i = 0; i < t_array.length(); i++) {
                        JSONObject t_obj = t_array.getJSONObject(i);
                        ClassSearch item = new ClassSearch(t_obj.getString("CompanyName"),
                                t_obj.getString("ID"), "",
                                "", "", "");
                        arrayCustomertlist .add(item);
                    }
                    // With isrefresh false, a picker opened by loadCustomerData is waiting for
                    // this list. After a refresh button only the cache is updated, and the flag is
                    // reset.
                    if (!isrefresh) {
                        searchAdapter = new AdapterSearch(arrayCustomertlist, OrderEntryActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);

                        saveCustomerData();
                    } else {
                        saveCustomerData();
                        isrefresh = false;
                    }
                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_customerName});
    }

    /**
     * Cache rule: with no stored list the customers are downloaded, a list stamped with Todaydate
     * is bound at once, and an older stamp triggers a new download. So the list is fetched at most
     * once a day unless refreshed. For example, a stamp equal to Todaydate sends no request and
     * hides the spinner immediately.
     */
    private void loadCustomerData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Customerpreferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String Cjson = sharedPreferences.getString("customer", null);
        String date = sharedPreferences.getString("date", "");

        // Gson returns null for a null string, which is what the next test uses to detect an empty
        // cache.
        arrayCustomertlist = gson.fromJson(Cjson, new TypeToken<ArrayList<ClassSearch>>() {
        }.getType());
        if (arrayCustomertlist == null) {
            arrayCustomertlist = new ArrayList<>();
            LoadCustomerApi();
        } else if (date.equals(Todaydate)) {
            searchAdapter = new AdapterSearch(arrayCustomertlist, OrderEntryActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);

        } else {
            LoadCustomerApi();
        }
    }

    /**
     * Stores the whole list as JSON together with today's stamp. apply writes in the background,
     * so the UI thread does not wait.
     */
    private void saveCustomerData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Customerpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayCustomertlist);
        editor.putString("customer", json);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    //load payment mode
    public void LoadPaymentModeApi() {
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                String t_erro = output1.getString("response");
                if (t_erro.equals("true")) {
                    arrayPaymentMode.clear();
                    JSONArray t_array = output1.getJSONArray("data");
                    for (int i = 0; i < t_array.length(); i++) {
                        JSONObject t_obj = t_array.getJSONObject(i);
                        ClassSearch item = new ClassSearch(t_obj.getString("Label"),
                                t_obj.getString("ID"), "",
                                "", "", "");
                        arrayPaymentMode.add(item);
                    }
                    if (!isrefresh) {
                        searchAdapter = new AdapterSearch(arrayPaymentMode, OrderEntryActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);

                        savePaymentModeData();
                    } else {
                        savePaymentModeData();
                        isrefresh = false;
                    }
                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_paymentMode});
    }

    /**
     * Same day-stamp rule as loadCustomerData, kept in its own preferences file so the two caches
     * age independently.
     */
    private void loadPaymentmodeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Paymentpreferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String Cjson = sharedPreferences.getString("payment", null);
        String date = sharedPreferences.getString("date", "");

        arrayPaymentMode = gson.fromJson(Cjson, new TypeToken<ArrayList<ClassSearch>>() {
        }.getType());
        if (arrayPaymentMode == null) {
            arrayPaymentMode = new ArrayList<>();
            LoadPaymentModeApi();
        } else if (date.equals(Todaydate)) {
            searchAdapter = new AdapterSearch(arrayPaymentMode, OrderEntryActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);
        } else {
            LoadPaymentModeApi();
        }
    }

    private void savePaymentModeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Paymentpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayPaymentMode);
        editor.putString("payment", json);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    //load  state
    public void LoadStateApi() {
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                String t_erro = output1.getString("response");
                if (t_erro.equals("true")) {
                    appconstant.arrayStatename.clear();
                    JSONArray t_array = output1.getJSONArray("data");
                    for (int i = 0; i < t_array.length(); i++) {
                        JSONObject t_obj = t_array.getJSONObject(i);
                        ClassSearch item = new ClassSearch(t_obj.getString("StateName"),
                                t_obj.getString("StateCode"), "",
                                "", "", "");
                        appconstant.arrayStatename.add(item);
                    }
                    if (!isrefresh) {
                        searchAdapter = new AdapterSearch(appconstant.arrayStatename, OrderEntryActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        saveStateData();
                    } else {
                        saveStateData();
                        isrefresh = false;
                    }
                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_getState});
    }

    /**
     * Unlike customers and payment modes, the stored date is read but never compared. Any cached
     * state list is reused until the refresh button downloads it again.
     */
    private void loadStateData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Statepreferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String Cjson = sharedPreferences.getString("state", null);
        String date = sharedPreferences.getString("date", "");

        appconstant.arrayStatename = gson.fromJson(Cjson, new TypeToken<ArrayList<ClassSearch>>() {
        }.getType());
        if (appconstant.arrayStatename == null) {
            appconstant.arrayStatename = new ArrayList<>();
            LoadStateApi();
        } else {
            searchAdapter = new AdapterSearch(appconstant.arrayStatename, OrderEntryActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);
        }
    }

    private void saveStateData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Statepreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appconstant.arrayStatename);
        editor.putString("state", json);
        editor.putString("date", Todaydate);
        editor.apply();
    }
    //load distributor
    public void LoadDistributorApi() {
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                String t_erro = output1.getJSONObject("data").getString("error");
                if (t_erro.equals("0")) {
                    appconstant.arrayDistributor.clear();
                    JSONArray t_array = output1.getJSONObject("data").getJSONArray("result_set");
                    for (int i = 0; i < t_array.length(); i++) {
                        JSONObject t_obj = t_array.getJSONObject(i);
                        ClassSearch item = new ClassSearch(t_obj.getString("Name"),
                                t_obj.getString("ID"), "",
                                "", "", "");
                        appconstant.arrayDistributor.add(item);
                    }
                    if (!isrefresh) {
                        searchAdapter = new AdapterSearch(appconstant.arrayDistributor, OrderEntryActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        saveDistributorData();
                    } else {

                        saveDistributorData();
                        isrefresh = false;
                    }
                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_distibutorName});
    }

    /**
     * Like loadStateData, a cached distributor list is reused whatever its stamp, and only an
     * empty cache or the refresh button downloads it.
     */
    private void loadDistributorData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Distributorpreferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String Cjson = sharedPreferences.getString("distributor", null);
        String date = sharedPreferences.getString("date", "");

        appconstant.arrayDistributor = gson.fromJson(Cjson, new TypeToken<ArrayList<ClassSearch>>() {
        }.getType());
        if (appconstant.arrayDistributor == null) {
            appconstant.arrayDistributor = new ArrayList<>();
            LoadDistributorApi();
        } else {
            searchAdapter = new AdapterSearch(appconstant.arrayDistributor, OrderEntryActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);
        }
    }

    private void saveDistributorData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Distributorpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appconstant.arrayDistributor);
        editor.putString("distributor", json);
        editor.putString("date", Todaydate);
        editor.apply();
    }
    /**
     * Sets a ListView's height so that every row shows at once. Each row is built and measured at
     * the list's width, and the heights are summed with one divider between neighbouring rows.
     * Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height stays as it is.
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, though both adapters here
            // inflate a fresh view on each call.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider term at zero for an empty list, so zero rows give a height of
        // 0 rather than minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * First step of the submit chain. On response "true" the order id from "inserted" is kept in
     * insertedFormId before advances and products are sent, since both append it. On any other
     * response nothing more is sent, a toast is shown and the form stays for another try.
     */
    public void ApiinsertOrder(String param) {
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data=",String.valueOf(output1));
                String t_erro = output1.getString("response");
                if (t_erro.equals("true")) {
                    insertedFormId = output1.getString("inserted");
                    // insert_Advance is not awaited and its result is only logged. The product
                    // chain alone decides when the screen closes.
                    insert_Advance();
                    insert_product(0);

                } else {
                    Toast.makeText(OrderEntryActivity.this, "Data not inserted...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_insertOrder + param});
    }

    /**
     * Sends row index of itemlist. ApiinsertProduct and then insertImages lead back here with
     * index + 1. Past the last row the chain ends with a toast, and the activity finishes one
     * second later. With two rows the calls go 0, 1, 2, and 2 equals the size, which ends it.
     */
    public void insert_product(int index) {
        Log.d("index=======", String.valueOf(index));
        Log.d("itemcount=======", String.valueOf(itemlist.size() - 1));
        if (index < itemlist.size()) {
            Log.d("isdata=======", String.valueOf(index));
            String itemid = itemlist.get(index).getItemid();
            String statusid = itemlist.get(index).getStatusid();
            // Row values are appended as stored in ClassOrder_status. OrderFormID ties the row to
            // the order created first.
            String t_param = "&ProductID=" + itemid + "&NetWt=" + itemlist.get(index).getWeight() +
                    "&GrossWt=" + itemlist.get(index).getGrossweight() + "&Qty=" + itemlist.get(index).getQty() +
                    "&Customization=" + itemlist.get(index).getCustom() + "&ProductPurity=" + itemlist.get(index).getPurity() +
                    "&StatusID=" + statusid +
                    "&OrderFormID=" + insertedFormId;
            // itemid goes along so insertImages can find the images recorded for this product.
            ApiinsertProduct(t_param, itemid, index);
        } else {
            Toast.makeText(this, "item inserted successfully", Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();
            handler.postDelayed(() -> finish(), 1000);
        }

    }

    /**
     * On response "true" the new row id from data.inserted_id goes to insertImages, which
     * continues the chain. On any other response this callback starts nothing further, so later
     * rows are not sent and the screen stays open.
     */
    public void ApiinsertProduct(String param, String itemid, int index) {
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data1=",String.valueOf(output1));

                String t_erro = output1.getString("response");
                if (t_erro.equals("true")) {
                    JSONObject data = output1.getJSONObject("data");
                    String formId1 = data.getString("inserted_id");

                    insertImages(itemid, formId1, index);
                }

            }
        });
        asyncTask.execute(new String[]{appconstant.r_insertProductDetail + param});
    }

    /**
     * Uploads every entry in appconstant.array_image whose id equals this product's itemid.
     * formId1, the product row id, is passed as the third task argument and is sent as
     * ItemsGivenID when the image is linked.
     */
    public void insertImages(String itemid, String formId1, int index) {
        if (appconstant.array_image.size() > 0) {
            int count = 0;
            for (int i = 0; i < appconstant.array_image.size(); i++) {
                if (itemid.equals(appconstant.array_image.get(i).getId())) {
                    String imgurl = appconstant.array_image.get(i).getEncodingurl();
                    String imgcaption = appconstant.array_image.get(i).getName();
                    count++;
                    new AsyncCaller().execute(imgurl, imgcaption, formId1);
                }
            }
            // Each matching image starts its own AsyncCaller, which links itself to the order
            // when its response arrives. The next product follows once the last of them has
            // answered. With no matching image the next product starts at once.
            pendingUploads = count;
            // For example, product 0 with two matching images sets pendingUploads to 2 and
            // nextProduct to 1. Whichever upload answers second brings the count to 0 and calls
            // insert_product(1).
            nextProduct = index + 1;
            if (count == 0) insert_product(index + 1);
        } else {
            // With no images stored at all, the chain moves straight to the next row.
            insert_product(index + 1);
        }
    }

    /**
     * Joins every advance into three comma-separated lists in the same order, so the server can
     * pair them by position. t_com is empty before the first entry and a comma after it. Amounts
     * 500 and 20, references 22K and R1, and mode ids 3 and 5 give
     * AmtWt=500,20&RefPurity=22K,R1&ModesID=3,5.
     */
    public void insert_Advance() {
        String t_amt = "", t_ref = "", t_mod = "", t_com = "";
        for (int i = 0; i < itemAdvance.size(); i++) {
            t_amt = t_amt + t_com + itemAdvance.get(i).getAmount();
            t_ref = t_ref + t_com + itemAdvance.get(i).getReference();
            t_mod = t_mod + t_com + itemAdvance.get(i).getModeid();
            t_com = ",";
        }
        // With no advances, t_amt stays empty and no request is made.
        if (!t_amt.equals("")) {
            String t_param = "&AmtWt=" + t_amt + "&RefPurity=" + t_ref +
                    "&ModesID=" + t_mod + "&OrderFormID=" + insertedFormId;
            Log.d("advance=", t_param);

            ApiinsertAdvance(t_param);
        }
    }

    /**
     * The response is only logged, and no step waits on it.
     */
    public void ApiinsertAdvance(String param) {
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data2=",String.valueOf(output1));

            }
        });
        asyncTask.execute(new String[]{appconstant.r_insertAdvance + param});
    }


    //image upload api

    public void ApiinsertImagedata(String param) {
        Log.d("imgurl==", param);
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);

            }
        });
        asyncTask.execute(new String[]{appconstant.r_insertimageData + param});
    }

    /**
     * Renders one order item with its weights, quantity, customisation, status and up to three
     * image thumbnails with captions. A new row view is inflated on every call, and convertView is
     * not reused.
     */
    public class Adapter_OrderStatus extends ArrayAdapter<ClassOrder_status> {
        private List<ClassOrder_status> itemlist;
        private Context mCtx;

        public Adapter_OrderStatus(List<ClassOrder_status> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_item, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View view = inflater.inflate(R.layout.list_item, null, true);

            TextView name = (TextView) view.findViewById(R.id.txtname);
            TextView qty = (TextView) view.findViewById(R.id.txt_qty);
            TextView weight = (TextView) view.findViewById(R.id.txt_weight);
            TextView custom = (TextView) view.findViewById(R.id.txt_custom);
            TextView status = (TextView) view.findViewById(R.id.txt_status);
            TextView grossweight = (TextView) view.findViewById(R.id.txt_grossweight);
            ImageView img1 = (ImageView) view.findViewById(R.id.img1);
            ImageView img2 = (ImageView) view.findViewById(R.id.img2);
            ImageView img3 = (ImageView) view.findViewById(R.id.img3);
            TextView cap1 = (TextView) view.findViewById(R.id.txt_cap1);
            TextView cap2 = (TextView) view.findViewById(R.id.txt_cap2);
            TextView cap3 = (TextView) view.findViewById(R.id.txt_cap3);

            ClassOrder_status item = itemlist.get(position);

            name.setText("Item: " + item.getItem());
            weight.setText("Weight:" + item.getWeight());
            qty.setText("Qty: " + item.getQty());
            custom.setText("Customisation: " + item.getCustom());
            status.setText("Status: " + item.getStatus());
            grossweight.setText("Gross wt: " + item.getGrossweight());
            // Only the first image gets a blank placeholder. A missing second or third image
            // leaves that view as inflated.
            if (item.getImg1() != null) {
                img1.setImageURI(item.getImg1());
                cap1.setText(item.getCap1());
            } else {
                img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_blank));
            }
            if (item.getImg2() != null) {
                img2.setImageURI(item.getImg2());
                cap2.setText(item.getCap2());
            }
            if (item.getImg3() != null) {
                img3.setImageURI(item.getImg3());
                cap3.setText(item.getCap3());
            }

            return view;
        }

    }

    /**
     * Renders each saved advance with a delete button that edits itemAdvance directly.
     */
    public class Adapter_Advance extends ArrayAdapter<ClassAdvanceItem> {
        private List<ClassAdvanceItem> itemlist;
        private Context mCtx;

        public Adapter_Advance(List<ClassAdvanceItem> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_advance, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View view = inflater.inflate(R.layout.list_advance, null, true);

            TextView mode = (TextView) view.findViewById(R.id.txtMode);
            TextView weight = (TextView) view.findViewById(R.id.txt_weight);
            TextView purity = (TextView) view.findViewById(R.id.txt_purity);
            Button btn_delete = (Button) view.findViewById(R.id.btn_close);

            final ClassAdvanceItem item = itemlist.get(position);
            mode.setText("Mode of payment: " + item.getMode());
            weight.setText("Amt/Wt:" + item.getAmount());
            purity.setText("Reference/Purity: " + item.getReference());
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter was built on itemAdvance, so removing by position changes both
                    // what is shown and what insert_Advance will send. The redraw rebuilds every
                    // row with its new position, and the height is recomputed for the shorter
                    // list.
                    itemAdvance.remove(position);
                    adapterAdvance.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(listview_Advance);
                }
            });


            return view;
        }

    }

    //add customer
    private void showBottomSheetDialog() {
        // each new customer starts without a photo
        photoid = "0";
        // Company name, name and a phone of exactly 10 characters are required. State and
        // distributor keep whatever ids were picked earlier in this activity, empty at first. The
        // state and distributor pickers swap lv, pbbbar and searchAdapter the same way the
        // customer picker does.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_add_customer);
        EditText edt_companyName = (EditText) bottomSheetDialog.findViewById(R.id.edt_company);
        EditText edt_name = (EditText) bottomSheetDialog.findViewById(R.id.edt_name);
        EditText edt_phone = (EditText) bottomSheetDialog.findViewById(R.id.edt_phone);
        EditText edt_state = (EditText) bottomSheetDialog.findViewById(R.id.edt_state);
        EditText edt_distributor = (EditText) bottomSheetDialog.findViewById(R.id.edt_distributor);
        Button btn_Attachment = (Button) bottomSheetDialog.findViewById(R.id.btnAttachment);
        ImageButton btn_updateState = (ImageButton) bottomSheetDialog.findViewById(R.id.btn_updateState);
        ImageButton btn_updateDistributor = (ImageButton) bottomSheetDialog.findViewById(R.id.btn_updateDistributor);

        Button btnDone = (Button) bottomSheetDialog.findViewById(R.id.btnDone);
        // Stored in a field so onActivityResult can show the chosen photo inside this sheet.
        imageView = (ImageView) bottomSheetDialog.findViewById(R.id.imgview);
        // The photo is uploaded as soon as it is chosen, before Done, so photoid may already hold
        // its media id when the customer is sent.
        btn_Attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        btn_updateState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isrefresh = true;
                LoadStateApi();
            }
        });
        btn_updateDistributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isrefresh = true;
                LoadDistributorApi();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_companyName.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please insert Company Name", Toast.LENGTH_SHORT).show();
                } else if (edt_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please insert Name", Toast.LENGTH_SHORT).show();
                } else if (edt_phone.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please insert valid phone", Toast.LENGTH_SHORT).show();
                } else {
                    // Company name, name and phone are percent-encoded. The state and distributor
                    // ids and photoid are appended as stored.
                    String param = "&CompanyName=" + Uri.encode(edt_companyName.getText().toString()) +
                            "&Distributor=" + distributor + "&State=" + state + "&Name=" +
                            Uri.encode(edt_name.getText().toString()) + "&Phone=" + Uri.encode(edt_phone.getText().toString()) +
                            "&VCardPhoto=" + photoid;
                    // The insert runs in the background. The customer field shows the typed name
                    // at once, but selected_cid changes only when the server returns the new id.
                    ApiinsertCustomer(param);
                    edt_customer.setText(edt_name.getText().toString());
                    bottomSheetDialog.dismiss();
                }

            }
        });
        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View prodDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);

                lv = (ListView) prodDialog.findViewById(R.id.listor);
                SearchView searchView = (SearchView) prodDialog.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) prodDialog.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderEntryActivity.this);
                builder.setTitle("Select state");
                builder.setView(prodDialog);
                // Binds a cached state list at once, or starts a download that binds into the lv
                // assigned just above.
                loadStateData();
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(R.color.white);
                dialog.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String pickedName = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        edt_state.setText(pickedName);
                        // state keeps the lblproname text, which LoadStateApi filled from
                        // StateCode.
                        state = pickedId;
                        dialog.dismiss();
                    }
                });
                searchView.setQueryHint("Search...");
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (searchAdapter != null) {
                            searchAdapter.getFilter().filter(newText);
                        }

                        return false;
                    }
                });

            }
        });
        edt_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View prodDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);

                lv = (ListView) prodDialog.findViewById(R.id.listor);
                SearchView searchView = (SearchView) prodDialog.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) prodDialog.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderEntryActivity.this);
                builder.setTitle("Select distributor");
                builder.setView(prodDialog);
                // Same pattern as the state picker, with distributor lists.
                loadDistributorData();
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(R.color.white);
                dialog.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String pickedName = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        edt_distributor.setText(pickedName);
                        // distributor keeps the lblproname text, which LoadDistributorApi filled
                        // from the ID field.
                        distributor = pickedId;
                        dialog.dismiss();
                    }
                });
                searchView.setQueryHint("Search...");
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (searchAdapter != null) {
                            searchAdapter.getFilter().filter(newText);
                        }

                        return false;
                    }
                });

            }
        });
        bottomSheetDialog.show();
    }

    //insert customer api
    public void ApiinsertCustomer(String param) {
        Log.d("imgurl==", param);
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {

            @Override
            public void processFinish(JSONObject output1) throws JSONException {
                progress.setVisibility(View.GONE);
                String t_erro = output1.getString("response");
                if (t_erro.equals("true")) {
                    selected_cid = output1.getString("inserted");

                }
            }
        });
        asyncTask.execute(new String[]{appconstant.r_insertcustomer + param});
    }

    /**
     * Offers camera, gallery or cancel. Camera and gallery start only when Utility.checkPermission
     * returned true for this tap, and userChoosenTask records which one was chosen.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderEntryActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(OrderEntryActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Select pdf")) {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, 7);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        //allows to select data and return it
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //starts new activity to select file and return data
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /*
     * this function takes you to the camera hardware
     * */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only successful results are handled, so a cancelled pick keeps the earlier photo and
     * photoid. Code 1 comes from galleryIntent and 0 from cameraIntent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA) onCaptureImageResult(data);
        }
    }

    //Intent Camera
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);


        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".JPEG");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(thumbnail);

        byte[] b = byteArrayOutputStream.toByteArray();

        // Base64.DEFAULT inserts line breaks, which form encoding carries as escaped characters.
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        new AsyncCallerCutomer().execute();

    }

    //on select from gallery
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bm == null) {
            Toast.makeText(OrderEntryActivity.this, "image not uploaded", Toast.LENGTH_LONG).show();
            return;
        }
        imageView.setImageBitmap(bm);
        imageView.setVisibility(View.VISIBLE);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        new AsyncCallerCutomer().execute();

    }

    //image upload api
    private class AsyncCallerCutomer extends AsyncTask<Void, Void, String> {
        /**
         * Built when the task is constructed on the UI thread, so it can be shown in onPreExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(OrderEntryActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tUploading Image ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String urlString = UPLOAD_URL;

            String response = "";
            Log.i(TAG, "Starting Upload...");
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("image", encodedImage));
            nameValuePairs.add(new BasicNameValuePair("MediaFolder", "api/img/"));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urlString);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                Log.i(TAG, "doFileUpload Response main : " + response);

            } catch (Exception e) {
                Log.i("Error", e.toString());
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                progress.setVisibility(View.GONE);

                // An empty or non-JSON body throws here and is only logged, so photoid keeps its
                // previous value.
                JSONObject object = new JSONObject(s.toString());
                String t_response = object.getString("response");
                Log.d("Data=",String.valueOf(object));
                if (t_response.equals("true")) {
                    JSONObject data = object.getJSONObject("data");
                    photoid = data.getString("last_id");
                } else {
                    Toast.makeText(getApplicationContext(), "image not uploaded", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uploads one product image. The arguments are the base64 image, its caption and the product
     * row id, and the row id is kept so onPostExecute can link the returned media id to it.
     */
    private class AsyncCaller extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(OrderEntryActivity.this);
        /**
         * These fields belong to this upload only. Its photoid is separate from the activity's
         * customer photoid, so product images never change VCardPhoto.
         */
        String photoid = "", itemid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tUploading Image ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String img_str = strings[0];
            String img_cap = strings[1];
            itemid = strings[2];
            String urlString = UPLOAD_URL;

            String response = "";
            Log.i(TAG, "Starting Upload...");
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("image", img_str));
            nameValuePairs.add(new BasicNameValuePair("Caption", img_cap));
            nameValuePairs.add(new BasicNameValuePair("MediaFolder", "api/img/"));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urlString);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                Log.i(TAG, "doFileUpload Response main : " + response);

            } catch (Exception e) {
                Log.i("Error", e.toString());
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {

                // An empty response throws here and is caught, so the image is not linked and the
                // toast below tells so.
                JSONObject object = new JSONObject(s.toString());
                String t_erro = object.getString("response");
                Log.d("response==", String.valueOf(object));

                if (t_erro.equals("true")) {
                    JSONObject data = object.getJSONObject("data");
                    photoid = data.getString("last_id");

                    String t_param = "&ItemsGivenID=" + itemid + "&MediaID=" + photoid +
                            "&OrderFormID=" + insertedFormId;
                    // The link request is not awaited, and the chain continues below whether it
                    // succeeds or not.
                    ApiinsertImagedata(t_param);

                } else {
                    Toast.makeText(OrderEntryActivity.this, "image not uploaded", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(OrderEntryActivity.this, "image not uploaded", Toast.LENGTH_LONG).show();
            }
            // Runs after success, a rejected upload or an unreadable reply alike, so one failed
            // image never stalls the chain. onPostExecute always runs on the UI thread, one task
            // at a time, so the decrements do not overlap.
            if (--pendingUploads == 0) insert_product(nextProduct);

        }
    }

}
