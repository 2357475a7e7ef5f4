/*
 * Looks up one report by a tracking id typed by the user and opens its details. The button appends
 * the field text to a fixed query URL and sends a GET through the application's request queue. The
 * response is parsed into trackedList, and when its message matches, each item's fields are copied
 * into a Bundle for AspirasiDetailActivity. Any other message shows a toast, and request errors go
 * to AppUtils.showRequestError.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls2;
import unnamed.AppUtils;
import unnamed.AspirasiItem;
import unnamed.AspirasiParser;
import unnamed.AspirasiUnit;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class LacakAspirasiActivity extends AppCompatActivity {
    EditText trackField;
    Button trackButton;
    /**
     * Replaced by every response, so it holds only the latest lookup.
     */
    List<AspirasiItem> trackedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_aspirasi);
        trackedList = new ArrayList<>();
        trackField = findViewById(R.id.et_track_id);
        trackButton = findViewById(R.id.btn_lacak_aduan);
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is URL-encoded and appended as typed, with no trimming.
                String trackUrl = "https://aspirasi.example/index.php?mod=services&sub=allAspirasi&act=view&typ=html&track_id="
                        + Uri.encode(trackField.getText().toString());
                trackAspirasi(trackUrl);
            }
        });
    }

    private void trackAspirasi(String uri){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Onrespon", "getTrackedAspirasi:" + response);
                // Parsed before the message is checked, so the list is built even when nothing
                // matched.
                trackedList = AspirasiParser.parseTrackedAspiration(response);
                try {
                    String message = response.getString("message");
                    // Compared ignoring case but including the double space; any other text, such
                    // as "Data Found" with one space, counts as not found.
                    if (message.equalsIgnoreCase("Data  Found")){
                        Bundle bundle = new Bundle();
                        // Every item writes the same keys, so with several items the bundle ends
                        // up holding the last one's values; an empty list still opens the detail
                        // screen with an empty bundle.
                        for (AspirasiItem aspirasi : trackedList){

                            // With no attachments this picks the unit field, otherwise the first
                            // attachment's unit name. The "x" branches return the same text, so
                            // "x" passes through unchanged to getSiteUrl.
                            String unit = aspirasi.getAttachments().size() == 0
                                    ? aspirasi.getUnit().equals("x")
                                    ? "x" : aspirasi.getUnit()
                                    : ((AspirasiUnit) aspirasi.getAttachments().get(0)).getUnitName().equals("x")
                                    ? "x" : ((AspirasiUnit) aspirasi.getAttachments().get(0)).getUnitName();
                            unit = ApiUrls2.getSiteUrl(unit);
                            Log.d("TRACK", "NAME: " + aspirasi.getName());
                            bundle.putInt("idAsp", aspirasi.getId());
                            bundle.putString("cat", aspirasi.getMedia());
                            bundle.putString("track", aspirasi.getTrack());
                            bundle.putString("titleAsp", aspirasi.getDate());
                            bundle.putString("desAsp", aspirasi.getTime());
                            bundle.putString("status", aspirasi.getDelegate());
                            bundle.putLong("timeStamp", aspirasi.getTimestamp());
                            bundle.putString("image", unit);
                            bundle.putString("date", aspirasi.getTitle());
                            bundle.putString("time", aspirasi.getImage());
                            bundle.putString("name", aspirasi.getDescription());
                            bundle.putString("email", aspirasi.getStatus());
                            bundle.putString("phone", aspirasi.getCategory());
                            bundle.putString("delegate", aspirasi.getName());
                            bundle.putString("media", aspirasi.getEmail());
                            bundle.putString("unit", aspirasi.getPhone());
                            // Passed on as a parcelable list, which requires the attachments to be
                            // an ArrayList of AspirasiUnit.
                            ArrayList<AspirasiUnit> attachList = (ArrayList<AspirasiUnit>) aspirasi.getAttachments();
                            bundle.putParcelableArrayList("attachLists", attachList);
                        }
                        startActivity(new Intent(LacakAspirasiActivity.this, AspirasiDetailActivity.class).putExtras(bundle));

                    }
                    else {
                        Toast.makeText(LacakAspirasiActivity.this, "Data not Found", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only reported; no screen opens.
                AppUtils.showRequestError(LacakAspirasiActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, "GET TRACKED ASPIRASI");
    }
}
