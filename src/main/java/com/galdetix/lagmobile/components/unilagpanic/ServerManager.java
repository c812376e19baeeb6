/*
 * Sends panic-related requests to a panic server in the background and reports each outcome to the
 * activity given at construction. Each public method builds a URL by appending a path to the base
 * address, fills a map of form fields and an Accept header asking for JSON, then starts an
 * AsyncHttpPost or AsyncHttpGet. The task runs the HTTP call off the main thread. Its
 * onPostExecute then calls requestFinished with the body or requestFailed with a message, handing
 * back the caller's requestTag so the handler can tell overlapping requests apart.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Manages interactions with the Server
 */
public class ServerManager {

    /** System property that points the panic server elsewhere, e.g. at a stand-in server. */
    public static final String SERVER_ADDRESS_SETTING = "lagmobile.panic.url";

    /**
     * Read once when the ServerManager is created, so the system property must be set before
     * construction; paths are appended directly, so the value must end with a slash.
     */
    private final String SERVER_ADDRESS = System.getProperty(SERVER_ADDRESS_SETTING, "http://news-portal.example/api/");
    private ServerResponseHandler sourceActivity;

    public ServerManager(Activity activity) {
        // The activity must implement ServerResponseHandler, otherwise this cast throws
        // ClassCastException here, at construction, rather than when a response arrives.
        this.sourceActivity = (ServerResponseHandler)activity;
    }

    /**
     * Returns at once; the result reaches the handler later with requestTag. The map keys are the
     * form field names the server receives.
     */
    public void sendInitialPanic(String location, String panicType, String userid, String fullName, String userType, int requestTag) {
        String url = SERVER_ADDRESS + "panic";
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("location", location);
        postParams.put("panic_type", panicType);
        postParams.put("user_id", userid);
        postParams.put("user_type", userType);
        postParams.put("full_name", fullName);


        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Accept", "application/json");

        AsyncHttpPost sendPanic = new AsyncHttpPost(url, postParams, header, requestTag);
        sendPanic.execute();
    }

    /**
     * The existing panic is identified by uuid; location and description are sent alongside it as
     * form fields.
     */
    public void updateInitialPanic(String location, String uuid, String description, int requestTag) {
        String url = SERVER_ADDRESS + "panic/update";
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("uuid", uuid);
        postParams.put("location", location);
        postParams.put("description", description);


        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Accept", "application/json");

        AsyncHttpPost sendPanic = new AsyncHttpPost(url, postParams, header, requestTag);
        sendPanic.execute();
    }

    /**
     * Posts only user_id; the outcome arrives through the handler like every other request.
     */
    public void verifyUserAccount(String userId, int requestTag) {
        String url = SERVER_ADDRESS + "dummyaccount";
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("user_id", userId);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Accept", "application/json");

        AsyncHttpPost request = new AsyncHttpPost(url, postParams, header, requestTag);
        request.execute();
    }

    public void fetchUserPanic(String userId, int requestTag) {
        // userId is appended as is, without URL encoding, so it must be a plain path segment; a
        // slash or space in it would change the path.
        String url = SERVER_ADDRESS + "panic/get/" + userId;

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Accept", "application/json");

        AsyncHttpGet request = new AsyncHttpGet(url, header, requestTag);
        request.execute();
    }


    /**
     * Both callbacks are invoked from onPostExecute, so they run on the main thread; each request
     * produces exactly one of the two.
     */
    public interface ServerResponseHandler {
        void requestFinished(String responseJSON, int requestCode);
        void requestFailed(String errorMessage, int requestCode);
    }

    /**
     * One-shot task: an AsyncTask instance can be executed only once, which is why every public
     * method creates a new one.
     */
    private class AsyncHttpPost extends AsyncTask< Void, Void, String > {

