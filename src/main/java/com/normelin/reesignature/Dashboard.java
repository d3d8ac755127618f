/*
 * Home screen shown after login: it reads the saved login values, builds a grid of module tiles
 * whose contents depend on the saved role, and opens the matching activity when a tile is tapped.
 * While the grid is set up it also re-sends the saved email and password to the login endpoint. A
 * "false" reply wipes the saved login and returns to LoginActivity, the same path the logout
 * button takes. The role and saved credentials are fields that the adapter and the login request
 * read after setGridList fills them. It also asks for permission to write external storage.
 */
package com.normelin.reesignature;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.GlobleData.GlobleData;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.appconstant;
import com.normelin.reesignature.model.image_model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {
    ExpandedGridView gridview;
    /**
     * Tile models, filled once by setGridList; the adapter holds this same list object as its own.
     */
    ArrayList<image_model> gridlist = new ArrayList<>();
    GridAdapter adaptergrid;
    ProgressBar pbbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        rel_dashboard = findViewById(R.id.rel_dashboard);
        gridview = findViewById(R.id.gridview);
        pbbar = findViewById(R.id.progress);
        pbbar.setVisibility(View.GONE);
        netFlag = GlobleData.checkInternetConnection(getApplicationContext());
        Button btnlogout = findViewById(R.id.btnlogout);
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Clearing the whole "login" file removes every saved value, so a later
                // setGridList would read only the empty defaults.
                editor.clear();
                editor.apply();
                Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                // CLEAR_TOP means that if a LoginActivity already sits in the task, the activities
                // above it are closed instead of stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TextView txt_powerd = findViewById(R.id.txt_powered);
        txt_powerd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vendor.example/"));
                startActivity(intent);
            }
        });
        setGridList();
        checkPermission();
    }

    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Filled from the "login" preferences in setGridList; getView reads role on every row and
     * getParams reads password when the request is sent.
     */
    String userid = "", role = "", company = "", email = "", password = "";

    public void setGridList() {
        loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();

        userid = loginpref.getString("userid", "");
        company = loginpref.getString("companyname", "");
        role = loginpref.getString("role", "");
        email = loginpref.getString("email", "");
        password = loginpref.getString("password", "");
        TextView txt_company = findViewById(R.id.txt_company);
        txt_company.setText(company);

        // Roles "2", "4" and "5" see only tile "1"; every other role, including an empty one, sees
        // all five.
        String[] idArray;
        if (role.equals("2") || role.equals("4") || role.equals("5")) {
            idArray = new String[]{"1"};
        } else {
            idArray = new String[]{"1", "2", "3", "4", "5"};
        }
        String[] imageArray = new String[]{"ord_review", "order_entry", "exhibition", "order_entry", "customer"};
        String[] nameArray = new String[]{"Order Review", "Order Entry", "Exhibition Order", "Order Status", "Customers"};
        // Each id is a 1-based index into imageArray and nameArray: id "3" picks index 2, the
        // "exhibition" drawable and the name "Exhibition Order". Tiles are appended without
        // clearing gridlist first.
        for (int i = 0; i < idArray.length; i++) {
            image_model model = new image_model();
            model.setId(idArray[i]);
            model.setPath(imageArray[Integer.parseInt(idArray[i]) - 1]);
            model.setName(nameArray[Integer.parseInt(idArray[i]) - 1]);
            gridlist.add(model);
        }
        Tablesection();
        Log.i("TAG", "MODEL: " + Build.MODEL);

    }

    /**
     * Renders one tile per model and starts the module activity for it; the list it shows and
     * clear() empties is the activity's gridlist itself.
     */
    public class GridAdapter extends ArrayAdapter<image_model> {

        ArrayList<image_model> arraylist = new ArrayList<>();
        public Context mContext;

        public ImageView imgremovemember;

        public GridAdapter(Context context, ArrayList<image_model> objects) {
            super(context, R.layout.grid_menu, objects);
            this.mContext = context;
            this.arraylist = objects;

        }

        @Override
        public void clear() {
            arraylist.clear();
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public image_model getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks rely on the model's id instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.grid_menu, null);
            final image_model Data = arraylist.get(position);
            TextView Heading = rowView.findViewById(R.id.txt_heading);
            ImageView iconView = rowView.findViewById(R.id.img_menu);
            Heading.setText(Data.getName());
            // For role "5" the single tile is relabeled "Issued Items", and that label is also
            // what the ModuleName extra carries.
            if (role.equals("5")) {
                Heading.setText("Issued Items");
            }
            Resources res = getResources();
            // The path holds a drawable name such as "customer"; getIdentifier looks it up by name
            // among this package's drawables.
            int resourceId = res.getIdentifier(Data.getPath(), "drawable", getPackageName());
            iconView.setImageDrawable(res.getDrawable(resourceId));
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in;
                    Log.d("tag=", String.valueOf(position));
                    // Branches on the tile id, not the position, because role filtering changes
                    // positions. The "id" extra is position + 1, which equals the tile id when all
                    // five tiles show and is "1" for the single-tile roles.
                    switch (Data.getId()) {

                        case "1":
                            // Under tile "1", role "5" goes to IssuedItemsActivity and every other
                            // role to OrderReviewActivity.
                            if (role.equals("5")) {
                                in = new Intent(mContext, IssuedItemsActivity.class);
                                in.putExtra("id", String.valueOf(position + 1));
                                in.putExtra("ModuleName", Heading.getText().toString());
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(in);
                            } else {
                                in = new Intent(mContext, OrderReviewActivity.class);
                                in.putExtra("id", String.valueOf(position + 1));
                                in.putExtra("ModuleName", Heading.getText().toString());
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(in);
                            }
                            break;
                        case "2":
                            // The shared order list in GlobleData is emptied before a new order
                            // entry starts, so items from an earlier entry do not carry over.
                            GlobleData.add_order_list.clear();
                            in = new Intent(mContext, OrderEntryActivity.class);
                            in.putExtra("id", String.valueOf(position + 1));
                            in.putExtra("ModuleName", Heading.getText().toString());
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(in);
                            break;
                        case "3":
                            in = new Intent(mContext, ExhibitionOrderActivity.class);
                            in.putExtra("id", String.valueOf(position + 1));
                            in.putExtra("ModuleName", Heading.getText().toString());
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(in);
                            break;
                        case "5":
                            in = new Intent(mContext, CustomersActivity.class);
                            in.putExtra("id", String.valueOf(position + 1));
                            in.putExtra("ModuleName", Heading.getText().toString());
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(in);
                            break;
                    }
                }
            });
            return rowView;
        }
    }

    private void Tablesection() {

        // setExpanded(true) is applied before the adapter is attached, and the tiles appear once
        // setAdapter runs.
        gridview = (ExpandedGridView) findViewById(R.id.gridview);
        gridview.setExpanded(true);
        adaptergrid = new Dashboard.GridAdapter(Dashboard.this, gridlist);
        gridview.setAdapter(adaptergrid);
        // the password goes in the request body (login's getParams), not in the URL
        String addData = "&uname=" + urlEncode(email) + "&platform=" + 1;
        // The saved credentials are re-checked each time the grid is built, so a revoked login is
        // caught when the dashboard opens.
        login(addData);
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks only when the permission is not granted and the system has no rationale to show; the
     * request uses code 1.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(Dashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && !ActivityCompat
                .shouldShowRequestPermissionRationale(Dashboard.this
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(Dashboard.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Sends the same login check through Function.JsonTask with no spinner; a "false" reply ends
     * the session through showerrormsg.
     */
    public void Login_api(String addData) {
        new Function.JsonTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) throws JSONException {
                if (output.getString("response").equals("false")) {
                    showerrormsg();
                }
            }
        }).execute(appconstant.r_login + addData);
    }

    public void login(final String addData) {
        pbbar.setVisibility(View.VISIBLE);
        // POSTs with email and platform in the URL and the password in the body; the spinner stays
        // visible until one of the two listeners runs.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, appconstant.r_login + addData,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbbar.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a literal "false" ends the session; any other value, or a reply
                            // that is not JSON (only its stack trace is printed), leaves the user
                            // on the dashboard.
                            if (object.getString("response").equals("false")) {
                                showerrormsg();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error ", "error");
                pbbar.setVisibility(View.GONE);
                Toast.makeText(Dashboard.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                return params;
            }
        };
        // Each attempt gets a 50000 ms timeout. retry() rethrows the error it is given, so Volley
        // makes no second attempt and the error listener runs after the first failure.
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
                Log.d("error=", String.valueOf(error));
                throw error;
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Shared by both login checks: warns, erases the saved login and sends the user to
     * LoginActivity the same way the logout button does.
     */
    private void showerrormsg() {
        Toast.makeText(Dashboard.this, "User not authorized, Please login again...", Toast.LENGTH_LONG).show();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        Intent intent = new Intent(Dashboard.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    RelativeLayout rel_dashboard;
    /**
     * Result of GlobleData.checkInternetConnection, taken once in onCreate.
     */
    boolean netFlag;
}
