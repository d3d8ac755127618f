/*
 * Holds process-wide static data and a connectivity check; map and add_order_list are shared by
 * every caller in the process, and checkInternetConnection reports whether an active network is
 * available and connected.
 */
package com.normelin.reesignature.GlobleData;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobleData {

    public static Map<String, String> map = new HashMap<String, String>();
    public static ArrayList<HashMap<String, String>> add_order_list = new ArrayList<HashMap<String, String>>();

    public static boolean checkInternetConnection(Context context) {
        // get Connectivity Manager object to check connection
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Check for network connections
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                Toast.makeText(context,
                        "Please check your Internet Connection and try again", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
