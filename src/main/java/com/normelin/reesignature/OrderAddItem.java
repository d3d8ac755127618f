/*
 * Lets the user build order lines for a shared order list: pick a product and a status from
 * server-backed list popups, enter quantity, weight and purity, attach captioned pictures, then
 * append the line to appconstant.array_order. onCreate binds views in initialize and wires the
 * handlers in ClickListner. The handlers share activity fields such as itemid, selected_status,
 * lv, pbbbar and searchAdapter, so whichever list popup opened last owns those bindings. Products
 * are cached per day by saveProductData and read back by loadProductData, falling back to
 * LoadProductApi. A picked picture flows through imageChooser, onActivityResult and
 * onSelectFromGalleryResult into a caption panel, and the done button moves it into gridlist,
 * which GridAdapter shows.
 */
package com.normelin.reesignature;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AdapterSearch;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.ClassOrder_status;
import com.normelin.reesignature.model.ClassSearch;
import com.normelin.reesignature.model.appconstant;
import com.normelin.reesignature.model.image_model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAddItem extends AppCompatActivity {
    Button btnAddNewProduct;
    ListView lv;
    /**
     * Server id of the category chosen in viewcategory; while empty, the save in setData is
     * refused. It is not reset after a product is created, so later product popups start with it.
     */
    String selected_category="";
    /**
     * Server id of the chosen status; while empty, validation fails.
     */
    String selected_status="";
    ProgressBar pbbbar;
    EditText edt_item;
    EditText edt_custom,edt_status,edt_qty,edt_weight,edt_grossWeight,edt_p_purity;
    /**
     * Id of the chosen product, set by the product popup or by the server reply in product_api;
     * while empty, validation fails.
     */
    String itemid="";
    /**
     * Adapter of whichever list popup loaded last; the search boxes of every popup filter through
     * this one field.
     */
    AdapterSearch searchAdapter;
    ImageButton btn_update;
    /**
     * True while a refresh started by btn_update is in flight, telling LoadProductApi not to touch
     * popup views; reset once a successful reply has been saved.
     */
    boolean isrefresh;
    ProgressBar progress;

    EditText caption;
    ExpandedGridView gridview;
    ImageView currentStreamImage;
    /**
     * Pictures attached to the line being edited. It is also the backing list of adaptergrid, so
     * changes here show in the grid after notifyDataSetChanged.
     */
    ArrayList<image_model> gridlist = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the picture chooser's result.
     */
    int SELECT_PICTURE = 200;
    ScrollView scrollview;
    RelativeLayout rel_image;
    /**
     * Null until the first picture is confirmed. gridlist only grows in the done handler, which
     * then calls Tablesection, so adaptergrid exists whenever gridlist is non-empty.
     */
    GridAdapter adaptergrid;
    ImageView img_select;
    /**
     * Base64 JPEG of the last picture read, attached to the next image_model built by the done
     * button.
     */
    String encodedImage = "";
    /**
     * Uri of the last picture picked, later shown in its grid row.
     */
    Uri selectedUri;
    Button btnAdd,btnSubmit;
    FloatingActionButton donebtn;


    /**
     * Product list shown in the product popup, replaced from the cache or from the server.
     */
    List<ClassSearch> arrayProducttlist = new ArrayList<>();
    /**
     * Today's date as yyyyMMdd, the stamp that decides whether the cached product list is still
     * fresh.
     */
    String Todaydate = "";
    /**
     * Blocking progress dialog for LoadProductApi, dismissed when its reply arrives.
     */
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_item);
        // The views are bound and the listeners wired only when a network is available at
        // creation; otherwise the layout shows but no button responds, and the user is told why.
        if (appconstant.isNetworkAvailable(getApplicationContext())) {
            initialize();
            ClickListner();
        } else {
            Toast.makeText(this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Binds every view field; it must run before ClickListner, which attaches handlers to these
     * fields.
     */
    public void initialize(){
        edt_item=findViewById(R.id.edt_product);
        edt_qty=findViewById(R.id.edt_qty);
        edt_weight=findViewById(R.id.edt_weight);
        edt_custom=findViewById(R.id.edt_custom);
        edt_status=findViewById(R.id.edt_status);
        edt_grossWeight=findViewById(R.id.edt_grossweight);
        edt_p_purity=findViewById(R.id.edt_p_purity);
        btn_update=findViewById(R.id.btn_update);
        img_select=findViewById(R.id.img_select);
        gridview= findViewById(R.id.gridview);
        gridview.setExpanded(true);
        progress=findViewById(R.id.progress);
        btnAddNewProduct=findViewById(R.id.btnAddNewProduct);
        btnAdd=findViewById(R.id.btn_add);
        btnSubmit=findViewById(R.id.btnSubmit);
        donebtn=findViewById(R.id.fab);
        currentStreamImage = findViewById(R.id.currentStreamImage);
        caption = findViewById(R.id.caption);
        rel_image = findViewById(R.id.rel_image);
        scrollview=findViewById(R.id.scrollview);
        // The date has no separators and no time part, so two equal strings mean the same calendar
        // day.
        Todaydate=new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (!appconstant.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Checks the fields in a fixed order and shows a toast for the first one missing, so the user
     * sees one message at a time. Weight is compared untrimmed, so a weight of only spaces passes,
     * while quantity is trimmed, so a quantity of "  " fails.
     */
    boolean validation(){
        if (itemid.equals("")){
            Toast.makeText(this, "Please select product.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (edt_weight.getText().toString().equals("")){
            Toast.makeText(this, "Please insert weight.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (edt_qty.getText().toString().trim().equals("")){
            Toast.makeText(this, "Please insert qty.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (selected_status.equals("")){
            Toast.makeText(this, "Please select status.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        return true;
    }
    /**
     * Attaches all the handlers; each reads or writes the shared fields, so it depends on
     * initialize having bound them.
     */
    public void ClickListner(){
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the load as a background refresh: no popup is open, so LoadProductApi must
                // leave lv and pbbbar alone and only rewrite the cache.
                isrefresh=true;
                LoadProductApi();

            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one order line from the form and the chosen ids; text fields are taken as
                // typed, so an empty custom, gross weight or purity goes in as an empty string.
                if (validation()) {
                    ClassOrder_status order=new ClassOrder_status();
                    order.setItem(edt_item.getText().toString());
                    order.setItemid(itemid);
                    order.setCustom(edt_custom.getText().toString());
                    order.setQty(edt_qty.getText().toString());
                    order.setWeight(edt_weight.getText().toString());
                    order.setGrossweight(edt_grossWeight.getText().toString());
                    order.setPurity(edt_p_purity.getText().toString());
                    order.setStatusid(selected_status);
                    order.setStatus(edt_status.getText().toString());
                    // Only the first three pictures fit on the order: index 0 fills img1/cap1, 1
                    // fills img2/cap2 and 2 fills img3/cap3, so a fourth or later picture is left
                    // off the order.
                    if (gridlist.size()>0)
                    {
                        for (int i=0;i<gridlist.size();i++)
                        {

                            if (i==0)
                            {
                                order.setImg1(gridlist.get(i).getStr_img());
                                order.setCap1(gridlist.get(i).getName());
                            }
                            else  if (i==1)
                            {
                                order.setImg2(gridlist.get(i).getStr_img());
                                order.setCap2(gridlist.get(i).getName());
                            }
                            else  if (i==2)
                            {
                                order.setImg3(gridlist.get(i).getStr_img());
                                order.setCap3(gridlist.get(i).getName());
                            }
                        }
                    }
                    // The line is appended to the list held by appconstant, which the rest of the
                    // app shares.
                    appconstant.array_order.add(order);
                    if (gridlist.size()>0)
                    {
                        // Every picture, including any past the third, is copied to the shared
                        // image list before gridlist is emptied. Clearing gridlist also empties
                        // the grid, since adaptergrid wraps that same list.
                        appconstant.array_image.addAll(gridlist);
                        gridlist.clear();
                        adaptergrid.notifyDataSetChanged();
                    }
                    Toast.makeText(OrderAddItem.this, "Data added", Toast.LENGTH_LONG).show();
                    // Only quantity, item text and custom are cleared. itemid, weight, gross
                    // weight, purity and status stay, so the next line can reuse them.
                    edt_qty.setText("");
                    edt_item.setText("");
                    edt_custom.setText("");

                }
            }
        });

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageChooser();
            }
        });
        btnAddNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup that creates a new product on the server.
                setData(OrderAddItem.this);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and stores the line exactly as the add button does, but closes the
                // activity afterwards instead of clearing the form.
                if (validation()) {

                    ClassOrder_status order=new ClassOrder_status();
                    order.setItem(edt_item.getText().toString());
                    order.setItemid(itemid);
                    order.setCustom(edt_custom.getText().toString());
                    order.setQty(edt_qty.getText().toString());
                    order.setWeight(edt_weight.getText().toString());
                    order.setGrossweight(edt_grossWeight.getText().toString());
                    order.setPurity(edt_p_purity.getText().toString());
                    order.setStatusid(selected_status);
                    order.setStatus(edt_status.getText().toString());
                    if (gridlist.size()>0)
                    {
                        for (int i=0;i<gridlist.size();i++)
                        {

                            if (i==0)
                            {
                                order.setImg1(gridlist.get(i).getStr_img());
                                order.setCap1(gridlist.get(i).getName());
                            }
                            else  if (i==1)
                            {
                                order.setImg2(gridlist.get(i).getStr_img());
                                order.setCap2(gridlist.get(i).getName());
                            }
                            else  if (i==2)
                            {
                                order.setImg3(gridlist.get(i).getStr_img());
                                order.setCap3(gridlist.get(i).getName());
                            }
                        }
                    }


                    appconstant.array_order.add(order);
                    if (gridlist.size()>0)
                    {
                        appconstant.array_image.addAll(gridlist);
                        gridlist.clear();
                        adaptergrid.notifyDataSetChanged();
                    }
                    Toast.makeText(OrderAddItem.this, "Data added", Toast.LENGTH_LONG).show();
                    // finish returns to the previous screen; the lines added here stay in
                    // appconstant's lists.
                    finish();

                }
            }
        });

        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the picture on the caption panel into a grid entry. Its id is the product
                // selected at this moment, so it is empty if no product has been chosen yet.
                image_model model = new image_model();
                model.setName(caption.getText().toString());
                model.setStr_img(selectedUri);
                model.setId(itemid);
                model.setEncodingurl(encodedImage);
                gridlist.add(model);
                scrollview.setVisibility(View.VISIBLE);
                rel_image.setVisibility(View.GONE);
                caption.setText("");
                // Rebuilds the grid adapter for each confirmed picture rather than notifying the
                // old one.
                Tablesection();
            }
        });

        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click inflates a fresh popup and rebinds the shared lv and pbbbar fields to
                // it, so later callbacks write into this popup.
                View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);
                lv=(ListView)promptView.findViewById(R.id.listor);
                final SearchView searchli=(SearchView)promptView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                searchAdapter = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderAddItem.this);
                builder.setTitle("Select status");
                builder.setView(promptView);
                // The page progress bar shows during the status request and is hidden in
                // processFinish whatever the response flag is.
                progress.setVisibility(View.VISIBLE);
                // Status entries come from the server on every open. A response other than "true"
                // leaves the popup spinner showing and the list empty.
                new Function.JsonTask(new Function.AsyncResponse() {
                    public void processFinish(JSONObject json) throws JSONException {

                        progress.setVisibility(View.GONE);
                        if ((json.getString("response")).equals("true")){
                            List<ClassSearch> arraylist = new ArrayList<ClassSearch>();
                            JSONArray Jarray = json.getJSONArray("data");
                            for (int j = 0; j < Jarray.length(); j++) {
                                JSONObject jsonObject = Jarray.getJSONObject(j);
                                // Each entry keeps Label as display text and ID as the key; the
                                // other four fields are empty.
                                ClassSearch search = new ClassSearch(jsonObject.getString("Label"), jsonObject.getString("ID"), "", "", "", "");
                                arraylist.add(search);
                            }
                            searchAdapter = new AdapterSearch(arraylist, OrderAddItem.this);
                            lv.setAdapter(searchAdapter);
                            pbbbar.setVisibility(View.GONE);
                        }
                    }
                }).execute(appconstant.r_status);
                // The dialog is shown right after the request starts, so the list fills in while
                // it is already open.
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                alert.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // The text of the row's lblproid is shown in the status field, and the
                        // text of lblproname becomes the stored id.
                        final TextView lblproid= (TextView) view.findViewById(R.id.lblproid);
                        String proname=lblproid.getText().toString();
                        final TextView lblproname= (TextView) view.findViewById(R.id.lblproname);
                        String proid=lblproname.getText().toString();

                        {
                            edt_status.setText(proname);
                            selected_status=proid;
                            alert.dismiss();
                        }
                    }
                });
                searchli.setQueryHint("Search...");
                searchli.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {


                        // Filters this popup's list once it has loaded; searchAdapter is cleared
                        // when the popup opens.
                        if (searchAdapter != null) {
                            searchAdapter.getFilter().filter(newText);
                        }


                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
            }

        });
        edt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product popup. loadProductData fills its list from today's cache if
                // one exists, and otherwise from the server.
                View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2, null);
                lv=(ListView)promptView.findViewById(R.id.listor);
                final SearchView searchli=(SearchView)promptView.findViewById(R.id.searchli);

                pbbbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderAddItem.this);
                builder.setTitle("Select product");
                builder.setView(promptView);

                // Must run after lv and pbbbar point at this popup: a cache hit sets the adapter
                // at once, and a server load sets it later in LoadProductApi.
                loadProductData();
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                alert.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // As in the status popup, lblproid's text is shown and lblproname's text
                        // becomes itemid.
                        final TextView lblproid= (TextView) view.findViewById(R.id.lblproid);
                        String proname=lblproid.getText().toString();
                        final TextView lblproname= (TextView) view.findViewById(R.id.lblproname);
                        String proid=lblproname.getText().toString();

                        {
                            edt_item.setText(proname);
                            itemid=proid;
                            alert.dismiss();
                        }
                    }
                });
                searchli.setQueryHint("Search...");
                searchli.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {


                        // searchAdapter belongs to this popup only once loadProductData or
                        // LoadProductApi has set it.
                        if (searchAdapter != null) {
                            searchAdapter.getFilter().filter(newText);
                        }


                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
            }

        });
    }

    /**
     * Fetches the product list from r_product behind a blocking dialog. On a "true" response it
     * rebuilds arrayProducttlist from Name/ID pairs and stores it through saveProductData; when
     * isrefresh is false it also fills the open product popup. Any other response only dismisses
     * the dialog, keeping the old list and cache.
     */
    public void LoadProductApi(){

        dialog=ProgressDialog.show(this, "Loading", "Please wait...", true);
        new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject json) throws JSONException {

                progress.setVisibility(View.GONE);
                dialog.dismiss();
                if ((json.getString("response")).equals("true")){

                    // replace any cached products with the fresh list
                    arrayProducttlist.clear();
                    JSONArray Jarray = json.getJSONArray("data");
                    for (int j = 0; j < Jarray.length(); j++) {
                        JSONObject jsonObject = Jarray.getJSONObject(j);
                        ClassSearch search = new ClassSearch(jsonObject.getString("Name"), jsonObject.getString("ID"), "", "", "", "");
                        arrayProducttlist.add(search);
                    }
                    // A refresh from btn_update has no popup to fill, and lv may still point at an
                    // earlier, closed popup, so it only saves.
                    if (!isrefresh) {
                        searchAdapter = new AdapterSearch(arrayProducttlist, OrderAddItem.this);
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                        // Saving stamps the cache with Todaydate, so later opens on the same day
                        // skip the network.
                        saveProductData();
                    } else {
                        saveProductData();
                        isrefresh = false;
                    }
                }
            }
        }).execute(appconstant.r_product);
    }

    /**
     * Reads the product cache and decides whether to use it. Gson returns null when no list was
     * ever saved. That case, and a cache stamped with a day other than Todaydate, both fall back
     * to LoadProductApi. Only a same-day cache fills the popup directly, with no request.
     */
    private void loadProductData() {
        SharedPreferences sharedpref = getSharedPreferences("Productpreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpref.getString("product", null);
        String date=sharedpref.getString("date", "");
        Type type = new TypeToken<ArrayList<ClassSearch>>() {}.getType();
        // The field is replaced by a new list object here rather than refilled.
        arrayProducttlist = gson.fromJson(json, type);

        if (arrayProducttlist==null){
            // An empty list is put in place first, so that LoadProductApi can clear and fill it.
            arrayProducttlist=new ArrayList<>();
            LoadProductApi();
        }else {
            if (date.equals(Todaydate)) {
                searchAdapter = new AdapterSearch(arrayProducttlist, OrderAddItem.this);
                lv.setAdapter(searchAdapter);
                pbbbar.setVisibility(View.GONE);
            }
            else {
                LoadProductApi();
            }
        }
    }

    /**
     * Writes the whole product list as Gson JSON, with today's date, to the preference file that
     * loadProductData reads. apply commits it in the background.
     */
    private void saveProductData() {
        SharedPreferences pref = getSharedPreferences("Productpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayProducttlist);
        editor.putString("product", json);
        editor.putString("date", Todaydate);
        editor.apply();
    }

    /**
     * Shows a popup that creates a product on the server from a category, product code, quantity
     * and purity. The category field opens viewcategory, which sets selected_category. Saving
     * calls product_api and puts the typed code into the item field at once.
     */
    public View setData(final AppCompatActivity context) {


        View view = LayoutInflater.from(context).inflate(R.layout.popup_product_selection, null);
        final EditText edt_category = (EditText) view.findViewById(R.id.edt_category);
        final EditText edt_productCode = (EditText) view.findViewById(R.id.edt_pCode);
        final EditText edt_quantity = (EditText) view.findViewById(R.id.edt_quantity);
        final EditText edt_purity = (EditText) view.findViewById(R.id.edt_purity);



        Button btn_save = (Button) view.findViewById(R.id.btn_save);







        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.white);
        alert.show();

        edt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewcategory(context,edt_category);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category, quantity and purity are required, checked in that order; the product
                // code may be empty.
                if (selected_category.equals("")){
                    Toast.makeText(context, "Please select category", Toast.LENGTH_LONG).show();
                }
                else if (edt_quantity.getText().toString().equals("")){
                    Toast.makeText(context, "Please select quantity", Toast.LENGTH_LONG).show();
                }
                else if (edt_purity.getText().toString().equals("")){
                    Toast.makeText(context, "Please select purity", Toast.LENGTH_LONG).show();
                }
                else {
                    // Typed values are percent-encoded with Uri.encode, so a quantity of "2 pcs"
                    // is sent as 2%20pcs. The category id goes in as received from the server
                    // list.
                    String params="cat="+selected_category+"&productcode="+Uri.encode(edt_productCode.getText().toString())+"&qty="+Uri.encode(edt_quantity.getText().toString())+"&purity="+Uri.encode(edt_purity.getText().toString());

                    // The item field shows the code at once, but itemid is set only when the
                    // server answers with error "0". Until then it is empty and fails validation.
                    itemid="";
                    product_api(context,params);
                    edt_item.setText(edt_productCode.getText().toString());
                    alert.dismiss();
                }

            }
        });







        return view;
    }
    /**
     * Reuses the shared lv, pbbbar and searchAdapter fields, so it replaces the bindings of any
     * list popup opened earlier. The chosen id goes into selected_category, which persists across
     * later product popups.
     */
    public View viewcategory(final AppCompatActivity context,final EditText cat) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list_2, null);
        lv=(ListView)view.findViewById(R.id.listor);
        final SearchView searchli=(SearchView)view.findViewById(R.id.searchli);

        pbbbar=(ProgressBar)view.findViewById(R.id.pbbar);
        pbbbar.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select product");
        builder.setView(view);
        // Started before the dialog shows; the reply fills lv, which already points at this popup.
        category_api(context);
        final AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.white);
        alert.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                final TextView lblproid= (TextView) view.findViewById(R.id.lblproid);
                String proname=lblproid.getText().toString();
                final TextView lblproname= (TextView) view.findViewById(R.id.lblproname);
                String proid=lblproname.getText().toString();

                {
                    cat.setText(proname);
                    selected_category=proid;
                    alert.dismiss();
                }
            }
        });
        searchli.setQueryHint("Search...");
        searchli.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {


                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                }


                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return view;
    }

    /**
     * Requests the category list with a GET to r_category through the app-wide Volley queue. On a
     * "true" response it builds Label/ID entries into a new searchAdapter on the current lv.
     * Malformed JSON is only printed and a network error only logged, so in those cases the popup
     * keeps its spinner.
     */
    public void category_api(final AppCompatActivity context) {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                appconstant.r_category, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jobj = null;
                    jobj = new JSONObject(response.toString());
                    if ((jobj.getString("response")).equals("true")){
                        List<ClassSearch> arraylist = new ArrayList<ClassSearch>();
                        JSONArray Jarray = jobj.getJSONArray("data");
                        for (int j = 0; j < Jarray.length(); j++) {
                            JSONObject jsonObject = Jarray.getJSONObject(j);
                            ClassSearch search = new ClassSearch(jsonObject.getString("Label"), jsonObject.getString("ID"), "", "", "", "");
                            arraylist.add(search);
                        }
                        // The adapter is given the application context rather than the activity.
                        searchAdapter = new AdapterSearch(arraylist, context.getApplicationContext());
                        lv.setAdapter(searchAdapter);
                        pbbbar.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", "error");


            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req");
    }
    /**
     * Sends the new product as a GET, appending the encoded params to r_addProduct. When the
     * reply's error field is "0", last_id becomes itemid, which lets the line pass validation; any
     * other value leaves itemid empty. A network failure shows a try-again toast.
     */
    public void product_api(final AppCompatActivity context,String params) {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                appconstant.r_addProduct+params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jobj = null;
                    jobj = new JSONObject(response.toString());
                    if ((jobj.getString("error")).equals("0")){
                        String id=jobj.getString("last_id");
                        itemid=id;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", "error");
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req");
    }


    /**
     * Grid adapter for attached pictures. It keeps the list it is given as its own, and
     * Tablesection passes gridlist, so both names refer to one list.
     */
    public class GridAdapter extends ArrayAdapter<image_model> {
        public Context mContext;
        public ImageView imgremovemember;
        ArrayList<image_model> arraylist = new ArrayList<>();


        public GridAdapter(Context context, ArrayList<image_model> appListlogo) {
            super(context, R.layout.grid_image, appListlogo);


            this.mContext = context;
            this.arraylist =appListlogo;

        }

        /**
         * Empties that shared list itself, so gridlist is emptied too.
         */
        @Override
        public void clear() {

            this.arraylist.clear();
        }

        @Override
        public int getCount() {

            return arraylist.size();
        }

        @Override
        public image_model getItem(int i) {

            return arraylist.get(i);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int i) {

            return 0;
        }

        /**
         * Inflates a new row on each call without reusing the passed view, and shows the caption
         * and the picture loaded from its Uri.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.grid_image, null);
            final image_model objbean = arraylist.get(i);
            final TextView txt_heading=(TextView)rowView.findViewById(R.id.txt_heading);
            final ImageView imv=(ImageView)rowView.findViewById(R.id.img_menu);
            final Button btn_close=(Button)rowView.findViewById(R.id.btn_close);

            txt_heading.setText(objbean.getName());
             imv.setImageURI(objbean.getStr_img());
             // The close button removes the picture and redraws the grid; remove(Object) drops the
             // first entry equal to objbean.
             btn_close.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     gridlist.remove(objbean);
                     arraylist.remove(objbean);
                     adaptergrid.notifyDataSetChanged();
                 }
             });




            // Tapping a row only logs its position.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("tag=", String.valueOf(i));
                }
            });
            return rowView;
        }
    }
    void imageChooser() {

        // create an instance of the
        // intent of the type image
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction("android.intent.action.OPEN_DOCUMENT");

        // pass the constant to compare it
        // with the returned requestCode
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }

    // this function is triggered when user
    // selects the image from the imageChooser
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, and any other request code
        // are ignored, and the form stays visible.
        if (resultCode == RESULT_OK) {
            // compare the requestCode with the
            // SELECT_PICTURE constant
            if (requestCode == SELECT_PICTURE) {
                // Get the url of the image from data
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {

                    // update the preview image in the layout
                   currentStreamImage.setImageURI(selectedImageUri);
                   // The Uri is kept for the grid, and the form is swapped for the caption panel
                   // before the bitmap is read. If reading fails, onSelectFromGalleryResult swaps
                   // back.
                   selectedUri=selectedImageUri;
                    scrollview.setVisibility(View.GONE);
                    rel_image.setVisibility(View.VISIBLE);
                    onSelectFromGalleryResult(data);
                }
            }

        }
    }
    /**
     * Reads the picked picture as a bitmap and stores it as a Base64 JPEG in encodedImage for the
     * next grid entry.
     */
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
            // an unreadable picture is not added: the form comes back in place of the caption panel
            Toast.makeText(this, "image not added", Toast.LENGTH_LONG).show();
            scrollview.setVisibility(View.VISIBLE);
            rel_image.setVisibility(View.GONE);
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 re-encodes the full-size bitmap with the least compression, and
        // Base64.DEFAULT wraps its output with line breaks.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);


    }
    /**
     * Creates a new adapter over gridlist and attaches it to the grid; the done button runs this
     * after each picture is confirmed.
     */
    private void Tablesection() {
        adaptergrid = new GridAdapter(OrderAddItem.this, gridlist);
        gridview.setAdapter(adaptergrid);
    }

}
