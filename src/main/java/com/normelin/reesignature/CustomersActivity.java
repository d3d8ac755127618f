/*
 * Collects a new customer's account and address details on one form and sends them to the server
 * in two chained requests. The submit button checks every field in a fixed order, then posts the
 * account fields. Only when that reply reports success does the returned customer id feed a second
 * request that posts the address, after which the screen closes. The state field is filled from a
 * searchable dialog that downloads the state list each time it opens and keeps the picked code in
 * stateid for the address request. All requests go through Function.JsonTask and report back
 * through processFinish.
 */
package com.normelin.reesignature;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AdapterSearch;
import com.normelin.reesignature.model.ClassSearch;
import com.normelin.reesignature.model.appconstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomersActivity extends AppCompatActivity {

    /**
     * The layout must be set before initialize() looks up views, and initialize() must run before
     * clickListner(), which attaches listeners to the fields that initialize() fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        initialize();
        clickListner();
    }

    Button btnSubmit;
    EditText edt_companyName, edt_username, edt_password, edt_name,edt_phone, edt_email,edt_line1, edt_line2, edt_area, edt_city, edt_state, edt_pincode,edt_gstNo;
    ProgressBar progress;
    /**
     * Code of the state picked in the dialog, while the visible state field holds its name; stays
     * empty until a list item is tapped.
     */
    String stateid = "";
    /**
     * Customer id returned by the first insert request; insertAddress() reads it, so it only holds
     * a value after ApiinsertCustomer gets a "true" reply.
     */
    String insertedId = "";
    public void initialize(){
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        edt_companyName = (EditText) findViewById(R.id.edt_company);
        edt_username = (EditText) findViewById(R.id.edt_userName);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_line1 = (EditText) findViewById(R.id.edt_line1);
        edt_line2 = (EditText) findViewById(R.id.edt_line2);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        edt_gstNo = (EditText) findViewById(R.id.edt_gstNo);
        edt_state  = (EditText) findViewById(R.id.edt_state);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        // Only warns: the form stays usable and requests are still attempted.
        if (!appconstant.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this,"You don't have Internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    public void clickListner(){
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each account value is URL-encoded on its own so spaces or an & inside a value
                // cannot split the query. Every pair starts with & because the string is appended
                // to the insert URL. Address fields are left for the second request.
                if (valiadation()) {
                    String addData = "&CompanyName=" + urlEncode(edt_companyName.getText().toString()) + "&Username=" +
                            urlEncode(edt_username.getText().toString()) + "&Password=" + urlEncode(edt_password.getText().toString()) + "&Name=" +
                            urlEncode(edt_name.getText().toString()) + "&Phone=" + urlEncode(edt_phone.getText().toString()) + "&Email=" +
                            urlEncode(edt_email.getText().toString());
                    ApiinsertCustomer(addData);
                }
            }
        });

        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh popup and overwrites the lv, pbbbar and searchAdapter
                // fields, so the callbacks below always act on the newest dialog.
                View pop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_list_2,null);
                lv = pop.findViewById(R.id.listor);
                SearchView sv = (SearchView) pop.findViewById(R.id.searchli);
                pbbbar = pop.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(CustomersActivity.this);
                builder.setTitle("Select product");
                builder.setView(pop);
                progress.setVisibility(View.VISIBLE);
                new Function.JsonTask(new Function.AsyncResponse(){
                    @Override
                    public void processFinish(JSONObject output) throws JSONException {
                        progress.setVisibility(View.GONE);
                        // Only a "true" reply fills the list; each state becomes a ClassSearch
                        // holding its name and code, with the other four slots empty.
                        if (output.getString("response").equals("true")){
                            List<ClassSearch> delist = new ArrayList<>();
                            JSONArray jarray = output.getJSONArray("data");
                            for (int i=0;i<jarray.length();i++) {
                                JSONObject object = jarray.getJSONObject(i);
                                delist.add(new ClassSearch(object.getString("StateName"), object.getString("StateCode"), "",
                                        "", "", ""));
                            }
                            searchAdapter = new AdapterSearch(delist, CustomersActivity.this);
                            lv.setAdapter(searchAdapter);
                            pbbbar.setVisibility(View.GONE);
                        }
                    }
                }).execute(appconstant.r_getState);
                // The dialog is shown at once, before the download returns; the popup spinner
                // keeps running until the adapter is set.
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                alert.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The text from lblproid becomes the visible state value and the text from
                        // lblproname becomes stateid, which insertAddress later sends as the state
                        // parameter.
                        String pickedName = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String pickedId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        edt_state.setText(pickedName);
                        stateid = pickedId;
                        alert.dismiss();
                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Typing before the download finishes finds no adapter yet, so the null
                        // check skips filtering until the list exists.
                        if (searchAdapter != null) {
                            searchAdapter.getFilter().filter(s);
                        }
                        return false;
                    }
                });
            }
        });
    }
    ListView lv;
    AdapterSearch searchAdapter;
    ProgressBar pbbbar;

    boolean valiadation(){
        if(edt_companyName.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert company name", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_username.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert username", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_password.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert password", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_name.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert name", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_phone.getText().toString().length()!=10){
            Toast.makeText(getApplicationContext(), "Please insert valid phone no", Toast.LENGTH_SHORT).show();
            return false;
        }else if(!Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString()).matches()){
            Toast.makeText(getApplicationContext(), "Please insert valid email", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_line1.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert line 1", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_city.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please insert city", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_state.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Please select state", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_pincode.getText().toString().length()!=6){
            Toast.makeText(getApplicationContext(), "Please insert valid pincode", Toast.LENGTH_SHORT).show();
            return false;
        }else if (!edt_gstNo.getText().toString().equals("") && !isValidGSTNo(edt_gstNo.getText().toString())){
            Toast.makeText(getApplicationContext(),"Please insert valid GST No",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts only a 15-character string: 2 digits, 5 capital letters, 4 digits, 1 capital letter,
     * 1 character that is a digit 1 to 9 or a capital letter, a literal Z, then 1 digit or capital
     * letter. Lowercase letters fail, and null returns false.
     */
    public static boolean isValidGSTNo(String str)
    {
        // Regex to check valid
        // GSTIN Number
        String regex = "^[0-9]{2}[A-Z]{5}[0-9]{4}"
                + "[A-Z]{1}[1-9A-Z]{1}"
                + "Z[0-9A-Z]{1}$";

        // Compile the ReGex
        Pattern p = Pattern.compile(regex);

        // If the string is null
        // return false
        if (str == null) {
            return false;
        }

        // Return true if the string
        // matched the ReGex
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * First of the two chained requests. Its success callback starts the address request, so no
     * address is sent unless the customer insert replies "true".
     */
    public void ApiinsertCustomer(String addData) {

        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                if (output.getString("response").equals("true")) {
                    // The "inserted" value is the new customer's id; it must be stored before
                    // insertAddress builds the query that uses it.
                    insertedId = output.getString("inserted");
                    insertAddress();
                }
            }
        }).execute( appconstant.r_insertcustomer + addData);
    }

    private void insertAddress() {
        // customerID ties the address to the customer just created, state carries stateid rather
        // than the text in the state field, and addressID is always sent as 0.
        String insertData = "&line1="+urlEncode(edt_line1.getText().toString())+"&line2="+urlEncode(edt_line2.getText().toString())+"&area="+
                urlEncode(edt_area.getText().toString())+"&city="+urlEncode(edt_city.getText().toString())+"&state="+
                urlEncode(stateid)+"&pincode="+urlEncode(edt_pincode.getText().toString())+"&customerID="+
                urlEncode(insertedId)+"&addressID=0";
        ApiinsertCustomerAddress(insertData);
    }

    /**
     * URLEncoder form-encodes, so "A & B" becomes "A+%26+B". UTF-8 is a charset every Java
     * platform must support, so the checked exception is wrapped as unchecked rather than handled.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Last step of the submit flow: on a "true" reply it shows a toast and closes the activity,
     * returning to whichever screen opened it.
     */
    public void ApiinsertCustomerAddress(String addData) {

        Log.d("imgurl==", addData);
        progress.setVisibility(View.VISIBLE);
        new Function.JsonTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) throws JSONException {
                progress.setVisibility(View.GONE);
                if (output.getString("response").equals("true")) {
                    Toast.makeText(CustomersActivity.this, "Data added successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).execute( appconstant.r_insertcustomerAddress + addData);
    }
}
