/*
 * Maps weather condition codes to icon strings and fetches remote text or JSON. setWeatherIcon
 * picks an icon from the code's hundreds group, and code 800 is split by whether the current time
 * falls between sunrise and sunset. getJSON and getBody block on the network; JsonTask runs
 * getJSON in doInBackground and hands any non-null result to an AsyncResponse in onPostExecute.
 */
package com.normelin.reesignature.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.normelin.reesignature.model.AppController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Function1{

    private static final String OPEN_WEATHER_MAP_API = "YOUR_OPENWEATHERMAP_API_KEY";

    public static String setWeatherIcon(int actualId, long sunrise, long sunset) {
        // Integer division keeps the hundreds group: 503 gives 5, 801 gives 8, 212 gives 2.
        int id = actualId / 100;
        String icon = "";
        if (actualId == 800) {
            // Date.getTime() is in epoch milliseconds, so sunrise and sunset must be too; values
            // in epoch seconds would put now after sunset and always pick the second icon.
            long currentTime = new Date().getTime();
            if (currentTime >= sunrise && currentTime < sunset) {
                icon = "&#xf00d;";
            } else {
                icon = "&#xf02e;";
            }
        } else {
            // Groups without a case, such as 1 or 9, leave icon as the empty string.
            switch (id) {
                case 2:
                    icon = "&#xf01e;";
                    break;
                case 3:
                    icon = "&#xf01c;";
                    break;
                case 7:
                    icon = "&#xf014;";
                    break;
                case 8:
                    icon = "&#xf013;";
                    break;
                case 6:
                    icon = "&#xf01b;";
                    break;
                case 5:
                    icon = "&#xf019;";
                    break;
            }
        }
        return icon;
    }

    /**
     * Pattern for String.format: the two %s take latitude then longitude, and units=metric is part
     * of the query.
     */
    private static final String OPEN_WEATHER_MAP_URL = "http://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&units=metric";
    public static JSONObject getJSON(String url) {
        Log.d("url=", url);
        JSONObject jsonObject = null;
        // Any failure, whether opening the connection, an error status making getInputStream
        // throw, or a body that is not one JSON object, is swallowed and null is returned.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer json = new StringBuffer(1024);
            String tmp;
            // readLine strips line endings, so each line is rejoined with a newline before
            // parsing.
            while ((tmp = input.readLine()) != null) {
                json.append(tmp).append("\n");

            }
            input.close();

            jsonObject = new JSONObject(json.toString());
        } catch (Exception e) {

        }

        return jsonObject;
    }

    public static String getBody(String url){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder ()
                .url(url)
                .build ();
        // The body, or null when the call fails.
        String responseData = null;
        // execute() waits for the response, so the body is read before this method returns.
        try (Response response = client.newCall (request).execute ()) {
            // Only IOException is caught; an HTTP error status still returns its body, since
            // execute() does not throw for it.
            responseData = response.body ().string ();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * Same flow as Function.JsonTask, but it uses this class's getJSON and AsyncResponse.
     */
    public static class JsonTask extends AsyncTask<String, Void, JSONObject> {
        public AsyncResponse delegate = null;

        public JsonTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject json = null;
            try {

                json = getJSON(params[0]);
            } catch (Exception e) {
                Log.d("Error", "Cannot process JSON results", e);
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (json != null) {
                    delegate.processFinish(json);

                } else {
                    Toast.makeText(AppController.getInstance(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }
    }

    public interface AsyncResponse {
        void processFinish(JSONObject output) throws JSONException;
    }

}
