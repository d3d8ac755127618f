/*
 * Runs a background task that reports a ResultSet to an AsyncResponse callback; onPostExecute
 * hands whatever doInBackground returns to delegate.processFinish on the UI thread, and as written
 * that value is null.
 */
package com.normelin.reesignature.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import java.sql.ResultSet;

public class AsyncTaskFunction {

    public static class FillList extends AsyncTask<String, String, ResultSet> {

        public AsyncResponse delegate = null;
        String response = "";

        public FillList(AsyncTaskFunction.AsyncResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        protected ResultSet doInBackground(String... url) {

            // Needs at least one argument, since url[0] on an empty array throws.
            String urls = url[0];

            Log.d("response=", response);

            return null;
        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onPostExecute(ResultSet result) {

            delegate.processFinish(result);
        }
    }

    public interface AsyncResponse {
        void processFinish(ResultSet result);
    }
}
