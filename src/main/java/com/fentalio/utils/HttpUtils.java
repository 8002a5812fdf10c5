/*
 * Wraps one static Volley queue. init creates the queue from a Context and must run first. httpGet
 * then builds a string GET request with query parameters, caller-supplied headers, a tag and a
 * cache flag, and enqueues it so that Volley calls the given listeners.
 */
package com.fentalio.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class HttpUtils {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static void httpGet(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> header, Map<String, String> params, String TAG, int requestCode, boolean shouldCache) {
        if (params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return header;
            }
        };
        request.setTag(TAG);
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }
}
