/*
 * Shows the items issued to the logged-in user between two dates, fetched as JSON with Volley GET
 * requests. initialization reads the stored login, defaults the range to ten days before today
 * through today, and ends with apiCallingFunction, so the first fetch always has both dates set.
 * ApiGetDATA fills array_orderReview, which is the same list object AdapterOrderReview shows and
 * that its search filter rewrites. Each row can open a bottom sheet, and showBottomSheetDialog
 * must assign txt_error and listview_Advance before ApiGetAdvanceData fills them through
 * Adapter_Advance. Both date pickers share myCalendar and use check to say which end of the range
 * they set.
 */
package com.normelin.reesignature;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.ClassAdvanceItem;
import com.normelin.reesignature.model.ClassOrderReview;
import com.normelin.reesignature.model.appconstant;
import com.squareup.picasso.Picasso;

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

public class IssuedItemsActivity extends AppCompatActivity  {
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;

    String userid="";
    String mobileno="";
    String username="";
    ImageButton img_back_search,img_search;
    SearchView editsearch;
    /**
     * The same list object is handed to AdapterOrderReview, so clearing it in a response or
     * refilling it in filter changes what the adapter shows.
     */
    List<ClassOrderReview> array_orderReview;
    ListView listview_orderRebiew;
    AdapterOrderReview adapterOrderReview;
    TextView txt_title;
    RelativeLayout rel_searchHeader,rel_header;
    Calendar myCalendar;
    Button btnBack;
    TextView btnfromdate,btntodate;
    /**
     * Stays 0 until a picker opens; 1 means the to date and 2 the from date. Only 0 applies the
     * ten-day offset in updatefromdate.
     */
    int check;
    /**
     * Both hold yyyy-MM-dd text for the query string and are set in initialization before the
     * first fetch.
     */
    String fromdate,todate;
    /**
     * These three are reassigned for each bottom sheet, so a detail response fills whichever sheet
     * was opened last.
     */
    List<ClassAdvanceItem> itemAdvance;
    ListView listview_Advance;
    Adapter_Advance adapterAdvance;
    TextView txt_error;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issued_items);
        // Without a network at creation, initialization never runs: no listeners are set, no fetch
        // is made, and the view fields stay null.
        if(appconstant.isNetworkAvailable(getApplicationContext())) {
            initialization();
        }
    }
    
    public void initialization(){
        // The login entries are read once here, and userid is empty if nobody is stored.
        loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        userid = loginpref.getString("userid", "");
        loginpref.getString("role", "");
        // The email value is kept as username and is sent, URL-encoded, as the m parameter when a
        // row's document icon is tapped.
        username = loginpref.getString("email", "");
        progress = (ProgressBar) findViewById(R.id.progress);

        listview_orderRebiew = (ListView)findViewById(R.id.listview_review);
        // The adapter is built only after the first successful response, so until then the list
        // view has none.
        array_orderReview = new ArrayList<>();
       
        txt_title = (TextView)findViewById(R.id.txt_title);
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_back_search = (ImageButton)findViewById(R.id.img_back_search);
        img_search = (ImageButton)findViewById(R.id.img_search);
        rel_searchHeader = (RelativeLayout)findViewById(R.id.header1);
        rel_header = (RelativeLayout)findViewById(R.id.header);
        editsearch = (SearchView) findViewById(R.id.search);
        // Swaps the normal header for the search header; setIconified(false) expands the
        // SearchView and requestFocusFromTouch gives it focus.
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
        // Only swaps the headers back; the query text and any filter applied to the list stay as
        // they were.
        img_back_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_searchHeader.setVisibility(View.GONE);
                rel_header.setVisibility(View.VISIBLE);
            }
        });
        // Starts at the current time and is shared by both pickers, so each dialog opens on the
        // last date picked in either one.
        myCalendar = Calendar.getInstance();
        btnfromdate = (TextView) findViewById(R.id.txt_fromdt);
        btntodate = (TextView)findViewById(R.id.txt_todt);
        // Order matters: updateLabel sets todate to today, then updatefromdate, with check still
        // 0, sets fromdate ten days earlier from the same calendar.
        try {
            updateLabel();
            updatefromdate();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // One listener serves both dialogs; check, set by the button that opened the dialog,
        // decides which label and field change.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Picking a date only updates the label and field; no request is made until the
                // refresh button is pressed.
                if(check==1){
                    try {
                        updateLabel();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else if(check==2){
                    try {
                        updatefromdate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

        };

        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the dialog shows, because onDateSet reads it when the user
                // confirms.
                check=2;
                DatePickerDialog dialog = new DatePickerDialog(IssuedItemsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days after the current moment cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check=1;
                DatePickerDialog dialog = new DatePickerDialog(IssuedItemsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // Refreshes with whatever fromdate and todate hold now.
        Button btn_refresh = (Button)findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiCallingFunction();
            }
        });
        apiCallingFunction();
    }

    /**
     * Writes the label in dd-MM-yy and todate in yyyy-MM-dd from the same calendar; for day 9 of
     * month 4 the label reads "To: 09-04-" plus the two-digit year.
     */
    private void updateLabel() throws ParseException {
        String myFormat = "dd-MM-yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        btntodate.setText("To: "+sdf.format(myCalendar.getTime()));
        SimpleDateFormat sdfss = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        todate =sdfss.format(myCalendar.getTime());
        Log.d("Selected date==",todate);

    }
    /**
     * Formatting and parsing back through dd-MM-yy drops the time of day, leaving midnight of the
     * chosen day. Calendar.add then rolls across month ends: day 5 minus ten days gives day 26 of
     * a preceding 31-day month.
     */
    private void updatefromdate() throws ParseException {
        String myFormat = "dd-MM-yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String formattedDate = sdf.format(myCalendar.getTime());
        Date d = sdf.parse(formattedDate);

        // Only the startup call reaches this branch; once a picker has been used, check is 1 or 2
        // and the picked date is used directly.
        if(check==0){
            Calendar cal=Calendar.getInstance();
            cal.setTime(d);
            int days=10;
            cal.add(Calendar.DATE, -days);//10 days before
            fromdate = sdf.format(cal.getTime());
            btnfromdate.setText("From: "+fromdate);
            SimpleDateFormat sdfss = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fromdate =sdfss.format(cal.getTime());
            Log.d("Selected date==",fromdate);
        }
        else {
            btnfromdate.setText("From: "+sdf.format(myCalendar.getTime()));
            SimpleDateFormat sdfss = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fromdate =sdfss.format(myCalendar.getTime());
            Log.d("Selected date==",fromdate);
        }
    }
    /**
     * The values are appended as they stand, without encoding; userid is empty when no login is
     * stored.
     */
    private void apiCallingFunction() {
        ApiGetDATA(appconstant.r_itemissued + "&ID=" + userid+"&from_date="+fromdate+"&end_date="+todate);
    }

    public void ApiGetDATA(String url) {
        // The bar is hidden when a response arrives; the error listener only logs.
        progress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progress.setVisibility(View.GONE);
                            JSONObject obj = new JSONObject(response);
                            // The list is emptied before the response flag is checked. A response
                            // that is not "true" therefore leaves array_orderReview empty, and no
                            // new adapter is set; the current one is told, so it shows the list empty.
                            array_orderReview.clear();
                            if (adapterOrderReview != null) {
                                adapterOrderReview.notifyDataSetChanged();
                            }
                            // The flag is compared as the string "true", so a JSON boolean true
                            // also matches because getString turns it into that text.
                            if (obj.getString("response").equals("true")) {
                                JSONArray jsonArray = obj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = jsonArray.getJSONObject(i);
                                    ClassOrderReview cls = new ClassOrderReview();
                                    // getString throws if a key is absent, which ends the loop; no
                                    // new adapter is set then, though the items already added stay
                                    // in array_orderReview.
                                    cls.setId(data.getString("issueID"));
                                    cls.setOrderid(data.getString("OrderFormID"));
                                    cls.setNetwt(data.getString("NetWt"));
                                    cls.setQty(data.getString("Qty"));
                                    cls.setPurity(data.getString("ProductPurity"));
                                    cls.setDate(data.getString("IssueDate"));
                                    cls.setDispatchDate(data.getString("RequiredDate"));
                                    cls.setIssuedby(data.getString("IssuedBy"));
                                    cls.setInstructions(data.getString("Instructions"));
                                    // The check on the text "null" is needed because getString
                                    // turns a JSON null into that string. Otherwise the product's
                                    // own media folder and name are used.
                                    if(data.getString("MediaFolder")!=null && !data.getString("MediaFolder").isEmpty() && !data.getString("MediaFolder").equals("null")) {
                                        cls.setImage(data.getString("MediaFolder") + data.getString("MediaName"));
                                    }
                                    else {
                                        cls.setImage(data.getString("ProductMediaFolder") + data.getString("ProductMedia"));
                                    }
                                    array_orderReview.add(cls);
                                }
                                // A fresh adapter is built on each success, and its constructor
                                // copies the list as the full set that search filters against.
                                adapterOrderReview = new AdapterOrderReview(array_orderReview, IssuedItemsActivity.this);
                                listview_orderRebiew.setAdapter(adapterOrderReview);
                                progress.setVisibility(View.GONE);
                                editsearch.setQueryHint("Search...");
                                // Set again on each success so that typing always filters through
                                // the newest adapter.
                                editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String s) {
                                        adapterOrderReview.filter(s);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", String.valueOf(error));

            }
        }) {
            // Empty, since all parameters are carried in the GET URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Each attempt waits up to 50,000 ms. retry logs and rethrows the error, so it is not retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return (int) 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return (int) 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=", String.valueOf(error));
                throw error;
            }
        });
        // Queued under the tag "req" through AppController.
        AppController.getInstance().addToRequestQueue(request, "req");
    }
    /**
     * itemlist is the caller's list and is what the view displays; arraylist is a separate copy
     * taken at construction, so filtering can restore every item.
     */
    public class AdapterOrderReview extends ArrayAdapter<ClassOrderReview> {
        private List<ClassOrderReview> itemlist;
        private Context mCtx;
        private ArrayList<ClassOrderReview> arraylist;

        public AdapterOrderReview(List<ClassOrderReview> itemlist, Context mCtx) {
            super(mCtx, R.layout.listview_issue_item, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(itemlist);

        }

        /**
         * Counting itemlist means the count follows the current filter, not the full copy.
         */
        public int getCount(){
            return  itemlist.size();
        }
        public long getItemId(int position) {
            return position;
        }

        public ClassOrderReview getItem(int position) {
            return itemlist.get(position);

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View listViewItem = inflater.inflate(R.layout.listview_issue_item, null, true);
            final TextView txtname = (TextView) listViewItem.findViewById(R.id.txtname);
            TextView txt_netwt = (TextView) listViewItem.findViewById(R.id.txt_netwt);
            TextView txt_issue_date = (TextView) listViewItem.findViewById(R.id.txt_issue_date);
            TextView txt_issueBy = (TextView) listViewItem.findViewById(R.id.txt_issueBy);
            TextView txt_reqby_date = (TextView) listViewItem.findViewById(R.id.txt_reqby_date);
            ImageView img_inst = (ImageView) listViewItem.findViewById(R.id.img_inst);
            ImageView img_list = (ImageView) listViewItem.findViewById(R.id.img_list);
            ImageView img_pdf = (ImageView) listViewItem.findViewById(R.id.img_pdf);
            TextView txt_piece = (TextView) listViewItem.findViewById(R.id.txt_piece);
            ImageView list_image = (ImageView)listViewItem.findViewById(R.id.list_image);

            final ClassOrderReview product = itemlist.get(position);

            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);

            txtname.setText(product.getOrderid());
            // Only plain decimal numbers such as "12.3456" are reformatted, here to "12.35", with
            // at most two fractional digits and locale grouping. Any other weight text is shown
            // unchanged.
            // Purity takes the same check. For example, "91.6" displays as "(91.6)".
            String purity = product.getPurity().matches("\\d+(?:\\.\\d+)?") ? format.format(Float.parseFloat(product.getPurity())) : product.getPurity();
            if(product.getNetwt().matches("\\d+(?:\\.\\d+)?")){
                txt_netwt.setText("Net: "+format.format(Float.parseFloat(product.getNetwt())) +" ("+purity +")");
            }
            else {
                txt_netwt.setText("Net: "+product.getNetwt() +" ("+purity +")");
            }

            txt_issueBy.setText(product.getIssuedby());
            // Both dates go through parseDateToddMMyyyy, which gives null on unparseable text, so
            // the row then reads "Issue Dt.:null".
            txt_issue_date.setText("Issue Dt.:"+parseDateToddMMyyyy(product.getDate()));
            txt_reqby_date.setText("Req Dt.:"+parseDateToddMMyyyy(product.getDispatchDate()));
            // Only an exactly empty string hides the icon; whitespace-only instructions still show
            // it.
            if(product.getInstructions().equals("")){
                img_inst.setVisibility(View.GONE);
            }else {
                img_inst.setVisibility(View.VISIBLE);
            }
            img_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mCtx is the activity passed at construction, which the dialog needs as its
                    // context.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mCtx);
                    alertDialog.setTitle(product.getOrderid()+" - Instructions");
                    alertDialog.setMessage(product.getInstructions());
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.show();
                }
            });
            img_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The issue id drives the detail request and the order id titles the sheet.
                    showBottomSheetDialog(product.getId(),product.getOrderid());
                }
            });
            img_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the username is encoded; the issue id is inserted as received.
                    String url = appconstant.mainAjex + "order-view-karigar.php?ID="+product.getId()+"&m=" + Uri.encode(username);
                    Log.d("url=",url);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
            String cat=product.getQty();
            txt_piece.setText("Qty: "+cat);

            // The server's relative path is joined to the image prefix; the noimage drawable shows
            // while loading and if the load fails.
            String imagePath= appconstant.image+product.getImage();
            Picasso.get().load(imagePath)
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .into(list_image);


            listViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            return listViewItem;
        }
        /**
         * Case-insensitive substring match on the order id: "ab" keeps "XAB12" and drops "XY12".
         * An empty query restores every item from the copy.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Because itemlist is array_orderReview, this clears the activity's list as well.
            itemlist.clear();
            if (charText.length() == 0) {
                itemlist.addAll(arraylist);
            } else {
                for (ClassOrderReview lt : arraylist) {

                    if (lt.getOrderid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        itemlist.add(lt);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * listview_Advance and txt_error must already be assigned by showBottomSheetDialog, or the
     * response handler has no views to fill.
     */
    public void ApiGetAdvanceData(String weburl){
        progress.setVisibility(View.VISIBLE);
        Log.d("url=",appconstant.r_itemDetail+weburl);
        StringRequest request = new StringRequest(Request.Method.GET, appconstant.r_itemDetail+weburl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progress.setVisibility(View.GONE);
                            JSONObject obj = new JSONObject(response);
                            // A new list per response, so an earlier sheet's items are never mixed
                            // in.
                            itemAdvance= new ArrayList<>();
                            if(obj.getString("response").equals("true")){
                                // A missing data key leaves the list empty, which leads to the
                                // "Data not found!" text below.
                                if(obj.has("data")) {
                                    JSONArray jsonArray = obj.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                                        ClassAdvanceItem cls = new ClassAdvanceItem();
                                        cls.setName(jsonobject.getString("ItemIssued"));
                                        cls.setWeight(jsonobject.getString("Wt"));
                                        cls.setPcs(jsonobject.getString("RcvdPcs"));
                                        cls.setDesc(jsonobject.getString("Description"));
                                        itemAdvance.add(cls);
                                    }
                                }
                                // Built with the application context, unlike the order adapter,
                                // which gets the activity.
                                adapterAdvance=new Adapter_Advance(itemAdvance,getApplicationContext());
                                listview_Advance.setAdapter(adapterAdvance);
                                progress.setVisibility(View.GONE);
                                // With items the error text is hidden; with none its text is
                                // replaced. A response not "true" changes neither view.
                                if(itemAdvance.size()>0){
                                    txt_error.setVisibility(View.GONE);
                                }
                                else {
                                    txt_error.setText("Data not found!");
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", String.valueOf(error));

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return (int) 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return (int) 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=", String.valueOf(error));
                throw error;
            }
        });
        AppController.getInstance().addToRequestQueue(request, "req");
    }
    /**
     * Shows each detail item from the list given to it; there is no filtering or copy here.
     */
    public class Adapter_Advance extends ArrayAdapter<ClassAdvanceItem> {
        private List<ClassAdvanceItem> itemlist;
        private Context mCtx;

        public Adapter_Advance(List<ClassAdvanceItem> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_itemdetail, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(final int position, final View view, final ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View listViewItem = inflater.inflate(R.layout.list_itemdetail, null, true);
            // Despite their names, these views show the item name, weight, pieces and description.
            TextView txtlocation=(TextView)listViewItem.findViewById(R.id.txt_name);
            final TextView txtdate=(TextView)listViewItem.findViewById(R.id.txt_weight);
            TextView txt_amt=(TextView)listViewItem.findViewById(R.id.txt_pcs);
            TextView txt_description=(TextView)listViewItem.findViewById(R.id.txt_description);

            final ClassAdvanceItem product = itemlist.get(position);
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);

            txtlocation.setText(product.getName());
            // Numeric weight and pieces are shown with at most two fractional digits, so "3.0"
            // displays as "3". Any other text is shown unchanged.
            txtdate.setText("Weight:"+(product.getWeight().matches("\\d+(?:\\.\\d+)?") ? format.format(Float.parseFloat(product.getWeight())) : product.getWeight()));
            txt_amt.setText("Pcs/Lines: "+(product.getPcs().matches("\\d+(?:\\.\\d+)?") ? format.format(Float.parseFloat(product.getPcs())) : product.getPcs()));
            txt_description.setText(product.getDesc());
            return listViewItem;
        }
    }
    /**
     * The request starts before the sheet is shown and fills it asynchronously when the response
     * arrives.
     */
    private void showBottomSheetDialog(String id, String orderid) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(IssuedItemsActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_items);

        Button btn_list = (Button) bottomSheetDialog.findViewById(R.id.btn_list);
        btn_list.setText(orderid+" - Items issued");
        // Stored in activity fields because the response handler in ApiGetAdvanceData reads them.
        txt_error = (TextView) bottomSheetDialog.findViewById(R.id.txt_error);
        listview_Advance = (ListView)bottomSheetDialog.findViewById(R.id.list_advance);
        ApiGetAdvanceData("&ID="+id);

        bottomSheetDialog.show();

    }
    /**
     * Converts year-month-day text to day-month without the year, using default-locale formats; a
     * value with month 03 and day 07 yields "07-03". Parsing reads the leading date and ignores
     * any trailing text, such as a time.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            // On failure the trace is printed and str stays null, which callers append as is.
            e.printStackTrace();
        }
        return str;
    }
}
