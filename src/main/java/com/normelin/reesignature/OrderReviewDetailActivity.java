/*
 * Loads one order's line items from the server and shows them in a list with totals, plus a bottom
 * sheet of advance payments. initialization reads the login preferences and the launching Intent's
 * extras, wires the buttons, then ApiGetDATA sends a Volley GET. Its response fills
 * array_orderReview for the main list, itemAdvance for the bottom sheet and mobileno for the PDF
 * link, then calls showTotalqty. The bottom sheet and the PDF button read this shared state when
 * tapped. Before the response arrives, they show an empty advance list and a link with an empty m
 * parameter. Two inner ArrayAdapters render the rows.
 */
package com.normelin.reesignature;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.ClassAdvanceItem;
import com.normelin.reesignature.model.ClassOrderReview;
import com.normelin.reesignature.model.appconstant;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReviewDetailActivity extends AppCompatActivity {
    List<ClassOrderReview> array_orderReview;
    AdapterOrderReview adapterOrderReview;
    List<ClassAdvanceItem> itemAdvance;
    Adapter_Advance adapterAdvance;
    ListView listview_orderRebiew,listview_Advance;
    ProgressBar progress;
    SharedPreferences loginpref;
    String userid="";
    SharedPreferences.Editor logeditor;
    Button btnBack,btn_pdf;
    TextView txt_title;
    /**
     * Empty until the response's first customer Phone is parsed; it is appended as the m parameter
     * of the PDF link.
     */
    String mobileno="";
    String narration="";
    /**
     * Copied from the Intent extras in initialization and shown only in the advance bottom sheet.
     */
    String bookingrate="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review_detail);
        // Without a network, initialization is skipped, so no views are bound, no listeners are
        // set and no request is sent; the screen shows only the inflated layout.
        if(appconstant.isNetworkAvailable(this.getApplicationContext())){
            initialization();
        }
    }

    public void initialization()
    {
        loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        userid = loginpref.getString("userid", "");
        String role=loginpref.getString("role","");
        mobileno="";
        progress=(ProgressBar)findViewById(R.id.progress);
        listview_orderRebiew=(ListView)findViewById(R.id.listview_review);
        array_orderReview=new ArrayList<>();
        itemAdvance=new ArrayList<>();
        txt_title=(TextView)findViewById(R.id.txt_title);
        btn_pdf=(Button)findViewById(R.id.btn_pdf);
        // Only role values "1" and "4" make the PDF button visible; for any other role its
        // visibility is whatever the layout declares.
        if (role.equals("1"))
        {
            btn_pdf.setVisibility(View.VISIBLE);

        }
        else if (role.equals("4")) {
            btn_pdf.setVisibility(View.VISIBLE);
        }
        btnBack=(Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_title.setText(getIntent().getStringExtra("name"));
        // The id extra gets the "&OrderFormID=" prefix so it can be appended straight to the
        // endpoint string, e.g. id "15" adds "&OrderFormID=15"; a missing extra is concatenated as
        // the text "null".
        String id="&OrderFormID="+getIntent().getStringExtra("id");
        bookingrate=getIntent().getStringExtra("bookingrate");
        narration=getIntent().getStringExtra("narration");
        // Volley delivers the response later on the main thread, so the listeners set below are in
        // place before the response fills the shared fields.
        ApiGetDATA(id);
        Button btnViewAdv=(Button)findViewById(R.id.btn_viewAdvance);
        btnViewAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });

        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw id extra, not the prefixed string, and mobileno as it stands at tap
                // time, so a tap before the response arrives sends an empty m.
                String url= appconstant.mainAjex + "order-view.php?id=" + getIntent().getStringExtra("id")+"&m="+mobileno;
                Log.d("url=",url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }
    /**
     * Builds a new dialog on each tap, showing narration, bookingrate and the current itemAdvance
     * rows.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(OrderReviewDetailActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_advance);
        TextView txt_error=(TextView)bottomSheetDialog.findViewById(R.id.txt_error);
        TextView txt_narration=(TextView)bottomSheetDialog.findViewById(R.id.txt_narration);
        TextView txt_rate=(TextView)bottomSheetDialog.findViewById(R.id.txt_rate);

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        txt_narration.setText(narration);
        // bookingrate must parse as a float here; DecimalFormat keeps at most two fraction digits,
        // e.g. "5432.567" shows as 5,432.57 in an English locale.
        txt_rate.setText(df.format(Float.parseFloat(bookingrate)));

        listview_Advance=(ListView)bottomSheetDialog.findViewById(R.id.list_advance);
        // With no advances, txt_error keeps the visibility the layout gives it.
        if (itemAdvance.size()>0) {
            txt_error.setVisibility(View.GONE);
        }
        // The adapter wraps itemAdvance itself, so the sheet lists whatever the response has added
        // by the time of the tap.
        adapterAdvance=new Adapter_Advance(itemAdvance,getApplicationContext());
        listview_Advance.setAdapter(adapterAdvance);

        bottomSheetDialog.show();
    }
    /**
     * Same parsing as ApiGetDATA, but the request goes through Function.JsonTask and arrives as
     * a parsed JSONObject.
     */
    private void ApiGetData(final String id) {
        progress.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask =new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                array_orderReview.clear();
                if (output.getString("response").equals("true")) {
                    JSONArray ja=output.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        ClassOrderReview model=new ClassOrderReview();
                        model.setId(obj.getString("ID"));
                        model.setName(obj.getString("Name"));
                        model.setGrosswt(obj.getString("GrossWt"));
                        model.setNetwt(obj.getString("NetWt"));
                        model.setQty(obj.getString("Qty"));
                        model.setPurity(obj.getString("Purity"));
                        model.setImage(obj.getString("MediaFolder") + obj.getString("ProductPhoto"));
                        array_orderReview.add(model);
                    }
                    adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewDetailActivity.this);
                    listview_orderRebiew.setAdapter(adapterOrderReview);
                    progress.setVisibility(View.GONE);

                    if (!(output.getString("adv").equals("Data Not Found"))) {
                        JSONArray ja1 = output.getJSONArray("adv");
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject obj = ja1.getJSONObject(i);
                            ClassAdvanceItem model1 = new ClassAdvanceItem();
                            model1.setMode(obj.getString("payMode"));
                            model1.setModeid(obj.getString("ModesID"));
                            model1.setReference(obj.getString("RefPurity"));
                            model1.setAmount(obj.getString("AmtWt"));
                            itemAdvance.add(model1);
                        }
                    }
                    JSONArray ja1 = output.getJSONArray("customer");
                    JSONObject obj=ja1.getJSONObject(0);
                    mobileno=obj.getString("Phone");
                    showTotalqty();
                }
            }
        });
        // The request URL is built the same way as in ApiGetDATA, from r_orderreviewDetail plus
        // the prefixed id.
        asyncTask.execute(appconstant.r_orderreviewDetail+id);
    }
    public void ApiGetDATA(final String id)
    {
        progress.setVisibility(View.VISIBLE);
        // GET to r_orderreviewDetail with the id string appended; the id already starts with "&",
        // so the endpoint constant must end where a query parameter can follow.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,appconstant.r_orderreviewDetail+id, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    // Hiding the progress bar before parsing means it also disappears when parsing
                    // throws.
                    progress.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);
                    // Clearing first keeps the item list to the rows of this response.
                    array_orderReview.clear();
                    // Success is the string "true" in "response"; any other value leaves the
                    // lists, adapter and totals untouched.
                    if (obj.getString("response").equals("true")) {
                        JSONArray ja=obj.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj1 = ja.getJSONObject(i);
                            ClassOrderReview model=new ClassOrderReview();
                            // Each getString throws JSONException on a missing key, which jumps to
                            // the catch. Rows parsed so far stay in array_orderReview, but no
                            // adapter is set and no totals are shown.
                            model.setId(obj1.getString("ID"));
                            model.setName(obj1.getString("Name"));
                            model.setGrosswt(obj1.getString("GrossWt"));
                            model.setNetwt(obj1.getString("NetWt"));
                            model.setQty(obj1.getString("Qty"));
                            model.setPurity(obj1.getString("Purity"));
                            // The stored image path is MediaFolder followed by ProductPhoto; the
                            // row adapter adds appconstant.image in front.
                            model.setImage(obj1.getString("MediaFolder") + obj1.getString("ProductPhoto"));
                            array_orderReview.add(model);
                        }
                        adapterOrderReview = new AdapterOrderReview(array_orderReview, OrderReviewDetailActivity.this);
                        listview_orderRebiew.setAdapter(adapterOrderReview);
                        progress.setVisibility(View.GONE);

                        // "adv" holds either the text "Data Not Found" or an array of advance
                        // entries; only the array form is parsed.
                        if (!(obj.getString("adv").equals("Data Not Found"))) {
                            JSONArray ja1 = obj.getJSONArray("adv");
                            for (int i = 0; i < ja1.length(); i++) {
                                JSONObject obj1 = ja1.getJSONObject(i);
                                ClassAdvanceItem model1 = new ClassAdvanceItem();
                                model1.setMode(obj1.getString("payMode"));
                                model1.setModeid(obj1.getString("ModesID"));
                                model1.setReference(obj1.getString("RefPurity"));
                                model1.setAmount(obj1.getString("AmtWt"));
                                itemAdvance.add(model1);
                            }
                        }
                        // The first "customer" entry supplies the phone for the PDF link; an empty
                        // array throws here, and showTotalqty is then skipped.
                        JSONArray ja1 = obj.getJSONArray("customer");
                        JSONObject obj1=ja1.getJSONObject(0);
                        mobileno=obj1.getString("Phone");
                        // Totals run only after the list adapter is set, so they describe the same
                        // rows the list shows.
                        showTotalqty();
                    }

                } catch (JSONException e) {
                    // Parse failures are only printed; the user sees no message, unlike network
                    // errors.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures log the error, hide the progress bar and show a toast;
                // the lists keep their earlier contents.
                Log.e("error ",String.valueOf(error));
                progress.setVisibility(View.GONE);
                Toast.makeText(OrderReviewDetailActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends getParams only as a body for POST or PUT, so for this GET the order
                // id travels in the URL instead.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // The policy reports a 50000 ms timeout, and retry rethrows the error at once. A failed
        // attempt therefore goes straight to onErrorResponse without a second try.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=",String.valueOf(error));
                throw error;
            }
        });
        // The request is queued under the tag "req" on the shared queue of AppController.
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Totals the loaded rows. size counts every row, while qty and the purity weights count only
     * rows whose Qty is a number.
     */
    public void showTotalqty() {
        float qty = 0;
        float f92=0.0f;
        float f76=0.0f;
        // size is taken from the whole list, so rows that fail the Qty check below still count as
        // items.
        int size=array_orderReview.size();
        for (int i = 0; i < array_orderReview.size(); i++) {
            // Qty, purity and net weight must be unsigned digits with an optional fraction, such
            // as "2", "92" or "91.6". Other purity or weight text skips the weight totals, but the
            // row's Qty is still counted.
            if (array_orderReview.get(i).getQty().matches("\\d+(?:\\.\\d+)?")) {
                    qty += Float.parseFloat(array_orderReview.get(i).getQty());
                if (array_orderReview.get(i).getPurity().matches("\\d+(?:\\.\\d+)?")
                        && array_orderReview.get(i).getNetwt().matches("\\d+(?:\\.\\d+)?"))
                {
                    // Purity is compared exactly, e.g. Qty "2", Purity "92", NetWt "3.5" adds 7.0
                    // to f92, while Purity "91.6" matches neither branch and adds to no weight
                    // total.
                    if (Float.parseFloat(array_orderReview.get(i).getPurity())==92)
                    {
                        // The weight total is net weight times quantity, so a row with Qty "3" and
                        // NetWt "1.25" contributes 3.75.
                        f92+=Float.parseFloat(array_orderReview.get(i).getNetwt())*Float.parseFloat(array_orderReview.get(i).getQty());
                    }
                    else if (Float.parseFloat(array_orderReview.get(i).getPurity())==76)
                    {
                        f76+=Float.parseFloat(array_orderReview.get(i).getNetwt())*Float.parseFloat(array_orderReview.get(i).getQty());
                    }
                }
            }
        }
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        TextView txttotal = findViewById(R.id.txt_total);
        TextView txtpurity1 = findViewById(R.id.txt_purity1);
        TextView txtpurity2 = findViewById(R.id.txt_purity2);
        TextView txttotalitem = findViewById(R.id.txt_totalitem);
        // Each total shows at most two fraction digits, e.g. 7.0 as 7 and 3.756 as 3.76.
        txttotal.setText(df.format(qty));
        txtpurity1.setText(df.format(f92));
        txtpurity2.setText(df.format(f76));
        // Example: three rows where one has Qty "N/A" show 3 items, but qty sums only the other
        // two.
        txttotalitem.setText("" +size);
    }
    /**
     * Renders one order item per row, with name, net and gross weight, purity, quantity and a
     * Picasso-loaded photo. Each getView call inflates a new row and fills it from the item at
     * that position in itemlist.
     */
    public class AdapterOrderReview extends ArrayAdapter<ClassOrderReview> {
        private Context mCtx;
        private List<ClassOrderReview> itemlist;
        public AdapterOrderReview(List<ClassOrderReview> itemlist, Context mCtx) {
            super(mCtx, R.layout.listview_review_detail, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View listViewItem = inflater.inflate(R.layout.listview_review_detail, null, true);
            TextView txtname= listViewItem.findViewById(R.id.txtname);
            TextView txtnetwt = listViewItem.findViewById(R.id.txt_netwt);
            TextView txtgrosswt = listViewItem.findViewById(R.id.txt_grosswt);
            TextView txtpurity = listViewItem.findViewById(R.id.txt_purity);
            TextView txtqty = listViewItem.findViewById(R.id.txt_qty);
            ImageView list_image = listViewItem.findViewById(R.id.list_image);
            final ClassOrderReview listitem=itemlist.get(position);
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            txtname.setText(listitem.getName());
            // Numeric text is reformatted to at most two fraction digits, e.g. "12.3456" shows as
            // "Net wt: 12.35"; any other text is shown as received.
            if (listitem.getNetwt().matches("\\d+(?:\\.\\d+)?")) {
                txtnetwt.setText("Net wt: "+df.format(Float.parseFloat(listitem.getNetwt())));

            } else {
                txtnetwt.setText("Net wt: " + listitem.getNetwt());
            }
            if (listitem.getGrosswt().matches("\\d+(?:\\.\\d+)?")) {
                txtgrosswt.setText("Gross wt: "+df.format(Float.parseFloat(listitem.getGrosswt())));

            } else {
                txtgrosswt.setText("Gross wt: " + listitem.getGrosswt());
            }
            if (listitem.getPurity().matches("\\d+(?:\\.\\d+)?")) {
                txtpurity.setText("Purity: "+df.format(Float.parseFloat(listitem.getPurity())));

            } else {
                txtpurity.setText("Purity: " + listitem.getPurity());
            }
            // Quantity is shown as received, with no numeric check or formatting.
            txtqty.setText("Qty: "+listitem.getQty());
            // The full URL is appconstant.image followed by the MediaFolder and ProductPhoto value
            // stored by the parser; Picasso shows the noimage drawable while loading and on
            // failure.
            String image_url = appconstant.image + listitem.getImage();
            Picasso.get().load(image_url)
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .into(list_image);
            listViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return listViewItem;
        }
    }
    /**
     * Renders one advance entry per row, showing its payment mode, amount or weight, and reference
     * or purity as received, with no number formatting.
     */
    public class Adapter_Advance extends ArrayAdapter<ClassAdvanceItem> {
        private Context mCtx;
        private List<ClassAdvanceItem> itemlist;
        public Adapter_Advance(List<ClassAdvanceItem> itemlist, Context mCtx) {
            super(mCtx, R.layout.list_advance, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View listViewItem = inflater.inflate(R.layout.list_advance, null, true);
            TextView txtMode=listViewItem.findViewById(R.id.txtMode);
            TextView txtWeight=listViewItem.findViewById(R.id.txt_weight);
            TextView txtPurity=listViewItem.findViewById(R.id.txt_purity);

            final ClassAdvanceItem listitem=itemlist.get(position);
            txtMode.setText("Mode of payment: "+listitem.getMode());

            txtWeight.setText("Amt/Wt:" + listitem.getAmount());
            txtPurity.setText("Reference/Purity: "+listitem.getReference());

            return listViewItem;
        }
    }

}
