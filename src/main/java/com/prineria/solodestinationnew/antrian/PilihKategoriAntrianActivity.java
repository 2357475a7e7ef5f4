/*
 * Lets the user take a public-service queue ticket and stores the result on the device. On create
 * it starts two Volley requests at once: one fills kategoriItems, and one fills the counter grid
 * through loketAdapter. The ambilAntrianLayout button opens a bottom sheet with category spinners.
 * A counter tile sets both ids directly and opens the same sheet with the spinners hidden. Both
 * paths validate the number typed into nikInput and call postTicketRequest, which saves the ticket
 * fields under AppUtils string keys and then calls addPoint for memberId. Each sheet rebinds the
 * spinner, label and nikInput fields, so later callbacks read whichever sheet was inflated last.
 */
package com.prineria.solodestinationnew.antrian;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import android.support.design.widget.BottomSheetDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import unnamed.JsonHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.Kategori;
import unnamed.QueueCounter;
import unnamed.QueueCounterAdapter;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.SubKategori;
import com.android.volley.VolleyError;

/**
 * Implements OnItemSelectedListener so that both spinners share one onItemSelected callback, which
 * tells them apart by view id.
 */
public class PilihKategoriAntrianActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{



  private LinearLayout ambilAntrianLayout;
  private LinearLayout kodeAntrianLayout;
  private LinearLayout panduanLayout;
  private LinearLayout cctvLantai1Layout;
  private LinearLayout cctvLantai2Layout;

  private ProgressDialog progressDialog;
  RecyclerView rvLoket;
  /**
   * Replaced wholesale by fetchLoket with the parsed list; a tile click looks up its position in
   * whatever list this field holds at click time.
   */
  List<QueueCounter> loketItems;
  /**
   * Appended to by fetchKategori and never cleared, so spinner position i maps to
   * kategoriItems.get(i) only because populateKategoriSpinner copies names in the same order.
   */
  List<Kategori> kategoriItems;
  /**
   * Reassigned per category inside fetchKategori and replaced by fetchSubKategori; sub-spinner
   * positions index into the current list.
   */
  List<SubKategori> subKategoriItems;
  QueueCounterAdapter loketAdapter;
  private ShimmerFrameLayout shimmerPlaceholder;
  /**
   * Set by a counter tile or by the category spinner, whichever ran last; interpolated between
   * quotes in the ticket request body.
   */
  String selectedKategoriId;
  /**
   * An empty string means no sub-category; it is reset to empty when the chosen category has no
   * sub-categories.
   */
  String selectedSubKategoriId="";
  /**
   * Rebound to the EditText of each newly inflated sheet; the ticket body reads its text when the
   * request builds its body.
   */
  EditText nikInput;
  private ArrayList<String> kategoriNames;
  private ArrayList<String> subKategoriNames;
  private ArrayAdapter<String> kategoriAdapter;
  private ArrayAdapter<String> subKategoriAdapter;
  TextView subKategoriText;
  Spinner kategoriSpinner;
  Spinner subKategoriSpinner;

