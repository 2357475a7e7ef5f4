/*
 * Volley success listener for a magazine's page list: it parses the "result" array into the
 * activity's magzList and passes it to loadPages, or shows a toast when the JSON lacks that array.
 * The activity field must be set before a response arrives.
 */
package com.prineria.solodestinationnew.magz;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import com.android.volley.Response;

class PagesResponseListener implements Response.Listener<JSONObject> {

    MagzActivityCurlEffect activity;

    @Override
    public void onResponse(JSONObject response) {
        AppUtils.logMessage("MagzActivityCurlEffect", "getListImage : " + response.toString());
        // Dismissed before parsing so the dialog closes on both success and failure.
        activity.progressDialog.dismiss();

        try {
            AppUtils.logMessage("MagzActivityCurlEffect.getListImage", "onResponse : length array " + response.getJSONArray("result").length());
            activity.magzList = JsonHelper.getMagazines(response.getJSONArray("result"));

            activity.loadPages(activity.magzList);

        } catch (JSONException e) {

            AppUtils.logMessage("MagzActivityCurlEffect", "getListImage : " + e);
            Toast.makeText(activity, "Gagal memuat halaman majalah", Toast.LENGTH_SHORT).show();

        }
    }

}
