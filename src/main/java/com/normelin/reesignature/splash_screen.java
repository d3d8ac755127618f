/*
 * Shows a full-screen splash layout and, if there is no network, shows a warning toast. After 3
 * seconds a Timer task checks the "userid" entry in the "login" preferences and starts
 * LoginActivity when it is empty or Dashboard otherwise, then finishes the splash. The task runs
 * on the Timer's background thread and posts a runnable to a main-thread Handler, which cancels
 * the timer and so stops the repeating schedule. Tapping the powered-by text opens a web page in a
 * browser.
 */
package com.normelin.reesignature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class splash_screen extends AppCompatActivity {
    SharedPreferences.Editor logeditor;
    SharedPreferences loginpref;
    ProgressBar progressBar1;
    TextView text;
    Timer timer;
    Toast toast;
    /**
     * Filled from the "user_id" key in onCreate, while the routing decision reads the "userid" key
     * and does not use this field.
     */
    String Userid = "";
    LayoutInflater inflater = null;
    View layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        this.loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        this.logeditor = this.loginpref.edit();
        this.Userid = this.loginpref.getString("user_id", "");
        SharedPreferences sharedPreferences2 = getSharedPreferences("first", Context.MODE_PRIVATE);
        sharedPreferences2.edit();
        sharedPreferences2.getString("firstenter", "").equals("yes");
        // The check only warns: the timer is still scheduled and routing happens either way.
        if (!isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }
        hideTitle();
        // Created in onCreate, so it is bound to the main thread's looper and the posted runnable
        // runs there, not on the Timer thread.
        final Handler mHandler = new Handler();
        final Runnable runable = new Runnable() {
            @Override
            public void run() {
                // Stops any further runs of the fixed-rate task.
                splash_screen.this.timer.cancel();
            }
        };
        this.loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
        this.logeditor = this.loginpref.edit();
        String user = this.loginpref.getString("userid", "");
        if (user.equals("")) {
        }
        this.timer = new Timer();
        // After the splash delay, open the login screen or the dashboard depending on the stored user id
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(runable);
                // Preferences are reread when the task runs, so a user id stored during the delay
                // still decides the route.
                splash_screen.this.loginpref = getSharedPreferences("login", Context.MODE_PRIVATE);
                splash_screen.this.logeditor = splash_screen.this.loginpref.edit();
                String user2 = splash_screen.this.loginpref.getString("userid", "");
                // Missing and empty values both give "" here, so either one leads to the login
                // screen.
                if (user2.equals("")) {
                    Intent i = new Intent(splash_screen.this, LoginActivity.class);
                    splash_screen.this.startActivity(i);
                    splash_screen.this.finish();
                    return;
                }
                Intent i2 = new Intent(splash_screen.this, Dashboard.class);
                splash_screen.this.startActivity(i2);
                splash_screen.this.finish();
            }
        };
        // First run after 3000 ms, then every 3000 ms until the timer is cancelled.
        this.timer.scheduleAtFixedRate(task, 3000, 3000);
        TextView txt_powered = (TextView) findViewById(R.id.txt_powered);
        txt_powered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/"));
                splash_screen.this.startActivity(browserIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash screen left before the delay ends opens no screen afterwards
        timer.cancel();
    }

    /**
     * If the window has no title view, findViewById returns null and the exception from getParent
     * is caught, so only the fullscreen flags are applied.
     */
    private void hideTitle() {
        try {
            View titleView = findViewById(android.R.id.title);
            ((View) titleView.getParent()).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Returns false when there is no active network. Otherwise it needs connected-or-connecting,
     * available and connected all to be true, and it queries the active network again for the last
     * two checks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
