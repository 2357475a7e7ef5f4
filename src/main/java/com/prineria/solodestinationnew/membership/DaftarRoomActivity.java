/*
 * Lists the room types of one hotel and submits a registration for the room the user confirms.
 * onCreate reads the hotel id and name from the intent and starts loadRooms. Its response fills
 * the adapter and installs a click listener. A click opens a confirmation dialog, and choosing yes
 * stores the chosen room's id, name and price in fields, then calls submitRegistration. That
 * request builds its form from values stored earlier under kadin_ keys plus the chosen room id. A
 * status of Ok opens ReceiptActivity with the room's name and price.
 */
package com.prineria.solodestinationnew.membership;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import unnamed.RoomAdapter;
import unnamed.RoomItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

public class DaftarRoomActivity extends AppCompatActivity {

    /**
     * The whole list is replaced on each load response. The dialog indexes into whichever list
     * this field holds at the moment yes is pressed.
     */
    List<RoomItem> rooms;
    RoomAdapter adapter;
    RecyclerView roomList;
    Bundle extras = new Bundle();
    /**
     * Starts from the idRoom extra and is overwritten by the chosen room before the registration
     * is sent. Because submitRegistration is only reached after that assignment, the posted
     * tipe_kamar is always the confirmed room.
     */
    private int roomId = 0;
    private String roomName;
    private String roomPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_room);

        extras = getIntent().getExtras();
        // idHotel arrives as a string and is parsed here. Text that is not a whole number makes
        // Integer.valueOf throw NumberFormatException.
        int id = Integer.valueOf(extras.getString("idHotel"));
        String title = extras.getString("namaHotel");
        // getInt returns 0 when idRoom is absent.
        roomId = extras.getInt("idRoom");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        rooms = new ArrayList<>();
        // The adapter starts with the empty list, and rows appear only once the GET below answers.
        adapter = new RoomAdapter(DaftarRoomActivity.this, rooms);

        roomList = (RecyclerView)findViewById(R.id.rv_room);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DaftarRoomActivity.this);
        // Tells the RecyclerView that adapter changes do not alter its own size, so updates need
        // no relayout of the view itself.
        roomList.setHasFixedSize(true);
        roomList.setLayoutManager(layoutManager);
        roomList.setAdapter(adapter);

        // The hotel id is appended as a path segment; for example, id 7 requests .../api/hotel/7.
        loadRooms("http://registration.example/api/hotel/" + id);

    }

    private void loadRooms(String url){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Room", "getAllRoom : " + response.toString());
                        // clear empties the list object the field still points to, which on the
                        // first load is the one passed to the adapter's constructor. The field is
                        // then pointed at a new list parsed from the response, and that list is
                        // given to the adapter through setRooms.
                        if (rooms.size() != 0){
                            rooms.clear();
                        }
                        rooms = JsonHelper.getRoomTypes(response);
                        adapter.setRooms(rooms);
                        adapter.notifyDataSetChanged();

                        // The click listener is installed only inside a successful response, so
                        // before the first load this activity has set none.
                        adapter.setOnRoomClickListener(new RoomAdapter.OnRoomClickListener() {
                            @Override
                            public void onRoomSelected(final int itemId) {
                                AlertDialog.Builder alertDialog;
                                // On Lollipop and later the dialog uses the platform Material
                                // alert theme; older versions use the activity's own theme.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    alertDialog = new AlertDialog.Builder(DaftarRoomActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    alertDialog = new AlertDialog.Builder(DaftarRoomActivity.this);
                                }
                                alertDialog.setTitle("Pendaftaran Anda akan segera diproses")
                                        .setMessage("Apakah Anda yakin akan melanjutkan? Anda akan memroses pendaftaran dan menuju ke tahap selanjutnya")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // These three fields must be set before
                                                // submitRegistration runs, because its getParams and
                                                // its success handler read them later, when Volley
                                                // calls them.
                                                roomId = rooms.get(itemId).getId();
                                                roomName = rooms.get(itemId).getName();
                                                roomPrice = rooms.get(itemId).getPrice();
                                                submitRegistration("http://registration.example/api/pendaftar");
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .show();
                            }
                        });

                        Log.d("HotelRoom", "Total : " + rooms.size());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(DaftarRoomActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, "ROOMHOTELS");

    }

    private void submitRegistration(String url){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("Pendaftaran", "postPendaftar : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The returned object is discarded. The call only makes a response without a
                    // data object throw JSONException, which sends it to the catch with neither
                    // toast shown.
                    jsonObject.getJSONObject("data");
                    String status = jsonObject.getString("status");

                    // Any status other than Ok, compared without regard to case, shows the generic
                    // error toast.
                    if (status.equalsIgnoreCase("Ok")) {
                        AppUtils.showLongToast(getApplicationContext(), "Anda berhasil Mendaftar");

                        Bundle bundle = new Bundle();
                        bundle.putString("namaRoom", roomName);
                        bundle.putString("hargaRoom", roomPrice);
                        // CLEAR_TOP with SINGLE_TOP reuses a ReceiptActivity already in the task
                        // and closes the screens above it, instead of stacking a new instance.
                        startActivity(new Intent(DaftarRoomActivity.this, ReceiptActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtras(bundle));
                    } else {
                        AppUtils.showLongToast(getApplicationContext(), "Terjadi kesalahan");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(getApplicationContext(), error);
                error.printStackTrace();
            }
        }) {
            // POST form fields, read from the stored registration data
            @Override
            public Map<String, String> getParams() {
                // Every value is sent as a string. Ints read with loadInt become decimal text
                // through + "", so a stored 1 is posted as "1".
                Map<String, String> params = new HashMap<>();
                params.put("nik", AppUtils.loadString(DaftarRoomActivity.this, "kadin_nik"));
                params.put("no_anggota_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_kta"));
                params.put("nama_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_nama"));
                params.put("tempat_lahir_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_tmpt_lahir"));
                params.put("tanggal_lahir_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_tgl_lahir"));
                params.put("no_telepon_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_nomor_hp"));
                params.put("email_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_email"));
                params.put("jenis_kelamin_pendaftar", AppUtils.loadInt(DaftarRoomActivity.this, "kadin_jenis_kel") + "");
                // The registration fee is a fixed value here; it is not read from storage or from
                // the selected room.
                params.put("biaya_pendaftaran_pendaftar", "500000");
                params.put("role_pendaftar", AppUtils.loadInt(DaftarRoomActivity.this, "kadin_status") + "");
                params.put("jabatan_pendaftar", AppUtils.loadString(DaftarRoomActivity.this, "kadin_jabatan"));
                params.put("tipe_kamar", roomId + "");
                params.put("bank_id", AppUtils.loadInt(DaftarRoomActivity.this, "kadin_bank_id") + "");
                params.put("lama_tinggal", AppUtils.loadInt(DaftarRoomActivity.this, "kadin_lama_tinggal") + "");

                AppUtils.logMessage("Map Param", params.toString());
                return params;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(stringRequest, "SEND");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
