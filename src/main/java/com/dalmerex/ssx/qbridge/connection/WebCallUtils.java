/*
 * Posts a JSON string to a URL with Apache HttpClient and returns the raw response for
 * QBridgeNamBackendManager to read. Each call builds its own client with 10-second connect and
 * read timeouts. Protocol and I/O failures are logged and returned as null rather than thrown,
 * which is why namBackendCall and addUser check for null.
 */
package com.dalmerex.ssx.qbridge.connection;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class WebCallUtils {
    public static final String TAG = WebCallUtils.class.getName();

    public static final int TIMEOUT_IN_MILLIS = 10000;
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";


    /**
     * The body is sent UTF-8 with content type application/json and the NAM_PASS_CODE header. Any
     * HTTP status, including errors, comes back as a non-null response, and the caller alone
     * interprets the body.
     */
    public static HttpResponse postJsonToServer(String action, String json){
        HttpResponse response = null;
        //set the timeout for the call
        HttpParams myParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(myParams, TIMEOUT_IN_MILLIS);
        // The socket timeout bounds each wait for data while reading, not the total time of the
        // call.
        HttpConnectionParams.setSoTimeout(myParams, TIMEOUT_IN_MILLIS);

        HttpClient httpclient = new DefaultHttpClient(myParams);

        HttpPost httppost = new HttpPost(action);
        try{

            StringEntity entity = new StringEntity(json, HTTP.UTF_8);
            entity.setContentType(CONTENT_TYPE_APPLICATION_JSON);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_ENCODING, CONTENT_TYPE_APPLICATION_JSON));
            httppost.setEntity(entity);
            httppost.setHeader("NAM_PASS_CODE", QBridgeNamBackendManager.PASS_CODE);
            response = httpclient.execute(httppost);

        } catch (ClientProtocolException e) {
            Log.e(TAG, "ClientProtocol Error", e);
        } catch (IOException e) {
            Log.e(TAG, "IO Error", e);
        }

        return response;
    }



}