  /**
   * Stays 0 unless a positive member_id is stored, and is sent as-is to the points request.
   */
  int memberId =0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_antrian_new);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Mal Pelayanan Publik Kota Surakarta");

    loketItems = new ArrayList<>();
    kategoriItems = new ArrayList<>();
    kategoriNames = new ArrayList<>();
    subKategoriNames = new ArrayList<>();

    // The adapter starts with the empty loketItems list; fetchLoket later hands it the parsed list
    // through setItems.
    loketAdapter = new QueueCounterAdapter(loketItems,PilihKategoriAntrianActivity.this);

    // Shared by fetchKategori and postTicketRequest; each shows it after enqueuing and dismisses
    // it in both its success and error listeners.
    progressDialog= new ProgressDialog(PilihKategoriAntrianActivity.this);
    progressDialog.setMessage("Mohon Tunggu...");

    shimmerPlaceholder = (ShimmerFrameLayout) findViewById(R.id.shimmer_placeholder_circle);

    ambilAntrianLayout = findViewById(R.id.lay_ambil_antrian);
    kodeAntrianLayout = findViewById(R.id.lay_kode_antrian_saya);
    panduanLayout = findViewById(R.id.lay_panduan_antrian);
    cctvLantai1Layout = findViewById(R.id.lay_cctv_lantai_1);
    cctvLantai2Layout = findViewById(R.id.lay_cctv_lantai_2);
    rvLoket = findViewById(R.id.rv_loket_antrian);
    rvLoket.setHasFixedSize(true);

    int mOrientation = getResources().getConfiguration().orientation;
    // Both orientations use a three-column grid.
    if (mOrientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
      rvLoket.setLayoutManager(new GridLayoutManager(PilihKategoriAntrianActivity.this,3));
    }
    else {
      rvLoket.setLayoutManager(new GridLayoutManager(PilihKategoriAntrianActivity.this,3));
    }
    rvLoket.setAdapter(loketAdapter);
    // Both requests are queued at once and may complete in either order. A sheet opened before the
    // category response arrives shows an empty category spinner, because populateKategoriSpinner
    // copies kategoriItems at the moment the sheet opens.
    fetchKategori("https://antrian.mpp.surakarta.go.id:8001/antrian/mobile/kategori");
    fetchLoket("https://antrian.mpp.surakarta.go.id:8001/antrian/mobile/loket");

    ambilAntrianLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTicketDialog();
      }
    });
    kodeAntrianLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // tgl_antrian is written only after a successful ticket response in postTicketRequest, so
        // an empty value means no ticket has been saved yet.
        if(TextUtils.isEmpty(AppUtils.loadString(PilihKategoriAntrianActivity.this,"tgl_antrian"))){
          Toast.makeText(PilihKategoriAntrianActivity.this, "Lakukan Pengambilan Antrian Terlebih Dahulu", Toast.LENGTH_SHORT).show();
        }
        else{
          Intent kodeAntrianIntent = new Intent(PilihKategoriAntrianActivity.this,TicketViewActivity.class);
          startActivity(kodeAntrianIntent);
        }
      }
    });

    panduanLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      openUrl("https://drive.google.com/file/d/1OP2tkU06G_eMpnHmt_Mi7zYOhNTkrnXI/view");
      }
    });

    cctvLantai1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for confirmation before openUrl hands the stream page to an external viewer;
        // "Tidak" passes a null listener, so it only closes the dialog.
        new AlertDialog.Builder(PilihKategoriAntrianActivity.this)
            .setTitle("Akses CCTV Ruang Tunggu Lantai 1")
            .setMessage("Fitur akses CCTV akan menggunakan paket data Anda. Apakah Anda akan melanjutkan mengakses fitur ini?")
            .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                openUrl("http://cctv1.mpp.surakarta.go.id:9170/player.html");
              }
            })
            .setNegativeButton("Tidak", null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
      }
    });

    cctvLantai2Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new AlertDialog.Builder(PilihKategoriAntrianActivity.this)
            .setTitle("Akses CCTV Ruang Tunggu Lantai 2")
            .setMessage("Fitur akses CCTV akan menggunakan paket data Anda. Apakah Anda akan melanjutkan mengakses fitur ini?")
            .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                openUrl("http://cctv2.mpp.surakarta.go.id:9180/player.html");
              }
            })
            .setNegativeButton("Tidak", null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
      }
    });

    ////POINT
    if (AppUtils.loadInt(this, "member_id") > 0) {
      // Read twice: the first read is only a check for a positive id, so a missing or zero value
      // leaves memberId at 0.
      memberId = AppUtils.loadInt(this, "member_id");
    }
  }


  /**
   * Builds a new adapter on each call because each sheet inflates its own Spinner. The names are
   * copied in kategoriItems order so that onItemSelected can map a position straight back to a
   * Kategori.
   */
  private void populateKategoriSpinner(){
    kategoriNames.clear();
    for(int i=0;i<kategoriItems.size();i++){
      kategoriNames.add(kategoriItems.get(i).getName());
    }
    kategoriAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, kategoriNames);
    kategoriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    kategoriSpinner.setAdapter(kategoriAdapter);

  }

  /**
   * Called from the fetchSubKategori response, so it fills whichever subKategoriSpinner the most
   * recent sheet bound; positions map to subKategoriItems in the same order.
   */
  private void populateSubKategoriSpinner(){
    subKategoriNames.clear();
    for(int i=0;i<subKategoriItems.size();i++){
      subKategoriNames.add(subKategoriItems.get(i).getName());
    }
    subKategoriAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subKategoriNames);
    subKategoriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    subKategoriSpinner.setAdapter(subKategoriAdapter);

  }

  /**
   * Opened after a counter tile tap, which has already set selectedKategoriId and
   * selectedSubKategoriId. The spinners and their labels are hidden and no item listener is
   * attached, so the ids from the tile reach the request unchanged.
   */
  private void showNikInputSheet(){


    View contentView = getLayoutInflater().inflate(R.layout.content_bottom_antrian, null);
    Button button = contentView.findViewById(R.id.btn_ambil_antrian);
    kategoriSpinner = contentView.findViewById(R.id.spin_kategori_antrian);
    subKategoriSpinner = contentView.findViewById(R.id.spin_sub_kategori);
    subKategoriText = contentView.findViewById(R.id.text_sub_kat);

    final TextView labelLoket = contentView.findViewById(R.id.label_loket);
    final TextView labelSubInfo= contentView.findViewById(R.id.label_sub_info);

    nikInput = (EditText) contentView.findViewById(R.id.input_nik);

    populateKategoriSpinner();

    // Reuses the shared sheet layout and swaps its info label to ask only for a phone number.
    labelSubInfo.setText("Masukkan nomor ponsel Anda");
    subKategoriText.setVisibility(View.GONE);
    labelLoket.setVisibility(View.GONE);
    kategoriSpinner.setVisibility(View.GONE);
    subKategoriSpinner.setVisibility(View.GONE);

    final BottomSheetDialog bottomSheet = new BottomSheetDialog(PilihKategoriAntrianActivity.this);
    bottomSheet.setContentView(contentView);
    bottomSheet.show();

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The sheet is dismissed only after valid input has been queued; invalid input keeps it
        // open and shows a toast.
        if(isValidPhone(nikInput.getText().toString())){
          postTicketRequest("https://antrian.mpp.surakarta.go.id:8001/antrian/mobile/print");
          bottomSheet.dismiss();
        }
        else{
          Toast.makeText(PilihKategoriAntrianActivity.this, "Masukkan nomor ponsel yang valid", Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  /**
   * Attaching this activity as listener means the spinner's first automatic selection sets
   * selectedKategoriId to the first category. If that category has sub-categories, it also loads
   * them.
   */
  private void showTicketDialog(){


    View contentView = getLayoutInflater().inflate(R.layout.content_bottom_antrian, null);
    Button button = contentView.findViewById(R.id.btn_ambil_antrian);
    kategoriSpinner = contentView.findViewById(R.id.spin_kategori_antrian);
    subKategoriSpinner = contentView.findViewById(R.id.spin_sub_kategori);
    subKategoriText = contentView.findViewById(R.id.text_sub_kat);
    nikInput = (EditText) contentView.findViewById(R.id.input_nik);

    populateKategoriSpinner();
    kategoriSpinner.setOnItemSelectedListener(this);
    subKategoriSpinner.setOnItemSelectedListener(this);

    final BottomSheetDialog bottomSheet = new BottomSheetDialog(PilihKategoriAntrianActivity.this);
    bottomSheet.setContentView(contentView);
    bottomSheet.show();

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same flow as in showNikInputSheet, but the ids come from the spinner selections made in
        // this sheet.
        if(isValidPhone(nikInput.getText().toString())){
          postTicketRequest("https://antrian.mpp.surakarta.go.id:8001/antrian/mobile/print");
          bottomSheet.dismiss();
        }
        else{
          Toast.makeText(PilihKategoriAntrianActivity.this, "Masukkan nomor ponsel yang valid", Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  // Valid when not letters only and 10 to 13 characters long
  private boolean isValidPhone(String s) {
    // Pattern.matches needs the whole string to match. "abcdefghij" is letters only and returns
    // false, "0812345678" is 10 characters and returns true, "08123" is too short and returns
    // false. An empty string does not match "+" and has length 0, so it also returns false. Any
    // non-letter mix of 10 to 13 characters passes.
    String regex = "[a-zA-Z]+";
    boolean strRes = false;
    if (Pattern.matches(regex, s))
      strRes = false;
    else
      strRes = (s.length() > 9 && s.length() <=13);

    return strRes;

  }



  /**
   * Posts the chosen ids and the typed number as JSON, shows the shared progress dialog, and on
   * success stores the ticket fields and triggers addPoint.
   */
  private void postTicketRequest(String endpoint) {
    StringRequest stringRequest = new StringRequest(Request.Method.POST, endpoint, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        progressDialog.dismiss();
        AppUtils.logMessage("ViewRealisasi", "response : " + response);
        try {
          // Every array is read before the message is checked, so any reply missing detail,
          // antrian or one of these six arrays throws JSONException and ends in the error toast
          // below.
          JSONObject jsonObject = new JSONObject(response);
          JSONObject detailObj = jsonObject.getJSONObject("detail");
          JSONObject antrianObject = detailObj.getJSONObject("antrian");

          JSONArray kategoriNameArray = antrianObject.getJSONArray("kategoriName");
          JSONArray subKategoriNameArray = antrianObject.getJSONArray("subKategoriName");
          JSONArray kategoriCodeArray = antrianObject.getJSONArray("kategoriCode");
          JSONArray subKategoriCodeArray = antrianObject.getJSONArray("subKategoriCode");
          JSONArray lantaiArray = antrianObject.getJSONArray("lantai");
          JSONArray lantaiKodeArray = antrianObject.getJSONArray("lantaiCode");
          String responseMessage = detailObj.getString("message");

          // When the message equals this fixed server text, compared case-insensitively, nothing
          // is saved and no points are requested.
          if(responseMessage.equalsIgnoreCase("Anda sudah mengambil antrian hari ini")){
            Toast.makeText(PilihKategoriAntrianActivity.this, "Anda sudah mengambil antrian hari ini, periksa menu Antrian Saya untuk melihat antrian Anda hari ini", Toast.LENGTH_LONG).show();
          }
          else{
            String msg = detailObj.getString("message");
            // Only the first element of each array is used. An empty kategoriName, lantai,
            // lantaiCode or kategoriCode array makes JSONArray.get throw JSONException, while
            // empty sub-category arrays just leave "" for the sub values.
            String namaLoket = kategoriNameArray.get(0).toString();
            String namaLoketSub = "";
            if (subKategoriNameArray.length()>0){
              namaLoketSub = subKategoriNameArray.get(0).toString();
            }
            String lantai = lantaiArray.get(0).toString();
            String noLoket = antrianObject.getString("antrian_id");
            String lantaiKode = lantaiKodeArray.get(0).toString();
            String date = antrianObject.getString("date");
            String kode = kategoriCodeArray.get(0).toString();
            String kodeSub= "";
            if (subKategoriCodeArray.length()>0){
              kodeSub = subKategoriCodeArray.get(0).toString();
            }


            Toast.makeText(PilihKategoriAntrianActivity.this, msg, Toast.LENGTH_SHORT).show();

            Log.d("Antrian","send data: "+namaLoket);
            Log.d("Antrian","send data: "+lantai);
            Log.d("Antrian","send data: "+date);
            Log.d("Antrian","send data: "+kode);
            Log.d("Antrian","send data: "+kodeSub);


            // These keys hold the ticket for later screens; a non-empty tgl_antrian is what lets
            // kodeAntrianLayout open TicketViewActivity.
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"kat_antrian",namaLoket);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"lantai_antrian",lantai);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"tgl_antrian",date);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"kode_antrian",kode);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"kat_sub_antrian",kodeSub);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"lanta_kode_antrian",lantaiKode);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"kode_cetak_antrian",noLoket);
            AppUtils.saveString(PilihKategoriAntrianActivity.this,"sub_loket_antrian",namaLoketSub);


            // Points are requested only on this path, after a new ticket has been saved.
            addPoint("http://points-service.example/solonew/index.php?mod=m.services&sub=addPoint&act=do&typ=json");
          }

        } catch (JSONException e) {
          Toast.makeText(PilihKategoriAntrianActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Logs null as the status when the failure carried no HTTP response, such as a timeout.
        AppUtils.logMessage("performSendRespon", "onErrorResponse : " + (error.networkResponse != null ? error.networkResponse.statusCode : null));
        // A 201 reaches this listener only because parseNetworkResponse below turns it into a
        // VolleyError.
        if(error.networkResponse != null && error.networkResponse.statusCode==201){
          Toast.makeText(PilihKategoriAntrianActivity.this, "Antrian Mobile sudah mencapai batas maksimal untuk loket ini", Toast.LENGTH_SHORT).show();
        }
        else {
          AppUtils.showRequestError(PilihKategoriAntrianActivity.this, error);
        }
        progressDialog.dismiss();
      }
    }) {

      @Override
      public byte[] getBody() throws AuthFailureError {

        // The body is built by hand. Only the phone text goes through JSONObject.quote, which adds
        // the quotes and escapes it, while the two ids are placed between literal quotes as they
        // are. An empty selectedSubKategoriId gives "subKategoriId": "".
        String rawBody = "{\n" +
            "  \"nomorIdentitas\": "+JSONObject.quote(nikInput.getText().toString())+",\n" +
            "  \"kategoriId\": \""+selectedKategoriId+"\",\n" +
            "  \"subKategoriId\": \""+selectedSubKategoriId+"\"\n" +
            "}";
        Log.d("Antrian","rawBody: "+rawBody);
        // String.getBytes uses the platform default charset, which on Android is UTF-8, matching
        // getBodyContentType.
        return rawBody.getBytes();
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        // Only an accept header is set; the JSON content type comes from getBodyContentType.
        Map<String,String> headerListAlamat = new HashMap<>();
        headerListAlamat.put("accept", "application/json");
        return headerListAlamat;
      }

      @Override
      public String getBodyContentType() {
        return "application/json; charset=utf-8";
      }

      @Override
      protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // 201 means the mobile quota is reached; route it to the error listener
        if (response.statusCode == 201) {
          return Response.error(new VolleyError(response));
        }
        return super.parseNetworkResponse(response);
      }
    };

    // The request is queued under the tag "GetRespon". The dialog is shown right after queueing
    // and dismissed by whichever listener runs.
    BaseApplication.getInstance().addToRequestQueue(stringRequest, "GetRespon");
    progressDialog.show();
  }

  /**
   * Loads the sub-categories for one category id. This response uses "value" and "text" keys,
   * unlike the "id" and "name" keys nested in the category list.
   */
  private void fetchSubKategori(String endPoint) {
    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, endPoint, null,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            AppUtils.logMessage("Onrespon", "getSub:" + response);
            // A fresh list is made before parsing. On a JSONException the list stays partly filled
            // and the spinner keeps its previous adapter, because populateSubKategoriSpinner is
            // skipped.
            subKategoriItems = new ArrayList<>();
            try {
              JSONArray jsonArray = response.getJSONArray("data");
              for(int i=0;i<jsonArray.length();i++){
                SubKategori subKategori = new SubKategori();

                JSONObject object = jsonArray.getJSONObject(i);
                subKategori.setId(object.getString("value"));
                subKategori.setName(object.getString("text"));
                subKategoriItems.add(subKategori);

              }
              populateSubKategoriSpinner();



            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.showRequestError(PilihKategoriAntrianActivity.this, error);
      }
    });

    BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "GET SUB KATEGORI");
  }



  /**
   * Fills the counter grid and wires each tile to set both ids and open the phone-only sheet.
   */
  private void fetchLoket(String endPoint) {
    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, endPoint, null,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            loketItems.clear();
            AppUtils.logMessage("Onrespon", "getKategori:" + response);
            try {
              JSONArray jsonArray = response.getJSONArray("data");
              // JsonHelper builds a new list, so the field now points at it; the click listener
              // reads the field at click time and sees this list.
              loketItems = JsonHelper.getQueueCounters(jsonArray);
              loketAdapter.setItems(loketItems);
              loketAdapter.notifyDataSetChanged();
              loketAdapter.setOnItemClickListener(new QueueCounterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                  selectedKategoriId = loketItems.get(position).getKategoriId();
                  selectedSubKategoriId = loketItems.get(position).getSubKategoriId();
                  Log.d("Antrian","idKat: "+selectedKategoriId);
                  Log.d("Antrian","idSubKat: "+selectedSubKategoriId);
                  showNikInputSheet();
                }
              });

              // The shimmer is stopped and hidden only after a successful parse; after an error or
              // JSONException it stays visible and keeps animating.
              shimmerPlaceholder.stopShimmer();
              shimmerPlaceholder.setVisibility(View.GONE);

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.showRequestError(PilihKategoriAntrianActivity.this, error);
      }
    });

    BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "GET AMBIL NOMOR ANTRIAN");
  }

  /**
   * Expects a top-level array of categories, each with a nested subKategori array. The nested
   * lists are kept only so onItemSelected can test whether a category has sub-categories; the sub
   * spinner's entries come from fetchSubKategori.
   */
  private void fetchKategori(String endPoint) {
    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(endPoint, new Response.Listener<JSONArray>() {
      @Override
      public void onResponse(JSONArray response) {

        AppUtils.logMessage("Home.getNews", "getFeatureImage : " + response.toString());

        // Dismissed before parsing, so a JSONException during parsing still closes the dialog.
        progressDialog.dismiss();

        try {
          for (int i = 0; i < response.length(); i++) {
            Kategori kategori = new Kategori();
            JSONObject object = response.getJSONObject(i);
            kategori.setId(object.getString("id"));
            kategori.setName(object.getString("name"));

            JSONArray subKategoriArray = object.getJSONArray("subKategori");
            // Each category gets its own new list. After the loop the field points at the last
            // category's list until fetchSubKategori replaces it.
            subKategoriItems = new ArrayList<>();
            for(int j=0;j<subKategoriArray.length();j++){
              SubKategori subKategori = new SubKategori();

              JSONObject sub = subKategoriArray.getJSONObject(j);
              subKategori.setId(sub.getString("id"));
              subKategori.setName(sub.getString("name"));

              subKategoriItems.add(subKategori);
            }
            Log.d("Antrian","Size SubKat: "+subKategoriItems.size());
            kategori.setSubKategori(subKategoriItems);
            // Appended without clearing, so a second response would add duplicate spinner entries.
            kategoriItems.add(kategori);

          }


        } catch (JSONException e) {
          AppUtils.logMessage("Home.getFeatureImage", "onResponse : " + e.getMessage());
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + error);
        // Uses the application context for the error message, unlike the other requests in this
        // activity.
        AppUtils.showRequestError(getApplicationContext(), error);
        progressDialog.dismiss();

      }
    });

    BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "GET KATEGORI");
    progressDialog.show();
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    if(adapterView.getId() == R.id.spin_kategori_antrian){

      selectedKategoriId = kategoriItems.get(position).getId();
      Log.d("Antrian","idKat: "+selectedKategoriId);
      if(kategoriItems.get(position).getSubKategori().size()>0){
        fetchSubKategori("https://antrian.mpp.surakarta.go.id:8001/antrian/mobile/subkategori/"+selectedKategoriId);
       subKategoriSpinner.setVisibility(View.VISIBLE);
        subKategoriText.setVisibility(View.VISIBLE);
        Log.d("Antrian","identitas: "+nikInput.getText().toString());
      }else{
        subKategoriSpinner.setVisibility(View.GONE);
        subKategoriText.setVisibility(View.GONE);
        selectedSubKategoriId= "";
      }
    }
    else if (adapterView.getId() == R.id.spin_sub_kategori){
      // The position indexes subKategoriItems, which populateSubKategoriSpinner copied in the same
      // order.
      selectedSubKategoriId= subKategoriItems.get(position).getId();
      Log.d("Antrian","idSubKat: "+selectedSubKategoriId);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  private void openUrl(String url) {
    // ACTION_VIEW with an http(s) URI lets the system pick an app, usually a browser, to open the
    // page.
    Intent httpIntent = new Intent(Intent.ACTION_VIEW);
    httpIntent.setData(Uri.parse(url));
    startActivity(httpIntent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The shimmer starts on every resume, paired with the stop in onPause. fetchLoket hides it for
    // good once the counters load.
    shimmerPlaceholder.startShimmer();
  }

  @Override
  public void onPause() {
    super.onPause();
    shimmerPlaceholder.stopShimmer();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action-bar up arrow enabled in onCreate acts as the back button; other items go to the
    // default handling.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /////ADD POINT

  private void addPoint(String url) {
    // Sends form fields through getParams, which is how StringRequest builds a POST body. A reply
    // with status true shows its msg and then the point dialog, while status false shows only the
    // msg.
    StringRequest addPointRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        AppUtils.logMessage("ReportActivity", "postAspirasi : " + response);
        try {
          JSONObject obj = new JSONObject(response);
          if (obj.getBoolean("status") == true) {
            AppUtils.showLongToast(getApplicationContext(), obj.getString("msg"));
            showPointDialog(5);
          } else {
            AppUtils.showLongToast(getApplicationContext(), obj.getString("msg"));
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

      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // The fixed "5" here matches the value passed to showPointDialog after a successful reply.
        params.put("point", "5");
        // memberId is concatenated to a string, so a user without a stored member id sends "0".
        params.put("member_id", memberId + "");
        params.put("action", "Mengambil nomor antrian online melalui fitur Mal Pelayanan Publik Mobile Solo Destination");

        AppUtils.logMessage("Map Param" ,params.toString());
        return params;
      }

    };

    BaseApplication.getInstance().addToRequestQueue(addPointRequest, "ADDPOINT");
  }

  /**
   * The point value is only displayed. The positive button opens TicketViewActivity, which follows
   * the ticket keys saved in postTicketRequest.
   */
  public void showPointDialog(int point) {
    AlertDialog.Builder builder;

    builder = new AlertDialog.Builder(PilihKategoriAntrianActivity.this);

    builder
        .setTitle("Berhasil Mendapatkan Nomor Referensi Antrian")
        .setMessage("Anda mendapat " + point + " poin.")
        .setPositiveButton("Lihat Tiket Antrian", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent openTicketIntent = new Intent(PilihKategoriAntrianActivity.this,TicketViewActivity.class);
            startActivity(openTicketIntent);
          }
        })
        .show();
  }

}
