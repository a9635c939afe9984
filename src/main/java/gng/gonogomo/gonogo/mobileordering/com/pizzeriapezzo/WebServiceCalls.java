/*
 * Each call builds a Volley StringRequest, rewrites its URL through resolve and hands it to send.
 * send queues it on one shared static RequestQueue, which it creates lazily and rebuilds when the
 * application context changes. callToAPI posts params as form fields, while externalCallToAPI
 * issues a GET and ignores its params. Both use the same listener and errorListener, so callers
 * receive success and failure through the single onReturn method and can tell them apart only by
 * the text.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests with Volley and hands each answer's body to the callback on the main
 * thread, or "" on any error. When the system property "webservice.base" is set, each URL's
 * scheme and host are replaced by it and the path is kept.
 */
public class WebServiceCalls {

    public interface VolleyCallback {
        void onReturn(String result);
    }

    /**
     * Read and replaced only inside the synchronized send, so concurrent callers cannot build two
     * queues.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    public static void callToAPI(String url, final Map<String, String> params, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, resolve(url), listener(callback), errorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> fields = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values become "" so the form body never holds a null. The copy is made
                    // when Volley asks for the body, so entries put into params after callToAPI
                    // returns but before the request is sent are included.
                    fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return fields;
            }
        };
        send(request);
    }

    public static void externalCallToAPI(String url, Map<String, String> params, VolleyCallback callback) {
        // params is not used: a GET carries only what the URL already holds.
        send(new StringRequest(Request.Method.GET, resolve(url), listener(callback), errorListener(callback)));
    }

    static String resolve(String url) {
        String base = System.getProperty("webservice.base");
        int hostStart = url.indexOf("://");
        if (base == null || base.isEmpty() || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static Response.Listener<String> listener(final VolleyCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body is passed on as "", so callbacks never receive null.
                callback.onReturn(response == null ? "" : response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error's status and body are dropped; callers receive only "", which the
                // shown callers fail to parse as JSON and so report as a connection problem.
                callback.onReturn("");
            }
        };
    }

    private static synchronized void send(StringRequest request) {
        Context context = AppApplication.getContext();
        // When the application context differs from the one the queue was built for, the old queue
        // is stopped and a new one is started. Requests still waiting on the old queue are then
        // not sent.
        if (queue == null || queueContext != context) {
            if (queue != null) {
                queue.stop();
            }
            // NoCache together with setShouldCache(false) below means every request goes to the
            // network.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
            queueContext = context;
        }
        // A request is sent once: a retry could place an order twice.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        queue.add(request);
    }
}
