package com.galleto.apihandler;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galleto.utils.Utility;

import java.util.Map;

/**
 * Sends string requests with Volley. The system property youtube.api.url, when set, replaces the
 * leading https://www.googleapis.com of each URL.
 */
public class ApiHandler {

    private static final String GOOGLE_APIS = "https://www.googleapis.com";
    private static RequestQueue requestQueue;

    // Shows the progress dialog, then sends the request.
    public static void CreateStringHeaderRequestFragment(String url, String method, Map<String, String> headers, Map<String, String> params, int requestCode, Context context, ApiResponse apiResponse) {
        Utility.ShowProgress(context);
        CreateStringHeaderRequestFragmentNoProgress(url, method, headers, params, requestCode, context, apiResponse);
    }

    public static void CreateStringHeaderRequestFragmentNoProgress(String url, String method, final Map<String, String> headers, final Map<String, String> params, final int requestCode, Context context, final ApiResponse apiResponse) {
        String apiUrl = System.getProperty("youtube.api.url");
        if (apiUrl != null && url.startsWith(GOOGLE_APIS)) {
            url = apiUrl + url.substring(GOOGLE_APIS.length());
        }
        StringRequest request = new StringRequest("POST".equals(method) ? Request.Method.POST : Request.Method.GET, url,
                response -> apiResponse.onProcessFinish(requestCode, true, response),
                error -> apiResponse.onProcessFinish(requestCode, false, String.valueOf(error))) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