        private int requestTag;
        private String url = "";
        private HashMap<String, String> postParams = null;
        private HashMap<String, String> headerParams = null;
        /**
         * Doubles as the success flag: doInBackground sets it to "ok" only on HTTP 200, and
         * onPostExecute branches on that value.
         */
        private String errorMessage = "";

        public AsyncHttpPost(String url, HashMap<String, String> postParams, HashMap<String, String> headerParams, int requestTag) {
            this.url = url;
            this.postParams = postParams;
            this.headerParams = headerParams;
            this.requestTag = requestTag;

        }

        @Override
        protected String doInBackground(Void... unused) {
            // Stays empty on any failure, so the result carries no meaning unless errorMessage is
            // "ok".
            String responseJSON = "";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            try {

                // Field order in the encoded body follows HashMap iteration, so it is not fixed;
                // values are encoded as UTF-8.
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                for(String v: postParams.keySet()) {
                    params.add(new BasicNameValuePair(v, postParams.get(v)));
                }
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

                for (String v: headerParams.keySet()) {
                    httppost.setHeader(v, headerParams.get(v));
                }
                HttpResponse response = httpclient.execute(httppost); //Execute HTTP POST
                Log.d("test", response.toString());
                // Only 200 counts as success; a 201 or 404 takes the else branch and the status
                // line, for example "HTTP/1.1 404 Not Found", becomes the message.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    errorMessage = "ok";
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    responseJSON = new String(EntityUtils.toByteArray(response.getEntity()), HTTP.UTF_8); //Get JSON Result
                } else {
                    errorMessage = response.getStatusLine().toString();
                }
            } catch (UnsupportedEncodingException e) {
                // This catch must come before the general one, since Java rejects a catch of a
                // subclass placed after its superclass.
                Log.d("Encoding Error", e.toString());
                errorMessage = "Encoding is not supported";
            }  catch (Exception e) {
                Log.d("Error", e.toString());
                // Network and other failures all yield this generic text; the detail appears only
                // in the log.
                errorMessage = "An error occurred";
            }
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            // Success is judged by the flag, not by the result, so a 200 with an empty body still
            // reaches requestFinished with "".
            if(errorMessage.equals("ok")) {
                sourceActivity.requestFinished(result, requestTag);
            }else {
                sourceActivity.requestFailed(errorMessage, requestTag);
            }
        }
    }

    /**
     * Same flow as AsyncHttpPost, but sends a GET with no body.
     */
    private class AsyncHttpGet extends AsyncTask< Void, Void, String > {

        private int requestTag;
        private String url = "";
        private HashMap<String, String> headerParams = null;
        private String errorMessage = "";

        public AsyncHttpGet(String url, HashMap<String, String> headerParams, int requestTag) {
            this.url = url;
            this.headerParams = headerParams;
            this.requestTag = requestTag;

        }

        @Override
        protected String doInBackground(Void... unused) {
            String responseJSON = "";

            HttpClient httpclient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            try {


                for (String v: headerParams.keySet()) {
                    getRequest.setHeader(v, headerParams.get(v));
                }
                HttpResponse response = httpclient.execute(getRequest); //Execute HTTP GET
                Log.d("test", response.toString());
                // Same rule as the POST task: any status other than 200 is reported through
                // requestFailed with the status line.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    errorMessage = "ok";
                    responseJSON = new String(EntityUtils.toByteArray(response.getEntity()), HTTP.UTF_8); //Get JSON Result
                } else {
                    errorMessage = response.getStatusLine().toString();
                }
            } catch (UnsupportedEncodingException e) {
                Log.d("Encoding Error", e.toString());
                errorMessage = "Encoding is not supported";
            }  catch (Exception e) {
                Log.d("Error", e.toString());
                errorMessage = "An error occurred";
            }
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            if(errorMessage.equals("ok")) {
                sourceActivity.requestFinished(result, requestTag);
            }else {
                sourceActivity.requestFailed(errorMessage, requestTag);
            }
        }
    }
}
