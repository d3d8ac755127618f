/*
 * Signs a user in from an email and password form, checks the server's JSON reply and sends them
 * on to Dashboard. onCreate wires the views in initialize and then attaches the listeners in
 * ClickEvent; the login button runs validation, builds a query fragment and calls login, which
 * posts through the shared AppController queue. The shared Error field carries the message for
 * every outcome, and showerrormsg or login_successfull displays it as a toast. On a reply of
 * "true", profile fields go into the "login" SharedPreferences before Dashboard opens.
 */
package com.normelin.reesignature;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.normelin.reesignature.AsyncTask.Function;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.appconstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity{

    EditText edt_email, edt_password;
    Button btn_login;
    private RequestQueue mQueue;
    /**
     * Holds the text for the next toast; each path sets it just before calling showerrormsg or
     * login_successfull, which read it.
     */
    String Error;
    ProgressBar pbbar;
    TextView txt_forgotPassword, txt_backToLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mQueue = Volley.newRequestQueue(this);
        // Lets every operation run on the main thread on API levels above 8.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This order matters: ClickEvent dereferences btn_login and txt_forgotPassword, which
        // initialize assigns, so swapping these calls would throw a NullPointerException.
        initialize();
        ClickEvent();
        hideTitle();
    }

    private void hideTitle() {
        // If the window has no title view, findViewById returns null and the exception from
        // getParent is swallowed, so the fullscreen flags below are still applied.
        try {
            ((View) findViewById(android.R.id.title).getParent()).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // Adding FLAG_FULLSCREEN while clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void initialize() {
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);
        txt_forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        btn_login = (Button) findViewById(R.id.btnLogin);
        edt_email = (EditText) findViewById(R.id.inputEmail);
        edt_password = (EditText) findViewById(R.id.inputPassword);

        // Only warns when there is no network; the form stays usable and the same check runs again
        // on each login click.
        if (appconstant.isNetworkAvailable(getApplicationContext())) {
        } else {
            Toast.makeText(LoginActivity.this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }


        // For each permission that is not granted and needs no rationale, the whole array is
        // requested with request code 0.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_DOCUMENTS};

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, p))
                    ActivityCompat.requestPermissions(this, permissions, 0);

            }
        }
    }

    public void ClickEvent() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validation leaves the reason in Error when it fails, so the else branch only has
                // to display it.
                if (validation()) {
                    if (appconstant.isNetworkAvailable(getApplicationContext())) {
                        // Joins the build fields with commas; the one char ',' still concatenates
                        // as a comma because the left side is already a String.
                        String device = "" + android.os.Build.MANUFACTURER + "," +
                                android.os.Build.BRAND + "," +
                                android.os.Build.MODEL + "," +
                                android.os.Build.SERIAL + "," +
                                android.os.Build.ID + "," +
                                android.os.Build.HOST + ',' +
                                android.os.Build.USER + "," +
                                android.os.Build.VERSION.SDK_INT + "," +
                                android.os.Build.FINGERPRINT + "";

                        // user input is percent-encoded so characters like '&' stay inside their parameter;
                        // the password goes in the request body (getParams), not in the URL
                        String data = "&uname=" + Uri.encode(edt_email.getText().toString().trim()) + "&device=" + Uri.encode(device) + "&platform=" + 1;
                        // The fragment starts with '&' and is appended unchanged to
                        // appconstant.r_login, for example
                        // "&uname=a%40b.com&device=...&platform=1".
                        login(data);
                    } else {
                        Toast.makeText(LoginActivity.this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showerrormsg();
                }

            }
        });

        txt_forgotPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog(LoginActivity.this);
            }
        });

        // Unlike the other views, this one is looked up here and is not kept in a field.
        TextView txt_powered = findViewById(R.id.txt_powered);

        txt_powered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://vendor.example/"));
                    startActivity(intent);
            }
        });
    }

    /**
     * Builds a dialog whose single EditText uses the email input type; Cancel passes a null
     * listener, so it only closes the dialog.
     */
    private void showForgotPasswordDialog(Context context){

        final EditText taskEditText = new EditText(context);
        taskEditText.setHint("Email id");
        taskEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Forgot Password?")
                .setMessage("Enter the email address associated with your account and we'll send you a link to reset your password.")
                .setView(taskEditText)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String task_Email = String.valueOf(taskEditText.getText());
                        // Submit always reports success through the same toast path the login
                        // screen uses.
                        Error = "Email send successfully...";
                        dialog.dismiss();
                        showerrormsg();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /**
     * Same success handling as login, but sends the fragment through Function.JsonTask, whose
     * processFinish receives the reply already parsed as a JSONObject.
     */
    public void Login_api(String url_api) {
        pbbar.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                pbbar.setVisibility(View.GONE);
                // getString throws JSONException when the key is absent, and processFinish passes
                // that exception on to its caller.
                String strResponse = output.getString("response");
                if (strResponse.equals("true")) {
                    SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("username", output.getString("CustomerName"));
                    editor.putString("userid", output.getString("CustomerID"));
                    editor.putString("role", output.getString("Role"));
                    editor.putString("companyname", output.getString("CompanyName"));
                    editor.putString("phone", output.getString("Phone"));
                    editor.putString("email", edt_email.getText().toString());
                    editor.putString("password", edt_password.getText().toString());
                    editor.apply();
                    Error = "Login successfully";
                    login_successfull();
                } else {
                    Error ="Username or password is wrong";
                    showerrormsg();
                }
            }
        });
        // The task receives r_login followed by the fragment as its single argument.
        asyncTask.execute(appconstant.r_login + url_api);
    }

    /**
     * Posts to r_login plus the query fragment, with the password sent separately through
     * getParams; the listeners below run on the main thread, so they can touch the views directly.
     */
    public void login(String data) {
        pbbar.setVisibility(View.VISIBLE);
        // For POST, Volley form-encodes the getParams map into the request body.
        StringRequest postRequest = new StringRequest(Request.Method.POST, appconstant.r_login + data,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("getintrest", "" + response);

                        try {
                            pbbar.setVisibility(View.GONE);
                            JSONObject output = new JSONObject(response);
                            String strResponse = output.getString("response");
                            // Only the exact string "true" counts as success; "True", "1" or a
                            // boolean are treated as a failed login.
                            if (strResponse.equals("true")) {

                                // Every getString runs before apply, so if the reply lacks, say,
                                // "Phone", the catch below runs: nothing is saved and Dashboard
                                // does not open.
                                SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("username", output.getString("CustomerName"));
                                editor.putString("userid", output.getString("CustomerID"));
                                editor.putString("role", output.getString("Role"));
                                editor.putString("companyname", output.getString("CompanyName"));
                                editor.putString("phone", output.getString("Phone"));
                                editor.putString("email", edt_email.getText().toString());
                                editor.putString("password", edt_password.getText().toString());
                                editor.apply();

                                Error = "Login successfully";
                                login_successfull();
                            } else {
                                Error = "Username or password is wrong";
                                showerrormsg();
                            }
                        } catch (JSONException e) {
                            // This catches both a body that is not JSON and a missing key, and
                            // both show the generic retry message.
                            e.printStackTrace();
                            Error = "Something went wrong, please try again";
                            showerrormsg();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and error status codes all land here. The bar
                        // is hidden first so the screen does not stay busy.
                        Log.e("error ", "error");
                        pbbar.setVisibility(View.GONE);
                        Error = "Something went wrong, please try again";
                        showerrormsg();

                    }

                }) {
            // Read when the request is sent, so the password is whatever the field holds at that
            // moment, trimmed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", edt_password.getText().toString().trim());
                return params;
            }

        };
        // retry rethrows at once, so the first failure goes straight to onErrorResponse with no
        // further attempt.
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("error=", String.valueOf(error));
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            // Volley uses this as the socket timeout in milliseconds, so one attempt may wait up
            // to 50 seconds.
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });
        AppController.getInstance().addToRequestQueue(postRequest, "req");
    }

    /**
     * The empty-string prefix turns a null Error into the text "null" instead of throwing.
     */
    private void showerrormsg() {
        Toast.makeText(LoginActivity.this, "" + Error, Toast.LENGTH_LONG).show();

    }

    /**
     * Builds the same comma-joined device string as the login click, but joins the arguments into
     * the fragment without encoding, then hands it to Login_api_data.
     */
    public void Logindata(String User_id, String utype, String uname) {
        String device = "" + android.os.Build.MANUFACTURER + "," +
                android.os.Build.BRAND + "," +
                android.os.Build.MODEL + "," +
                android.os.Build.SERIAL + "," +
                android.os.Build.ID + "," +
                android.os.Build.HOST + ',' +
                android.os.Build.USER + "," +
                android.os.Build.VERSION.SDK_INT + "," +
                android.os.Build.FINGERPRINT + "";

        String data = "&userId=" + User_id + "&device=" + device + "&utype=" + utype + "&uname=" + uname;
        Login_api_data(data);

    }

    /**
     * Calls r_logindevice through JsonTask and opens Dashboard once a reply with a "response" key
     * arrives.
     */
    public void Login_api_data(String url_api) {
        pbbar.setVisibility(View.VISIBLE);
        Function.JsonTask asyncTask = new Function.JsonTask(new Function.AsyncResponse() {
            public void processFinish(JSONObject output) throws JSONException {
                pbbar.setVisibility(View.GONE);
                // The value is read but does not choose a branch. If the key is missing, getString
                // throws before login_successfull is reached.
                String strResponse = output.getString("response");
                login_successfull();
            }
        });
        asyncTask.execute(appconstant.r_logindevice + url_api);
    }

    /**
     * Shows the current Error before leaving, so callers set it first.
     */
    private void login_successfull() {
        Toast.makeText(LoginActivity.this, "" + Error, Toast.LENGTH_LONG).show();

        Intent i = new Intent(LoginActivity.this, Dashboard.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing Back in Dashboard
        // does not return to this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Checks email before password and stops at the first empty one. An email of "   " trims to ""
     * and sets "Please insert email.", even if the password is empty too.
     */
    public boolean validation() {
        if (edt_email.getText().toString().trim().equals("")) {
            Error = "Please insert email.";
            return false;
        } else if (edt_password.getText().toString().trim().equals("")) {
            Error = "Please insert password.";
            return false;
        } else {
            return true;
        }
    }

}
