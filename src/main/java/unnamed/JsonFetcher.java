/*
 * Issues an uncached Volley GET for a JSON object and reports through a caller-supplied callback.
 * The callback's getParams() supplies the request headers, onStart runs synchronously right after
 * the request is queued, and onSuccess or onError runs later with the parsed object or the error's
 * toString().
 */
package unnamed;

import android.content.Context;

import com.prineria.solodestinationnew.BaseApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class JsonFetcher {
    public interface JsonCallback  {
        void onStart();

        void onError(String error);

        void onSuccess(JSONObject json_result);

        Map<String, String> getParams();
    }

    public static void fetchJson(String url, Context context, final JsonCallback listener) {
        // A GET with no body; getParams() values are returned from getHeaders() rather than sent
        // as form fields.
        JsonObjectRequest jobReq = new JsonObjectRequest(Request.Method.GET,
                url,
                null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return listener.getParams();
            }

        };
        // Passes false to the request's setShouldCache setter before it is queued.
        jobReq.setShouldCache(false);
        // The tag is the current millisecond of the second followed by the URL, e.g. "417" + url,
        // so two fetches of the same URL can share a tag.
        BaseApplication.getInstance().addToRequestQueue(
                jobReq, AppUtils.getMillisecondString() + url);
        listener.onStart();
    }

}
