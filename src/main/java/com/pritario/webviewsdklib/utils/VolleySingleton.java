package com.pritario.webviewsdklib.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The one Volley request queue of the process, over HttpURLConnection and without a cache:
 * Volley.newRequestQueue and its cache need the Apache HTTP client that Android no longer has.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        // The cache is NoCache, so every request goes to the network.
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The dispatcher threads start here, once per process. This class never stops the queue.
        mRequestQueue.start();
    }

    /**
     * Synchronized, so two threads calling at once cannot build two queues.
     */
    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
