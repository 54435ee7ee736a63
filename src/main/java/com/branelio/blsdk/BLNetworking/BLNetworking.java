/*
 * Wraps a single, lazily created Volley RequestQueue in a shared instance. makeRequest turns a
 * parameter map into a JSON body, queues a JsonObjectRequest under the tag "json_obj_req", and
 * reports the outcome to the listener passed in. The queue is built from the application context
 * held by BLCore, so an initFramework call must have stored that context first. Pending requests
 * can be cancelled by tag.
 */
package com.branelio.blsdk.BLNetworking;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.branelio.blsdk.BLCore.BLCore;

import java.util.HashMap;

import org.json.JSONObject;

public class BLNetworking {
    public static final String TAG = "BLNetworking";

    private static BLNetworking sharedManager = new BLNetworking();

    private BLNetworkingEventListener listener;

    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    public BLNetworking() {
    }

    public synchronized static BLNetworking sharedManager() {
        return sharedManager;
    }


    public <T> void addToRequestQueue(Request<T> req) {
        // Tags the request with TAG, so cancelPendingRequests(TAG) cancels all requests added this
        // way together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty treats null as empty, so both a null and an empty tag fall back to
        // TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before the first request no queue exists, so cancelling does nothing instead of creating
        // one.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        // Built on the first call from BLCore's stored context; later calls return the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(BLCore.sharedManager().retrieveApplicationContext().get());
        }

        return mRequestQueue;
    }

    /**
     * The map becomes the JSON body, and type is a Volley Request.Method value. A successful
     * response reaches the listener as a string, a failure as its error message.
     */
    public void makeRequest(String stringUrl, HashMap<String, Object> object, final BLNetworkingEventListener listener, int type) {
        JSONObject jsonParams = new JSONObject(object);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(type, stringUrl,
                jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Volley's default queue delivers this callback on the main thread; the body is
                // passed on as its JSON text.
                listener.BLNetworkingDidFinishResponse(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage() can return null, and String.valueOf then passes the text "null" to
                // the listener.
                listener.BLNetworkingDidFailWithError(String.valueOf(error.getMessage()));
            }
        });

        // Queued under "json_obj_req", not TAG, so only cancelPendingRequests("json_obj_req")
        // cancels these requests.
        sharedManager().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

}
