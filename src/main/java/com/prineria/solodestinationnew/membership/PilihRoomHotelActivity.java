/*
 * Shows a vertical list of hotels loaded from a fixed endpoint. onCreate sets up the RecyclerView
 * with a HotelAdapter over an empty list and starts one Volley request. Its response replaces the
 * list with the hotels that JsonHelper parses from the data array, hands that list to the adapter
 * and refreshes the rows.
 */
package com.prineria.solodestinationnew.membership;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Hotel;
import unnamed.HotelAdapter;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class PilihRoomHotelActivity extends AppCompatActivity {

    private RecyclerView hotelList;
    private HotelAdapter hotelAdapter;
    private List<Hotel> hotels;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_room_hotel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pilih Hotel Anda");

        hotels = new ArrayList<>();
        hotelAdapter = new HotelAdapter(PilihRoomHotelActivity.this,hotels);

        hotelList = (RecyclerView) findViewById(R.id.rv_hotel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Tells the RecyclerView that adapter changes do not alter its own size, so data updates
        // do not force a relayout of the view itself.
        hotelList.setHasFixedSize(true);
        hotelList.setLayoutManager(linearLayoutManager);

        hotelList.setAdapter(hotelAdapter);
        fetchHotels("http://hotels.example/api/hotel");
    }

    private void fetchHotels(String s) {
        JsonObjectRequest getAllHotels = new JsonObjectRequest(Request.Method.GET, s, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("EwarasActivity","getListImage : "+response.toString());
                try{
                    // The old list is cleared before data is read, so a response without data
                    // still empties it. hotels is then reassigned to a new list, which setHotels
                    // passes to the adapter before it is notified.
                    if(hotels.size() != 0)
                        hotels.clear();
                    AppUtils.logMessage("Hotel.getAllHotel","onResponse : length array " + response.getJSONArray("data").length());
                    hotels = JsonHelper.getHotels(response.getJSONArray("data"));
                    hotelAdapter.setHotels(hotels);
                    hotelAdapter.notifyDataSetChanged();
                    Log.d("Kunjungan", "Total : " + hotels.size());
                } catch (JSONException e){
                    // A missing or malformed data array is only logged, and no message is shown to
                    // the user.
                    AppUtils.logMessage("GalleryActivity","getListImage : "+e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are reported to the user through
                // AppUtils.showRequestError.
                AppUtils.showRequestError(PilihRoomHotelActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(getAllHotels, "ALLHOTEL");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here, acting like back; other items go to the default
        // handling.
        if (item.getItemId() != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
