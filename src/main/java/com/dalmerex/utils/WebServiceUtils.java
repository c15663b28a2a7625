package com.dalmerex.utils;

import com.dalmerex.logging.NAMLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Static helpers for blocking HTTP GET calls; each call creates its own DefaultHttpClient.
 */
public class WebServiceUtils {
	
	private static final String URL_ENCODING = "UTF-8";
	private static final String TAG = WebServiceUtils.class.getName(); 
	

	/** 
	 * Makes an HTTP Get call to the a given URL and returns the response. 
	 * 
	 * @param url URL to be called with Get request.
	 * @return Response to the URL call.
	 */
	public static String makeRequest(String url) throws IOException {
		// A null parameter map means the URL is requested exactly as given, with no query string
		// added.
		return makeRequest(url, null);
	}
    
	/** 
	 * Makes an HTTP Get call to the a given URL and returns the response. 
	 * 
	 * @param url URL to be called with Get request.
	 * @param params Parameters to be passed to the URL.
	 * @return Response to the URL call.
	 */
    public static String makeRequest(String url, Map<String, String> params) throws IOException {
        String queryString = "";
        if (params != null && params.size() > 0) {
        	queryString = "?"; 
            for(Map.Entry<String, String> entry : params.entrySet()) {
            	// Keys and values are URL-encoded as UTF-8 before joining; for example {q: "a b"}
            	// adds "q=a+b&". The declared IOException can only come from this encoding, since
            	// it runs outside the try block.
            	queryString += MessageFormat.format("{0}={1}&", URLEncoder.encode(entry.getKey(), URL_ENCODING), URLEncoder.encode(entry.getValue(), URL_ENCODING));
            }
            // Drops the trailing "&" left by the loop, so "?q=a+b&" becomes "?q=a+b".
            queryString = queryString.substring(0, queryString.length() - 1);
        }
        
        NAMLog.d(TAG, "QUERY: " + url + queryString);
 
        HttpGet get = new HttpGet(url + queryString);
        
        DefaultHttpClient client = new DefaultHttpClient();
        
        String s;
        try {
            // BasicResponseHandler returns the body as a string and throws for status codes of 300
            // or above.
            s = client.execute(get, new BasicResponseHandler());
        }
        catch (Exception ex) {
        	NAMLog.e(TAG, "Error Making Web Call", ex);
            // Any failure, including an error status, is logged and returned as null rather than
            // thrown.
            s = null;
        }
        
        return s;
    } 
	
}
