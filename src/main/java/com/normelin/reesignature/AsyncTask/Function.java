package com.normelin.reesignature.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.normelin.reesignature.model.AppController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Function {

    public Function() {
    }

    /**
     * Returns the whole body of url parsed as one JSONObject, or null on any connection, read or
     * parse failure.
     */
    public static JSONObject getJSON(String url) {
        // the query is left out of the log, since it can carry a password
        Log.d("url=", url.split("\\?")[0]);
        JSONObject jsonObject = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            StringBuffer json;
            BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            json = new StringBuffer(1024);
            String tmp;
            while ((tmp = input.readLine()) != null) {
                // The newline restores the line breaks readLine strips; the JSON parser ignores
                // them.
                json.append(tmp).append("\n");

            }
            input.close();

            jsonObject = new JSONObject(json.toString());
        } catch (Exception e) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return jsonObject;
    }


    public interface AsyncResponse {
        void processFinish(JSONObject output) throws JSONException;
    }

    /**
     * Runs getJSON off the UI thread, using params[0] as the URL.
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
                // A null result from any failed fetch or parse never reaches delegate; the user is
                // told here instead.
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

}
