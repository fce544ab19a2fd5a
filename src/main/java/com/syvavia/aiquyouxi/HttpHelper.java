/*
 * Builds the query string for the config request and performs a simple GET on a background task.
 * fetchUrl reads the whole response body line by line, joins the lines and hands the text to the
 * callback on the UI thread. Errors are only printed, so the callback still runs and receives an
 * empty or partial string on failure.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpHelper {
    public interface ResultCallback {
        void onResult(String result);
    }

    public static String buildGameParams(Context context) {
        // Stays empty if the manifest has no metadata bundle, because the resulting exception is
        // caught. A bundle without the key yields 0 from getInt, giving gameid=0&type=an.
        String gameId = "";

        try {
            gameId = "" + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt("WANCMS_GAMEID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.format("gameid=%s&type=an", gameId);
    }

    public static void fetchUrl(final String url, final ResultCallback resultCallback) {
        final StringBuilder result = new StringBuilder();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    URLConnection urlConnection = new URL(url).openConnection();
                    urlConnection.connect();
                    inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Line terminators are dropped, so a multi-line reply arrives as one line.
                        result.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                            inputStreamReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                // whatever was read before a failure is still delivered
                return result.toString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the UI thread, so the callback may update views directly.
                resultCallback.onResult(s);
            }
        }.execute();
    }
}
