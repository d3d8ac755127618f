/*
 * Collects an exhibition order on one screen and submits it through a chain of HTTP calls. The
 * order holds a customer, an order date and a dispatch date, products with quantities, optional
 * advance payments, salesman, booking rate and narration. Each picker (customer, payment mode,
 * state, distributor, products) reads a Gson list cached in SharedPreferences and fetches from the
 * server when that cache is missing or, for some lists, was not saved today. The pickers share the
 * fields lv, pbbbar and searchAdapter, and each choice lands in a string field such as
 * selected_cid or selected_product that the submit handler reads. A bottom sheet adds a new
 * customer, optionally with an uploaded photo.
 */
package com.normelin.reesignature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.normelin.reesignature.GlobleData.DatabaseHelper;
import com.normelin.reesignature.model.AdapterSearch;
import com.normelin.reesignature.model.ClassAdvanceItem;
import com.normelin.reesignature.model.ClassMultiselectProduct;
import com.normelin.reesignature.model.ClassSearch;
import com.normelin.reesignature.model.appconstant;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionOrderActivity extends AppCompatActivity {
    ImageButton btn_update,btn_update_product;
    Button btnAddAdvance,btnSubmit,btnAddNewCustomer;
    EditText edt_date,edt_dsp_date,edt_customer,edt_product,edt_salesman,edt_bookingRate,edt_Narration;

    /**
     * Shared by both date pickers. Each pick overwrites it, so opening the other picker starts on
     * the date chosen last, and updateDate reads it to fill whichever field isDateFrom points at.
     */
    Calendar myCalendar;
    /**
     * Values sent on submit. selected_date and selected_dsp_date hold yyyyMMdd text.
     * selected_product and selected_qty are comma-joined lists built by setSelectedProduct, and
     * their n-th entries belong together. selected_cid comes from the customer picker or the
     * new-customer sheet. insertedFormId is the id returned by the first submit call, and every
     * later call in the chain sends it.
     */
    String selected_date="",selected_dsp_date="",selected_product="",selected_qty="",selected_cid="",insertedFormId="";
    ProgressBar progress;
    ProgressDialog dialog;

    /**
     * 0 sends the next date pick to the order date and 1 sends it to the dispatch date; each date
     * field's click handler sets it just before opening its picker.
     */
    int isDateFrom=0;
    /**
     * Lists shown in the pickers. The load methods replace these fields with the list Gson reads
     * back, so a reference taken earlier may point at an old list.
     */
    List<ClassSearch> arrayCustomertlist = new ArrayList<>();
    List<ClassSearch> arrayPaymentMode = new ArrayList<>();
    /**
     * The full product list. Its ClassMultiselectProduct objects carry the selection flag ("1" or
     * "0") and the quantity. setSelectedProduct scans this list, not the adapter's filtered rows,
     * so selected products hidden by a search still count.
     */
    List<ClassMultiselectProduct> array_itemsList = new ArrayList<>();
    /**
     * State code and distributor id picked in the new-customer sheet. Nothing clears them when the
     * sheet is opened again, so an earlier pick is sent unless it is replaced.
     */
    String state="",distributor="";
    ProgressBar pbbbar;
    ListView listview_Advance;
    AdapterSearch searchAdapter;
    Adapter_multiselect adapterMulti;
    Adapter_Advance adapterAdvance;
    ListView lv;
    /**
     * Payment mode id of the advance being entered. setAdvanceData clears it, so saving needs a
     * fresh pick in each dialog.
     */
    String selected_modeid="";
    /**
     * Advances added so far. The same list object backs Adapter_Advance, so a row's remove button
     * changes both what is shown and what insert_Advance sends.
     */
    List<ClassAdvanceItem> itemAdvance;

    /**
     * Today as yyyyMMdd. It is stored with every cache save and compared on load to decide whether
     * the customer, payment-mode and product caches are still fresh.
     */
    String Todaydate ="";
    DatabaseHelper dbhelper;

    ListView list_product;
    /**
     * Set by the refresh buttons. While it is true, the next successful reply only updates the
     * cache and clears the flag, instead of binding the list; a failed reply leaves it set.
     */
    boolean isrefresh;
    ImageView imageView;
    /**
     * Latest photo as Base64 JPEG text, posted by AsyncCaller. photoid becomes the server's
     * last_id after a successful upload and is sent as VCardPhoto when a customer is added.
     */
    String encodedImage="";
    /**
     * Request codes for startActivityForResult, compared in onActivityResult to tell a camera
     * result from a gallery result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;
    byte[] byteArray;
    String photoid="0";
    public static final String TAG = "Upload Image";
    public static final String UPLOAD_URL = appconstant.r_imageUploadUrl;
    int imgcount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_order);
        // The result is discarded here; initialize repeats the check and shows a toast when there
        // is no connection.
        appconstant.isNetworkAvailable(getApplicationContext());
        // Two lists held in appconstant are emptied before the form is built. initialize must run
        // before ClickListner, because every listener is attached to a view that initialize looks
        // up.
        appconstant.array_image.clear();
        appconstant.array_order.clear();
        initialize();
        ClickListner();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    public void initialize(){
        progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        edt_date=(EditText)findViewById(R.id.edt_date);
        edt_dsp_date=(EditText)findViewById(R.id.edt_dsp_date);
        edt_product=(EditText)findViewById(R.id.edt_product);
        edt_customer=(EditText)findViewById(R.id.edt_customer);
        edt_salesman=(EditText)findViewById(R.id.edt_salseman);
        edt_bookingRate=(EditText)findViewById(R.id.edt_bookingRate);
        edt_Narration=(EditText)findViewById(R.id.edt_narration);
        btn_update=(ImageButton)findViewById(R.id.btn_update);
        btn_update_product=(ImageButton)findViewById(R.id.btn_update_product);
        btnAddNewCustomer=(Button)findViewById(R.id.btnAddNewCustomer);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        listview_Advance=(ListView)findViewById(R.id.listview_advance);
        myCalendar = Calendar.getInstance();
        // isDateFrom is still 0 here, so this fills the order date field with today and sets
        // selected_date. An order therefore has a date even if its picker is never opened, while
        // the dispatch date stays empty until picked.
        updateDate();

        if(!appconstant.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }
        btnAddAdvance=(Button)findViewById(R.id.btnAddAdvance);
        itemAdvance=new ArrayList<>();
        //get current date
        Todaydate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

        // Local database, used only when a new customer is saved without network.
        dbhelper = new DatabaseHelper(ExhibitionOrderActivity.this);
    }
    public void ClickListner(){
        edt_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // Refresh buttons set isrefresh so that the reply re-saves the cache without binding a
        // picker list. The product, payment-mode, state and distributor refresh buttons follow the
        // same pattern.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrefresh=true;
                LoadCustomerApi();
            }
        });
        btn_update_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrefresh=true;
                LoadProductApi();
            }
        });
        // One listener serves both date fields. It writes the picked day into myCalendar, and
        // updateDate routes it by isDateFrom.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();

            }
        };

        edt_date.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                isDateFrom=0;
                DatePickerDialog dpd = new DatePickerDialog(ExhibitionOrderActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current moment, so neither date can be set before today. The
                // dialog opens on myCalendar, which holds the date picked last in either field.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());
                dpd.show();
            }
        });
        edt_dsp_date.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                isDateFrom=1;
                DatePickerDialog dpd = new DatePickerDialog(ExhibitionOrderActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());
                dpd.show();
            }
        });
        btnAddAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdvanceData(ExhibitionOrderActivity.this);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only product and customer are required. The order date is set from the start,
                // and salesman, booking rate, narration and dispatch date may all be empty.
                if(validation()== true) {
                    // Typed values are percent-encoded into the request URL. Both dates go out as
                    // yyyyMMdd.
                    String main = "&CustomerID=" + selected_cid + "&Date=" + selected_date + "&DispatchDate=" + selected_dsp_date +
                            "&Salesman=" + Uri.encode(edt_salesman.getText().toString()) + "&BookingRate=" + Uri.encode(edt_bookingRate.getText().toString())
                            + "&Narration=" + Uri.encode(edt_Narration.getText().toString());
                    Log.d("main=", main);
                    // Starts the submit chain: order header, then advances if there are any, then
                    // products, then the final call. Each step runs from the previous step's
                    // reply, because it needs the insertedFormId that only the first reply
                    // supplies.
                    ApiinsertOrder(main);
                }
            }
        });
        btnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_customershowBottomSheetDialog();
            }
        });

        //add product
        edt_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                // Every picker inflates the same pop_list_2 layout and points lv and pbbbar at its
                // views.
                @SuppressLint("ResourceType") View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) promptView.findViewById(R.id.listor);
                SearchView searchView = (SearchView) promptView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
                builder.setTitle("Select Product(s)");
                builder.setView(promptView);
                final AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawableResource(R.color.white);
                alert11.show();
                // A product list already in memory is reused, so the quantities chosen earlier on
                // this screen stay visible. Only an empty list goes to the cache or the server.
                if(array_itemsList.size()>0){
                    adapterMulti = new Adapter_multiselect(array_itemsList, ExhibitionOrderActivity.this);
                    lv.setAdapter(adapterMulti);
                    pbbbar.setVisibility(View.GONE);
                }
                else{
                    // With a fresh cache the adapter is bound at once. Otherwise LoadProductApi
                    // binds it when the reply arrives.
                    loadProductData();
                }
                searchView.setQueryHint("Search...");
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Filters by product name. The list has no item click handler, because
                        // products are chosen through each row's add, plus and minus buttons.
                        adapterMulti.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
    }
    /**
     * Checks the product before the customer, so when both are missing only the product toast
     * shows. An empty string means nothing was picked; setSelectedProduct leaves selected_product
     * empty when no row has its flag set to "1".
     */
    boolean validation(){
        if(selected_product.equals("")){
            Toast.makeText(ExhibitionOrderActivity.this,"Please select product.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(selected_cid.equals("")){
            Toast.makeText(ExhibitionOrderActivity.this,"Please select customer.",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Opens a dialog for one advance payment. A valid save appends the advance to itemAdvance and
     * redraws the advance list under the form. The returned view is the dialog's content.
     */
    public View setAdvanceData(final AppCompatActivity promptActivity){
        // a new advance starts with no payment mode picked
        selected_modeid="";
        LayoutInflater li = LayoutInflater.from(promptActivity);
        @SuppressLint("ResourceType") View resultsView = li.inflate(R.layout.popup_advance, null);
        final EditText edt_mode=resultsView.findViewById(R.id.edt_mode);
        final EditText edt_purity=resultsView.findViewById(R.id.edt_purity);
        final EditText edt_amount=resultsView.findViewById(R.id.edt_amount);
        final ImageButton btn_update =  resultsView.findViewById(R.id.btn_update);
        final Button btn_close=resultsView.findViewById(R.id.btn_close);
        final Button btn_save=resultsView.findViewById(R.id.btn_save);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(promptActivity);
        alertDialogBuilder.setView(resultsView);
        final AlertDialog alert11 = alertDialogBuilder.create();
        alert11.getWindow().setBackgroundDrawableResource(R.color.white);
        alert11.show();

        // Refreshes the cached payment modes without rebinding an open list.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrefresh=true;
                LoadPaymentModeApi();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert11.dismiss();
            }
        });
        edt_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                @SuppressLint("ResourceType") View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) promptView.findViewById(R.id.listor);
                SearchView searchView = (SearchView) promptView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
                builder.setTitle("Select Mode of payment");
                builder.setView(promptView);

                // The cache is read before the dialog is created. With a fresh cache the adapter
                // is set at once; otherwise the list fills when LoadPaymentModeApi's reply
                // arrives.
                loadPaymentmodeData();
                final AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawableResource(R.color.white);
                alert11.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        // The text of the lblproid view goes into the field, and the text of the
                        // lblproname view is kept as the id. The customer, state and distributor
                        // pickers read their rows the same way.
                        String pickedName = ((TextView) v.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) v.findViewById(R.id.lblproname)).getText().toString();
                        edt_mode.setText(pickedName);
                        selected_modeid = pickedId;
                        alert11.dismiss();
                    }
                });
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order mode, purity/reference, amount, and only the first
                // failure is reported. Purity and amount are tested after trimming but stored as
                // typed.
                if(selected_modeid.equals("")){
                    Toast.makeText(ExhibitionOrderActivity.this,"Please select Payment mode.",Toast.LENGTH_SHORT).show();
                }
                else if(edt_purity.getText().toString().trim().equals("")){
                    Toast.makeText(ExhibitionOrderActivity.this,"Please select Purity/Reference.",Toast.LENGTH_SHORT).show();
                }
                else if(edt_amount.getText().toString().trim().equals("")){
                    Toast.makeText(ExhibitionOrderActivity.this,"Please select Amount/ Weight.",Toast.LENGTH_SHORT).show();
                }
                else{
                    ClassAdvanceItem item=new ClassAdvanceItem();
                    item.setMode(edt_mode.getText().toString());
                    item.setModeid(selected_modeid);
                    item.setReference(edt_purity.getText().toString());
                    item.setAmount(edt_amount.getText().toString());
                    itemAdvance.add(item);
                    // A new adapter is built over the same itemAdvance list on every save. The
                    // list height is then recomputed so that every advance row shows.
                    adapterAdvance = new Adapter_Advance(itemAdvance, getApplicationContext());
                    listview_Advance.setAdapter(adapterAdvance);
                    setListViewHeightBasedOnChildren(listview_Advance);
                    alert11.dismiss();
                }
            }
        });
       return resultsView;
    }
    /**
     * Writes myCalendar to the field chosen by isDateFrom in two forms: dd-MM-yyyy for display and
     * yyyyMMdd for the request. Locale.US fixes the digits, whatever the device locale.
     */
    private void updateDate() {
        @SuppressLint("WrongConstant") SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if(isDateFrom==0) {
            edt_date.setText(myFormat.format(myCalendar.getTime()));
            selected_date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(myCalendar.getTime());
        }
        else{
            edt_dsp_date.setText(myFormat.format(myCalendar.getTime()));
            selected_dsp_date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(myCalendar.getTime());
        }

        Log.d("Selected date==",selected_date);
    }

    /**
     * Customer picker. It loads customers from the cache or the server. A row tap puts the name in
     * edt_customer, stores the id in selected_cid and closes the dialog.
     */
    public void refreshData(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
        @SuppressLint("ResourceType") View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);
        // lv, pbbbar and searchAdapter are shared by every picker dialog. Each dialog reassigns
        // them, and an API response fills whichever list was opened last.
        lv = (ListView) promptView.findViewById(R.id.listor);
        SearchView searchView = (SearchView) promptView.findViewById(R.id.searchli);
        pbbbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
        pbbbar.setVisibility(View.VISIBLE);
        builder.setTitle("Select customer");
        builder.setView(promptView);
        // Same cache-then-fetch order as the payment-mode picker; a fresh cache binds the list
        // before the dialog is shown.
        loadCustomerData();
        final android.app.AlertDialog alert11 = builder.create();
        alert11.getWindow().setBackgroundDrawableResource(R.color.white);
        alert11.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                String pickedName=((TextView)v.findViewById(R.id.lblproid)).getText().toString();
                String pickedId=((TextView)v.findViewById(R.id.lblproname)).getText().toString();
                edt_customer.setText(pickedName);
                selected_cid=pickedId;
                alert11.dismiss();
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
                // searchAdapter is null until some list has been bound, hence the check. After
                // that it is the adapter of whichever picker was bound last.
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }
    // Customer api and Method
    public void LoadCustomerApi(){
        // Shows a blocking progress dialog until the reply arrives. A usable reply has data.error
        // equal to "0" and a data.result_set array whose Name and ID fill the list; any other
        // error value leaves the list, the cache and isrefresh unchanged.
        dialog = ProgressDialog.show(ExhibitionOrderActivity.this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                if(output.getJSONObject("data").getString("error").equals("0")){
                    // Cleared only on success, so a failed fetch keeps the previous entries.
                    arrayCustomertlist.clear();
                    JSONArray array=output.getJSONObject("data").getJSONArray("result_set");
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        ClassSearch item=new ClassSearch(object.getString("Name"),object.getString("ID"),"","","","");
                        arrayCustomertlist.add(item);
                    }
                    // A normal load binds the freshly filled list to the open picker and then
                    // saves it. A refresh only saves, because the refresh buttons open no list to
                    // fill.
                    if(!isrefresh) {
                        searchAdapter = new AdapterSearch(arrayCustomertlist, ExhibitionOrderActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        saveCustomerData();
                    }
                    else{
                        saveCustomerData();
                        isrefresh=false;
                    }
                }
            }
        }).execute(appconstant.r_customerName);
    }
    /**
     * Reads the customer cache. A missing entry makes Gson return null and triggers a fetch, and
     * so does an entry saved on any day other than Todaydate. Only an entry saved today is bound
     * at once, with no request made.
     */
    private void loadCustomerData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Customerpreferences", MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json_done = sharedPreferences.getString("customer", null);
        String date=sharedPreferences.getString("date", "");
        arrayCustomertlist = gson1.fromJson(json_done, new TypeToken<ArrayList<ClassSearch>>() {}.getType());
        if (arrayCustomertlist == null) {
            arrayCustomertlist = new ArrayList<>();
            LoadCustomerApi();
        }
        else{
            if(date.equals(Todaydate)) {
                searchAdapter = new AdapterSearch(arrayCustomertlist, ExhibitionOrderActivity.this);
                lv.setAdapter(searchAdapter);
                pbbbar.setVisibility(View.GONE);
            }
            else{
                LoadCustomerApi();
            }
        }
    }
    /**
     * Stores the whole list as JSON together with Todaydate, which keeps it fresh for the rest of
     * the day. apply() writes in the background, so the call returns at once.
     */
    private void saveCustomerData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Customerpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json_done = gson.toJson(arrayCustomertlist);
        editor.putString("customer", json_done);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    //payment Mode
    public void LoadPaymentModeApi(){
        dialog = ProgressDialog.show(ExhibitionOrderActivity.this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                // Payment modes use a different reply shape from customers: response equal to
                // "true", and a top-level data array whose Label and ID fill the list.
                if(output.getString("response").equals("true")){
                    arrayPaymentMode.clear();
                    JSONArray array=output.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        ClassSearch item=new ClassSearch(object.getString("Label"),object.getString("ID"),"","","","");
                        arrayPaymentMode.add(item);
                    }
                    if(!isrefresh) {
                        searchAdapter = new AdapterSearch(arrayPaymentMode, ExhibitionOrderActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        savePaymentModeData();
                    }
                    else{
                        savePaymentModeData();
                        isrefresh=false;
                    }
                }
            }
        }).execute(appconstant.r_paymentMode);
    }
    /**
     * Same freshness rule as the customer cache, using the Paymentpreferences file and its payment
     * key.
     */
    private void loadPaymentmodeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Paymentpreferences", MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json_done = sharedPreferences.getString("payment", null);
        String date=sharedPreferences.getString("date", "");
        arrayPaymentMode = gson1.fromJson(json_done, new TypeToken<ArrayList<ClassSearch>>() {}.getType());
        if (arrayPaymentMode == null) {
            arrayPaymentMode = new ArrayList<>();
            LoadPaymentModeApi();
        }
        else{
            if(date.equals(Todaydate)) {
                searchAdapter = new AdapterSearch(arrayPaymentMode, ExhibitionOrderActivity.this);
                lv.setAdapter(searchAdapter);
                pbbbar.setVisibility(View.GONE);
            }
            else{
                LoadPaymentModeApi();
            }
        }
    }
    private void savePaymentModeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Paymentpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json_done = gson.toJson(arrayPaymentMode);
        editor.putString("payment", json_done);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    //get state
    public void LoadStateApi(){
        dialog = ProgressDialog.show(ExhibitionOrderActivity.this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                // Fills appconstant.arrayStatename, a list held outside this activity, from
                // StateName and StateCode. The code later becomes the State value sent for a new
                // customer.
                if(output.getString("response").equals("true")){
                    appconstant.arrayStatename.clear();
                    JSONArray array=output.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        ClassSearch item=new ClassSearch(object.getString("StateName"),object.getString("StateCode"),"","","","");
                        appconstant.arrayStatename.add(item);
                    }
                    if(!isrefresh) {
                        searchAdapter = new AdapterSearch(appconstant.arrayStatename, ExhibitionOrderActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        saveStateData();
                    }
                    else{
                        saveStateData();
                        isrefresh=false;
                    }
                }
            }
        }).execute(appconstant.r_getState);
    }
    /**
     * Unlike the customer, payment-mode and product caches, the saved date is read but never
     * compared. Any stored state list is reused, and only a missing entry or the refresh button
     * leads to a fetch.
     */
    private void loadStateData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Statepreferences", MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json_done = sharedPreferences.getString("state", null);
        String date=sharedPreferences.getString("date", "");
        appconstant.arrayStatename = gson1.fromJson(json_done, new TypeToken<ArrayList<ClassSearch>>() {}.getType());
        if (appconstant.arrayStatename == null) {
            appconstant.arrayStatename = new ArrayList<>();
            LoadStateApi();
        }
        else{
            searchAdapter = new AdapterSearch(appconstant.arrayStatename, ExhibitionOrderActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);
        }
    }
    private void saveStateData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Statepreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json_done = gson.toJson(appconstant.arrayStatename);
        editor.putString("state", json_done);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    //get distributor
    public void LoadDistributorApi(){
        dialog = ProgressDialog.show(ExhibitionOrderActivity.this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                // Distributors come in the customer reply shape: data.error "0" with a
                // data.result_set array of Name and ID, stored in appconstant.arrayDistributor.
                if(output.getJSONObject("data").getString("error").equals("0")){
                    appconstant.arrayDistributor.clear();
                    JSONArray array=output.getJSONObject("data").getJSONArray("result_set");
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        ClassSearch item=new ClassSearch(object.getString("Name"),object.getString("ID"),"","","","");
                        appconstant.arrayDistributor.add(item);
                    }
                    if(!isrefresh) {
                        searchAdapter = new AdapterSearch(appconstant.arrayDistributor, ExhibitionOrderActivity.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        saveDistributorData();
                    }
                    else{
                        saveDistributorData();
                        isrefresh=false;
                    }
                }
            }
        }).execute(appconstant.r_distibutorName);

    }
    /**
     * Same rule as states: a stored distributor list is reused on any day, and only a missing
     * entry triggers a fetch.
     */
    private void loadDistributorData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Distributorpreferences", MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json_done = sharedPreferences.getString("distributor", null);
        String date=sharedPreferences.getString("date", "");

        appconstant.arrayDistributor = gson1.fromJson(json_done, new TypeToken<ArrayList<ClassSearch>>() {}.getType());
        if (appconstant.arrayDistributor == null) {
            appconstant.arrayDistributor = new ArrayList<>();
            LoadDistributorApi();
        }
        else{
            searchAdapter = new AdapterSearch(appconstant.arrayDistributor, ExhibitionOrderActivity.this);
            lv.setAdapter(searchAdapter);
            pbbbar.setVisibility(View.GONE);
        }
    }
    private void saveDistributorData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Distributorpreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json_done = gson.toJson(appconstant.arrayDistributor);
        editor.putString("distributor", json_done);
        editor.putString("date", Todaydate);
        editor.apply();
    }
    //Product Api
    public void LoadProductApi(){
        dialog = ProgressDialog.show(ExhibitionOrderActivity.this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                dialog.dismiss();
                // Each product's NetWt, GrossWt and Purity arrive as strings and pass through
                // Float.parseFloat, so each must be numeric text. Every item starts unselected
                // with quantity 0.
                if(output.getString("response").equals("true")){
                    // A refresh replaces the item objects, so quantities picked earlier drop out
                    // of the list. selected_product keeps its last text until a row button runs
                    // setSelectedProduct again.
                    array_itemsList.clear();
                    JSONArray array=output.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        ClassMultiselectProduct item=new ClassMultiselectProduct();
                        item.setName(object.getString("Name"));
                        item.setId(object.getString("ID"));
                        item.setSelected("0");//0=not selected
                        item.setNetwt(Float.parseFloat(object.getString("NetWt")));
                        item.setGrosswt(Float.parseFloat(object.getString("GrossWt")));
                        item.setPurity(Float.parseFloat(object.getString("Purity")));
                        item.setTotal(0);
                        array_itemsList.add(item);
                    }
                    // The cache is written right after the fetch, while every quantity is still 0,
                    // and no other code writes it. A list read back from it therefore starts with
                    // no product selected.
                    if(!isrefresh) {
                        adapterMulti = new Adapter_multiselect(array_itemsList, ExhibitionOrderActivity.this);
                        lv.setAdapter(adapterMulti);
                        saveProductData();
                    }
                    else{
                        saveProductData();
                        isrefresh=false;
                    }
                }
            }
        }).execute(appconstant.r_product);
    }

    /**
     * Same date-checked rule as the customer cache. The file is Productpreferences1, the key is
     * product, and the list is bound through Adapter_multiselect.
     */
    private void loadProductData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Productpreferences1", MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json_done = sharedPreferences.getString("product", null);
        String date=sharedPreferences.getString("date", "");
        array_itemsList = gson1.fromJson(json_done, new TypeToken<ArrayList<ClassMultiselectProduct>>() {}.getType());
        if (array_itemsList == null) {
            array_itemsList = new ArrayList<>();
            LoadProductApi();
        }
        else{
            if(date.equals(Todaydate)) {
                adapterMulti = new Adapter_multiselect(array_itemsList, ExhibitionOrderActivity.this);
                lv.setAdapter(adapterMulti);
                pbbbar.setVisibility(View.GONE);
            }
            else{
                LoadProductApi();
            }
        }
    }
    private void saveProductData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Productpreferences1", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json_done = gson.toJson(array_itemsList);
        editor.putString("product", json_done);
        editor.putString("date", Todaydate);
        editor.apply();
    }
    //custom adapter class multiselect
    public class Adapter_multiselect extends ArrayAdapter<ClassMultiselectProduct> {
        /**
         * itemlist holds the rows on display and is swapped by the filter. filterList keeps the
         * list passed in, which the filter searches. Both start as the same object, and the cast
         * in the constructor requires an ArrayList.
         */
        private List<ClassMultiselectProduct> itemlist;
        List<ClassMultiselectProduct> filterList ;
        CustomFilter filter;
        private Context mCtx;
        public Adapter_multiselect(List<ClassMultiselectProduct> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_multiselect, itemlist);
            this.itemlist = itemlist;
            this.filterList = (ArrayList<ClassMultiselectProduct>)itemlist;
            this.mCtx = mCtx;
        }
        @Override
        public int getCount() {
            // Counts the current, possibly filtered, list, so the ListView shows only the matching
            // rows.
            return itemlist.size();
        }
        @Override
        public long getItemId(int position) {
            return itemlist.indexOf(getItem(position));
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and does not reuse convertView.
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            @SuppressLint("ResourceType") View listViewItem = inflater.inflate(R.layout.list_multiselect, null, true);

            TextView txtname =  listViewItem.findViewById(R.id.txtname);
            TextView txtnetwt =  listViewItem.findViewById(R.id.txtnetwt);
            TextView txtvalue =  listViewItem.findViewById(R.id.txtvalue);
            Button btn_plus =  listViewItem.findViewById(R.id.btn_plus);
            Button btn_minus =  listViewItem.findViewById(R.id.btn_minus);
            Button btn_add =  listViewItem.findViewById(R.id.btn_add);
            LinearLayout lin_itemadd=listViewItem.findViewById(R.id.lin_addRemove);

            final ClassMultiselectProduct item = itemlist.get(position);

            @SuppressLint("WrongConstant") DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            txtname.setText(item.getName());
            txtnetwt.setText("(Net wt:" + df.format(item.getNetwt()) + " , Purity:" + df.format(item.getPurity()) + ")");
            txtvalue.setText(""+item.getTotal());

            // A row whose flag is "1" shows the minus and plus controls around its quantity; any
            // other row shows only the add button.
            if(item.getSelected().equals("1")){
                lin_itemadd.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
            }
            else{
                btn_add.setVisibility(View.VISIBLE);
                lin_itemadd.setVisibility(View.GONE);
            }
            // Add starts the quantity at 1 and marks the item. setSelectedProduct then rebuilds
            // the totals from array_itemsList, which holds the same item objects that the adapter
            // was built from.
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_add.setVisibility(View.GONE);
                    lin_itemadd.setVisibility(View.VISIBLE);
                    item.setSelected("1");
                    item.setTotal(1);
                    itemlist.set(position, item);
                    adapterMulti.notifyDataSetChanged();
                    setSelectedProduct();
                }
            });
            // Example: quantity 2 goes to 1 and the item stays selected; 1 goes to 0, the flag
            // becomes "0" and the redraw swaps the controls back to the add button. The else
            // branch handles a row already at 0 by clearing the flag and showing add.
            btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getTotal() != 0) {
                        if((item.getTotal() -1)==0){
                            item.setSelected("0");
                        }
                        item.setTotal(item.getTotal() - 1);
                        itemlist.set(position, item);
                        adapterMulti.notifyDataSetChanged();
                    }
                    else{
                        item.setSelected("0");
                        itemlist.set(position, item);
                        adapterMulti.notifyDataSetChanged();
                        btn_add.setVisibility(View.VISIBLE);
                        lin_itemadd.setVisibility(View.GONE);
                    }
                    setSelectedProduct();
                }
            });
            // Plus has no upper limit and leaves the flag as it is, because only selected rows
            // show the plus button.
            btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setTotal(item.getTotal() + 1);
                    itemlist.set(position, item);
                    adapterMulti.notifyDataSetChanged();
                    setSelectedProduct();
                }
            });
            return listViewItem;
        }
        @Override
        public Filter getFilter() {
            // Created once on first use and reused for every later query.
            if (filter == null) {
                filter = new CustomFilter();
            }
            return filter;
        }
        class CustomFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Case-insensitive substring match on the name, since both sides are upper-cased.
                // Example: typing "ring" matches "Gold Ring" and "EARRING". A null or empty query
                // returns filterList itself, which brings back every row.
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<ClassMultiselectProduct> filters = new ArrayList<ClassMultiselectProduct>();
                    // get all the products
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getName().toUpperCase().contains(constraint)) {
                            ClassMultiselectProduct p = filterList.get(i);
                            filters.add(p);
                        }

                    }
                    results.count = filters.size();
                    results.values = filters;
                } else {
                    results.count = filterList.size();
                    results.values = filterList;
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the itemlist field is replaced; the list handed to the ArrayAdapter
                // constructor is not modified.
                itemlist = (ArrayList<ClassMultiselectProduct>) results.values;
                notifyDataSetChanged();
            }
        }
    }
    //set advance ListView height from its children
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured height of every row and the dividers between them, and sets that as
        // the list's fixed height so that all rows are laid out. Example: three rows of 120 px
        // with a 2 px divider give 360 + 2 × 2 = 364 px. With no adapter the height is left as it
        // was.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Rows are measured against the list's current width as an AT_MOST limit, with unbounded
        // height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back in as convertView; Adapter_Advance ignores it
            // and inflates a new row each time.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // max(0, count − 1) gives no divider for an empty list, which then gets height 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    //Api for inserting order
    public void ApiinsertOrder(String string){
        // First submit step. The field string is appended to the order URL. A reply with response
        // "true" supplies inserted, the new order form id. When advances exist they are sent
        // first, and the product step follows from their reply.
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data=",String.valueOf(output));
                if(output.getString("response").equals("true")) {
                    insertedFormId=output.getString("inserted");
                    if(itemAdvance.size()>0){
                        insert_Advance();
                    }
                    else {
                        // Example: form id 40, products 12 and 15, quantities 2 and 1 give
                        // &OrderFormID=40&ProductID=12,15&Qty=2,1.
                        String astring = "&OrderFormID=" +insertedFormId + "&ProductID=" + selected_product +
                                "&Qty=" + selected_qty;
                        ApiinsertOrderProduct(astring);
                    }
                }
                else{
                    Toast.makeText(ExhibitionOrderActivity.this, "Data not inserted...", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(appconstant.r_insertExhibitionOrder +string);
    }
    //api inserting products
    public void ApiinsertOrderProduct(String string){
        // Product step, reached from the order reply or from the advance reply. On success it
        // calls the final step; on failure it stops with a toast and the screen stays open.
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data=",String.valueOf(output));
                if(output.getString("response").equals("true")) {
                    Toast.makeText(ExhibitionOrderActivity.this, "Data inserted successfully...", Toast.LENGTH_SHORT).show();
                    //call api for final ID
                    ApiinsertOrderFinalId();
                }
                else{
                    Toast.makeText(ExhibitionOrderActivity.this, "Data not inserted...", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(appconstant.r_insertExhibitionOrderProduct +string);
    }
    //api for final form id
    public void ApiinsertOrderFinalId(){
        // Last step. It sends insertedFormId alone, appended to its URL, and closes the activity
        // with finish() only when the server answers "true".
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data=",String.valueOf(output));
                if(output.getString("response").equals("true")) {
                    Toast.makeText(ExhibitionOrderActivity.this, "Data inserted successfully...", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else{
                    Toast.makeText(ExhibitionOrderActivity.this, "Data not inserted...", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(appconstant.r_insertExhibitionOrderFinal +insertedFormId);
    }
    /**
     * Joins the advances into three comma-separated lists in the same order, so position n in
     * AmtWt, RefPurity and ModesID describes the same advance. sep is empty before the first item
     * and a comma afterwards.
     */
    public void insert_Advance(){
        String amountwt="",purity="",mode="";
        String sep="";
        for(int i=0;i<itemAdvance.size();i++){
            amountwt +=sep+itemAdvance.get(i).getAmount();
            purity +=sep+itemAdvance.get(i).getReference();
            mode +=sep+itemAdvance.get(i).getModeid();
            sep=",";
        }
        // Example: advances (amount 500, reference A, mode 3) and (2.5, 91.6, 7) give
        // &AmtWt=500,2.5&RefPurity=A,91.6&ModesID=3,7 followed by the form id.
        String admain="&AmtWt="+amountwt+"&RefPurity="+purity+"&ModesID="+mode+"&OrderFormID="+insertedFormId;
        Log.d("advance=",admain);
        ApiinsertAdvance(admain);

    }
    //Api for inserting advance
    public void ApiinsertAdvance(String string){
        // The reply is logged but its response field is not read, so the product step runs
        // whatever the advance call returned.
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                Log.d("Data2=",String.valueOf(output));
                String astring = "&OrderFormID=" +insertedFormId + "&ProductID=" + selected_product +
                        "&Qty=" + selected_qty;
                ApiinsertOrderProduct(astring);
            }
        }).execute(appconstant.r_insertAdvance +string);
    }

    //BottomSheetDialog
    //add customer for party bottom sheet
    private void add_customershowBottomSheetDialog() {
        // each new customer starts without a photo
        photoid = "0";
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ExhibitionOrderActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_add_customer);
        final EditText edt_companyName=bottomSheetDialog.findViewById(R.id.edt_company);
        final EditText edt_name=bottomSheetDialog.findViewById(R.id.edt_name);
        final EditText edt_phone=bottomSheetDialog.findViewById(R.id.edt_phone);
        //imagepick
        Button btnAttachment=bottomSheetDialog.findViewById(R.id.btnAttachment);
        // The imageView field is pointed at this sheet's preview, so the camera and gallery
        // handlers draw into the sheet that is open.
        imageView=bottomSheetDialog.findViewById(R.id.imgview);
        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        final EditText edt_state=bottomSheetDialog.findViewById(R.id.edt_state);
        final EditText edt_distributor=bottomSheetDialog.findViewById(R.id.edt_distributor);

        // Refreshes the stored state list; the distributor button below does the same for
        // distributors.
        ImageButton btn_updateState =  bottomSheetDialog.findViewById(R.id.btn_updateState);
        btn_updateState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrefresh=true;
                LoadStateApi();
            }
        });
        ImageButton btn_updateDistributor =  bottomSheetDialog.findViewById(R.id.btn_updateDistributor);
        btn_updateDistributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrefresh=true;
                LoadDistributorApi();
            }
        });
        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                @SuppressLint("ResourceType") View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) promptView.findViewById(R.id.listor);
                SearchView searchView = (SearchView) promptView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
                builder.setTitle("Select state");
                builder.setView(promptView);

                loadStateData();
                final AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawableResource(R.color.white);
                alert11.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        String pickedName = ((TextView) v.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) v.findViewById(R.id.lblproname)).getText().toString();
                        edt_state.setText(pickedName);
                        // state keeps the StateCode, which is sent as State when the customer is
                        // added.
                        state = pickedId;
                        alert11.dismiss();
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
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                @SuppressLint("ResourceType") View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) promptView.findViewById(R.id.listor);
                SearchView searchView = (SearchView) promptView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
                builder.setTitle("Select distributor");
                builder.setView(promptView);

                loadDistributorData();
                final AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawableResource(R.color.white);
                alert11.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                        String pickedName = ((TextView) v.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) v.findViewById(R.id.lblproname)).getText().toString();
                        edt_distributor.setText(pickedName);
                        // distributor keeps the picked id, which is sent as Distributor.
                        distributor = pickedId;
                        alert11.dismiss();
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

        Button btndone =  bottomSheetDialog.findViewById(R.id.btnDone);
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Company and name must be non-empty as typed, and spaces count as content. The
                // phone must be exactly 10 characters. Only the first failing check is shown.
                if(edt_companyName.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please insert Company Name",Toast.LENGTH_SHORT).show();
                }
                else if(edt_name.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please insert Name",Toast.LENGTH_SHORT).show();
                }
                else if(edt_phone.getText().toString().length()!=10){
                    Toast.makeText(getApplicationContext(),"Please insert valid phone",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    boolean isInserted=false;
                    // Online, the customer is posted and selected_cid is filled later, when the
                    // reply arrives; isInserted stays false, so the database read below is
                    // skipped. Offline, the row goes to the local database and, if it is stored,
                    // the newest row's id becomes selected_cid.
                    if(appconstant.isNetworkAvailable(getApplicationContext())){
                        // photoid is "0" unless an upload has returned a last_id before Done is
                        // pressed.
                        String mainUrl="&CompanyName="+Uri.encode(edt_companyName.getText().toString())+"&Distributor="+distributor+
                                "&State="+state+"&Name="+Uri.encode(edt_name.getText().toString())+"&Phone="+Uri.encode(edt_phone.getText().toString())+
                                "&VCardPhoto="+photoid;
                        ApiinsertCustomer(mainUrl);
                    }
                    else{
                        isInserted=dbhelper.insertPartyName(edt_companyName.getText().toString(),distributor,edt_name.getText().toString(),state,edt_phone.getText().toString());
                    }
                    if (isInserted == true) {
                        Log.d("Data inserted=","yes");
                        Cursor res = dbhelper.getParty();

                        // moveToLast picks the newest row, which is taken to be the one just
                        // inserted.
                        if (res.moveToLast()) {
                            selected_cid = String.valueOf(res.getInt(res.getColumnIndex("id")));
                            Log.d("id inserted======", selected_cid);
                        }
                        res.close();
                    }
                    else{
                        Log.d("Data inserted=","No");
                    }
                    // The main form shows the contact name, not the company. The sheet closes at
                    // once, even while the online insert is still pending.
                    edt_customer.setText(edt_name.getText().toString());
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.show();
    }
    //show bottom Sheet Dialog for product
    private void showBottomSheetDialogForPeoduct() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ExhibitionOrderActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_multiitem);
        list_product=bottomSheetDialog.findViewById(R.id.list_product);
        SearchView searchView=bottomSheetDialog.findViewById(R.id.search);
        Button btn_close = (Button) bottomSheetDialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        if(array_itemsList.size()>0){
            adapterMulti = new Adapter_multiselect(array_itemsList, ExhibitionOrderActivity.this);
            list_product.setAdapter(adapterMulti);
        }
        else{
            loadProductData();
        }
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterMulti.getFilter().filter(newText);
                return false;
            }
        });
        bottomSheetDialog.show();
    }

    //insert customer
    public void ApiinsertCustomer(String string){
        // Only a "true" reply changes selected_cid, setting it to the server's inserted id;
        // otherwise selected_cid keeps whatever it held before.
        Log.d("imgurl==",string);
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                if(output.getString("response").equals("true")) {
                    selected_cid=output.getString("inserted");
                }
            }
        }).execute(appconstant.r_insertcustomer +string);
    }
    //select image
    private void selectImage() {
        // Utility.checkPermission is called for every choice, and the camera or gallery opens only
        // when it returns true. The chosen label is kept in userChoosenTask.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ExhibitionOrderActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(ExhibitionOrderActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                }else if (items[item].equals("Select pdf")) {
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
    //Gallery for image
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }
    //intent for camera
    private void cameraIntent() {
        // Launched without an output URI, so the result carries only a small bitmap in its extras.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    //on activity pick image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results with one of the two request codes are handled. A cancelled pick
        // leaves the earlier preview and photoid as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }
    private void onCaptureImageResult(Intent data) {
        // The "data" extra holds the small Bitmap that the capture activity returns, and that
        // bitmap is what gets shown and uploaded.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 90. The same bytes are written to a file in external
        // storage named by the current milliseconds, and then Base64-encoded for upload.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".JPEG");

        FileOutputStream fo;
        // A write failure is only logged. The preview and the upload still go ahead, because both
        // use the in-memory bytes.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(thumbnail);
        byteArray = bytes.toByteArray();
        encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        Log.d("Imagestring:", encodedImage);
        // Uploading Image
        new AsyncCaller().execute();
    }
    //select from gallery
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the full image behind the returned URI. A null intent or a read error
                // leaves bm null.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stops before the preview and the upload, so photoid keeps its earlier value.
        if (bm == null) {
            Toast.makeText(ExhibitionOrderActivity.this, "image not uploaded", Toast.LENGTH_LONG).show();
            return;
        }

        imageView.setImageBitmap(bm);
        imageView.setVisibility(View.VISIBLE);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 here, against 90 for camera shots; the bytes are Base64-encoded and uploaded
        // the same way.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        byteArray = byte_arr;
        String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
        encodedImage= image_str;
        Log.d("Imagestring:", encodedImage);
        // Uploading Image
        new AsyncCaller().execute();

    }

    /**
     * Rebuilds every product-derived value from array_itemsList: the names shown in edt_product,
     * the comma-joined ids and quantities sent on submit, the total quantity, and net weight times
     * quantity summed for the purity groups. It runs after every add, plus and minus, so these
     * values always match the current flags and counts.
     */
    public void setSelectedProduct(){
        selected_product="";
        selected_qty="";
        String strTotal="";
        String sep="";
        int total=0;
        float netwt_76=0;
        float netwt_92=0;
        for (int i=0;i<array_itemsList.size();i++){
            if(array_itemsList.get(i).getSelected().equals("1")){
                strTotal +=sep+array_itemsList.get(i).getName();
                selected_product +=sep+array_itemsList.get(i).getId();
                selected_qty +=sep+array_itemsList.get(i).getTotal();
                total +=array_itemsList.get(i).getTotal();
                // Purity is a float compared with ==, so only a value that parsed to exactly 92 or
                // 76 is summed; 91.6 adds to neither total. Example: id 12 (net 10.5, purity 92,
                // quantity 2) and id 15 (net 4, purity 76, quantity 3) give "12,15", "2,3", total
                // 5, Purity 92 21 and Purity 76 12.
                if(array_itemsList.get(i).getPurity()==92){
                    netwt_92 += array_itemsList.get(i).getNetwt()*array_itemsList.get(i).getTotal();
                }
                else if(array_itemsList.get(i).getPurity()==76){
                    netwt_76 +=array_itemsList.get(i).getNetwt()*array_itemsList.get(i).getTotal();
                }
                sep=",";
            }
        }
        edt_product.setText(strTotal);
        // At most two fraction digits, so 21.333 shows as 21.33.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        TextView txt_qty=(TextView) findViewById(R.id.txt_qty);
        txt_qty.setText("Total Qty :"+total);

        TextView txt_purity76=(TextView) findViewById(R.id.txt_purity76);
        txt_purity76.setText("Purity 76 :"+df.format(netwt_76));

        TextView txt_purity92=(TextView) findViewById(R.id.txt_purity92);
        txt_purity92.setText("Purity 92 :"+df.format(netwt_92));

    }

    //CLASS_ FOR ASYNCTASK EXECUTE IMAGE TO server
    private class AsyncCaller extends AsyncTask<Void, Void, String> {
        /**
         * Built with the task object. onPreExecute shows it, and onPostExecute dismisses it
         * whatever the outcome.
         */
        ProgressDialog ProgressDialog = new ProgressDialog(ExhibitionOrderActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread

            ProgressDialog.setMessage("\tUploading Image ...");
            ProgressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread. It posts the current encodedImage as the form field image,
            // together with MediaFolder, to UPLOAD_URL, and returns the reply body as text.
            String url = UPLOAD_URL;
            String responeText1 = "";
            Log.i(TAG, "Starting Upload...");
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("image", encodedImage));
            nameValuePairs.add(new BasicNameValuePair("MediaFolder", "api/img/"));
            // Any exception, whether from the network or from reading the reply, is logged and
            // leaves the empty string as the result.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                String responseText = EntityUtils.toString(response.getEntity());
                Log.i(TAG, "doFileUpload Response main : "+ responseText);
                responeText1 = responseText;
            } catch (Exception e) {
                Log.i("Error", e.toString());
            }
            return responeText1;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialog.dismiss();
            try {
                progress.setVisibility(View.GONE);
                // An empty or non-JSON reply throws JSONException here; photoid keeps its value
                // and the toast below tells so.
                JSONObject output=new JSONObject(result.toString());

                String resp = output.getString("response");
                Log.d("Data=", String.valueOf(output));
                if (resp.equals("true")) {
                    JSONObject jobj = output.getJSONObject("data");
                    photoid=jobj.getString("last_id");
                } else {
                    Toast.makeText(getApplicationContext(), "image not uploaded", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "image not uploaded", Toast.LENGTH_LONG).show();
            }
        }
    }

    //custom adapter class for advance items
    public class Adapter_Advance extends ArrayAdapter<ClassAdvanceItem> {
        /**
         * itemlist is the itemAdvance list itself, as passed by the save handler in
         * setAdvanceData.
         */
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
            // A new row is inflated on every call; convertView is not reused.
            @SuppressLint("ResourceType") View listViewItem = inflater.inflate(R.layout.list_advance, null, true);

            TextView txtMode =  listViewItem.findViewById(R.id.txtMode);
            TextView txt_weight =  listViewItem.findViewById(R.id.txt_weight);
            TextView txt_purity =  listViewItem.findViewById(R.id.txt_purity);
            Button btn_close =  listViewItem.findViewById(R.id.btn_close);

            final ClassAdvanceItem item = itemlist.get(position);
            txtMode.setText("Mode of payment: " +  item.getMode());
            txt_weight.setText("Amt/Wt:" + item.getAmount());
            txt_purity.setText("Reference/Purity: " + item.getReference());

            // Removal uses the position captured when the row was drawn. notifyDataSetChanged
            // redraws the rows so each gets its new position, and the list height is then
            // recomputed for one row fewer.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemAdvance.remove(position);
                    adapterAdvance.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(listview_Advance);
                }
            });
            return listViewItem;
        }
    }
}
