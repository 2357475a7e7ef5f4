/*
 * Shows the signed-in member's point history as a vertical list. onCreate builds an empty list and
 * its adapter, then reads the stored member id and appends it to the history query. loadHistory
 * sends a GET request through the application-wide Volley queue. When the JSON reply carries a
 * non-empty "result" array, JsonHelper parses it into items, the adapter receives them and the
 * list is redrawn. Request failures go to the shared error display, and parse failures raise a
 * toast.
 */
package com.prineria.solodestinationnew.membership;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.PointHistoryAdapter;
import unnamed.PointHistoryItem;
import unnamed.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class RiwayatPoinActivity extends AppCompatActivity{
    RecyclerView recyclerView;
    /**
     * Starts as the same list the adapter is built with. After a successful response it is
     * reassigned to the freshly parsed list, which is then handed to the adapter through setItems.
     */
    List<PointHistoryItem> historyList;
    PointHistoryAdapter adapter;
    int memberId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_poin);
        getSupportActionBar().setTitle("Riwayat Perolehan Poin");
        // Set the adapter
        historyList = new ArrayList<>();
        adapter  = new PointHistoryAdapter(historyList,this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_riwayat_poin);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // Read from the stored "member_id" key and appended as the only variable part of the query
        // string.
        memberId = AppUtils.loadInt(this, "member_id");
        final String historyUrl = "http://services.example/solonew/index.php?mod=m.services&sub=historyPointMember&act=view&typ=html&member_id="+ memberId;
        loadHistory(historyUrl);
    }

    private void loadHistory(final String url){
        final JsonObjectRequest historyRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Riwayat","getList : " + response.toString());

                try{
                    // Only a non-empty array replaces the shown items, so an empty result leaves
                    // the list as it was (blank on first load). A missing "result" key throws
                    // JSONException, which lands in the catch and shows the failure toast.
                    if (response.getJSONArray("result").length() > 0 ){
                        AppUtils.logMessage("Riwayat.getList","onResponse : length array " +response.getJSONArray("result").length());
                        historyList = JsonHelper.getPointHistory(response);

                        adapter.setItems(historyList);
                        // Called after setItems so the RecyclerView rebinds every row from the new
                        // items.
                        adapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    AppUtils.logMessage("Riwayat","getList : " + e);
                    Toast.makeText(RiwayatPoinActivity.this, "Gagal memuat riwayat poin", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(RiwayatPoinActivity.this,error);
            }
        });
        // The tag lets requests in the shared queue be found or cancelled as a group.
        BaseApplication.getInstance().addToRequestQueue(historyRequest,"RIWAYATPOIN");
    }
}
