/*
 * Lets the user choose a regency, one of its markets and a notification topic, then saves the
 * choices with AppUtils.saveString and returns to PihpsSoloActivity. Regencies are fetched once
 * over Volley when the screen opens. Markets are fetched again each time the market picker opens,
 * for the current regencyId. Both sheets share one layout, and each fills a field list that its
 * adapter also holds, so a late response shows up through notifyDataSetChanged. The market picker
 * needs a regency first, and picking another regency resets the market to "x".
 */
package com.prineria.solodestinationnew.pihps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonDataAdapter2;
import unnamed.CommonDataAdapter3;
import unnamed.ContactInfo2;
import android.support.design.widget.BottomSheetDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import unnamed.TextPair;
import com.android.volley.VolleyError;

/**
 * Handles clicks on the notification spinner itself, so onItemClick receives the spinner's
 * position.
 */
public class ReferensiDaerahActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
  /**
   * Each list is handed to its adapter in onCreate and only changed in place, so the adapter and
   * the tap handlers read the same items by position.
   */
  List<TextPair> regencies;
  List<ContactInfo2> markets;
  CommonDataAdapter2 regencyAdapter;
  CommonDataAdapter3 marketAdapter;
  JsonObjectRequest marketRequest;
  MaterialBetterSpinner notificationSpinner;
  EditText regencyEdit;
  EditText marketEdit;
  Button saveButton;
  ProgressDialog progressDialog;
  String regencyId;
  String regencyName;
  /**
   * "x" means no market has been picked; it is also what gets saved when only a regency is chosen.
   */
  String marketId = "x";
  String marketName = "x";
  /**
   * Starts as the label of option 0, the same value case 0 sets, and is saved under the
   * "pihps_tipe_pasar" key.
   */
  String notificationTopic = "Matikan Notifikasi";
  /**
   * Fixed value sent as the market_type query parameter of every market request.
   */
  String marketType = "traditional";

  /**
   * The order matters: onItemClick maps each index of this array to a topic string, so adding or
   * moving an entry needs a matching case there.
   */
  private static final String[] notificationOptions = { "Matikan Notifikasi", "Semua Kota/Kabupaten", "Kota Surakarta",
      "Kabupaten Boyolali", "Kabupaten Karanganyar", "Kabupaten Sukoharjo", "Kabupaten Sragen", "Kabupaten Klaten",
      "Kabupaten Wonogiri" };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_referensi_daerah);

    progressDialog = new ProgressDialog(ReferensiDaerahActivity.this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Memroses Data...");

    regencies = new ArrayList<TextPair>();
    regencyAdapter = new CommonDataAdapter2(regencies, ReferensiDaerahActivity.this);

    markets = new ArrayList<ContactInfo2>();
    marketAdapter = new CommonDataAdapter3(markets, ReferensiDaerahActivity.this);

    regencyEdit = (EditText) findViewById(R.id.edit_regency);
    notificationSpinner = (MaterialBetterSpinner) findViewById(R.id.spin_notifikasi);
    marketEdit = (EditText) findViewById(R.id.edit_pasar);
    saveButton = (Button) findViewById(R.id.btn_simpan);

    ArrayAdapter<String> adapterNotif = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
        notificationOptions);
    notificationSpinner.setAdapter(adapterNotif);
    notificationSpinner.setOnItemClickListener(this);

    // Not focusable, so a tap fires the click listener and opens a picker instead of a keyboard.
    regencyEdit.setFocusable(false);
    regencyEdit.setClickable(true);

    marketEdit.setFocusable(false);
    marketEdit.setClickable(true);

    // The request runs asynchronously, so the regency sheet may open empty and fill in when the
    // response arrives.
    fetchRegencies("http://price-data.example/api/getRegencies");

    regencyEdit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showRegencyPicker();
      }
    });

    marketEdit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // regencyEdit is set only by the regency picker, so empty text means regencyId is still
        // null and the market URL could not be built.
        if (regencyEdit.getText().toString().equalsIgnoreCase("")) {
          Toast.makeText(ReferensiDaerahActivity.this, "Pilih Kabupaten / Kota terlebih dahulu", Toast.LENGTH_SHORT)
              .show();
        } else {
          showMarketPicker();
        }
      }
    });

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Saving is refused only when both fields are empty; with a regency and no market,
        // marketId and marketName still hold "x".
        if (regencyEdit.getText().toString().equalsIgnoreCase("") && marketEdit.getText()
            .toString()
            .equalsIgnoreCase("")) {
          Toast.makeText(ReferensiDaerahActivity.this, "Pilih Kota Kabupaten dan Pasar terlebih dahulu",
              Toast.LENGTH_SHORT).show();
        } else {
          AppUtils.saveString(ReferensiDaerahActivity.this, "pihps_kota_kab", regencyId);
          AppUtils.saveString(ReferensiDaerahActivity.this, "pihps_nama_kota_kab", regencyName);
          AppUtils.saveString(ReferensiDaerahActivity.this, "pihps_pasar", marketId);
          AppUtils.saveString(ReferensiDaerahActivity.this, "pihps_nama_pasar", marketName);
          AppUtils.saveString(ReferensiDaerahActivity.this, "pihps_tipe_pasar", notificationTopic);

          // With CLEAR_TOP and SINGLE_TOP, an existing PihpsSoloActivity in the task has the
          // screens above it removed and receives this intent instead of being created again.
          Intent intent = new Intent(ReferensiDaerahActivity.this, PihpsSoloActivity.class).addFlags(
              Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
          finish();
        }

      }
    });
  }

  /**
   * Builds the market URL from marketType and regencyId; for example, regencyId "3" gives
   * "...getMarkets?market_type=traditional&regency_id=3". The sheet is shown before the response
   * arrives, so it fills in when fetchMarkets adds the markets.
   */
  private void showMarketPicker() {
    final String url = "http://price-data.example/api/getMarkets?market_type=" + marketType + "&regency_id="
        + regencyId;
    fetchMarkets(url);
    LayoutInflater inflater = getLayoutInflater();
    View bottomSheet = inflater.inflate(R.layout.content_bottom_data_list, null);
    RecyclerView listButton = (RecyclerView) bottomSheet.findViewById(R.id.rv_data_list);
    listButton.setHasFixedSize(true);
    listButton.setAdapter(marketAdapter);
    final BottomSheetDialog dialog = new BottomSheetDialog(ReferensiDaerahActivity.this);
    dialog.setContentView(bottomSheet);
    dialog.show();

    // A tap is detected when onSingleTapUp returns true, which makes gestureDetector.onTouchEvent
    // true on the finger-up event. Returning false from onInterceptTouchEvent still lets the
    // RecyclerView scroll.
    listButton.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      GestureDetector gestureDetector = new GestureDetector(getApplicationContext(),
          new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
              return true;
            }
          });

      @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }

      @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
          int position = rv.getChildAdapterPosition(child);
          // ContactInfo2 fields are reused: phone holds market_name and address holds market_id,
          // as filled in fetchMarkets.
          marketEdit.setText(markets.get(position).getPhone());
          marketId = markets.get(position).getAddress();
          marketName = markets.get(position).getPhone();
          Log.d("Referensi", "idPasar: " + marketId);

          dialog.dismiss();
        }
        return false;
      }

      @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

      }
    });
  }

  /**
   * Reads the "result" array into TextPair items, with first as regency_id and second as
   * regency_name, and appends them to regencies without clearing. It is called only from onCreate.
   * If the JSON fails partway, the items added before the failure stay in the list and the stack
   * trace is printed.
   */
  private void fetchRegencies(String url) {
    final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
        new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject response) {
            AppUtils.logMessage("Onrespon", "getKota:" + response);
            try {
              JSONArray jsonArray = response.getJSONArray("result");
              for (int i = 0; i < jsonArray.length(); i++) {
                TextPair regency = new TextPair();
                JSONObject regencyObj = jsonArray.getJSONObject(i);
                regency.setFirst(regencyObj.getString("regency_id"));
                regency.setSecond(regencyObj.getString("regency_name"));
                regencies.add(regency);
              }
              // setItems receives the same list the adapter was built with, and the notify call
              // redraws a sheet that is already open.
              regencyAdapter.setItems(regencies);
              regencyAdapter.notifyDataSetChanged();
            } catch (JSONException jsone) {
              jsone.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        AppUtils.showRequestError(ReferensiDaerahActivity.this, error);
      }
    });
    BaseApplication.getInstance().addToRequestQueue(jsonRequest, "GET KABKOTA LIST");
  }

  private void fetchMarkets(String url) {
    // The list is emptied before the request goes out, so markets of a previously chosen regency
    // are never mixed with the new ones.
    if (markets.size() > 0) {
      markets.clear();
    }
    final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
        new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject response) {
            AppUtils.logMessage("Onrespon", "getPasar:" + response);
            try {
              JSONArray jsonArray = response.getJSONArray("result");
              for (int i = 0; i < jsonArray.length(); i++) {
                ContactInfo2 market = new ContactInfo2();
                JSONObject marketObj = jsonArray.getJSONObject(i);
                // The market is stored with address as market_id, phone as market_name, email as
                // regency_id and website as regency_name; the tap handler reads address and phone.
                market.setAddress(marketObj.getString("market_id"));
                market.setPhone(marketObj.getString("market_name"));
                market.setEmail(marketObj.getString("regency_id"));
                market.setWebsite(marketObj.getString("regency_name"));
                markets.add(market);
              }
              marketAdapter.setItems(markets);
              marketAdapter.notifyDataSetChanged();
            } catch (JSONException jsone) {
              jsone.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        AppUtils.showRequestError(ReferensiDaerahActivity.this, error);
      }
    });
    // Cancels the previous request so that a slower response for an earlier regency is not
    // delivered into the list that was just cleared.
    if (marketRequest != null) {
      marketRequest.cancel();
    }
    marketRequest = jsonRequest;
    BaseApplication.getInstance().addToRequestQueue(jsonRequest, "GET PASAR LIST");
  }

  /**
   * Uses the same sheet and tap detection as showMarketPicker, but reads regencies, where first is
   * the id and second the name shown.
   */
  private void showRegencyPicker() {
    LayoutInflater inflater = getLayoutInflater();
    View bottomSheet = inflater.inflate(R.layout.content_bottom_data_list, null);
    RecyclerView listButton = (RecyclerView) bottomSheet.findViewById(R.id.rv_data_list);
    listButton.setHasFixedSize(true);
    listButton.setAdapter(regencyAdapter);
    final BottomSheetDialog dialog = new BottomSheetDialog(ReferensiDaerahActivity.this);
    dialog.setContentView(bottomSheet);
    dialog.show();

    listButton.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      GestureDetector gestureDetector = new GestureDetector(getApplicationContext(),
          new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
              return true;
            }
          });

      @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }

      @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
          int position = rv.getChildAdapterPosition(child);
          regencyEdit.setText(regencies.get(position).getSecond());
          regencyId = regencies.get(position).getFirst();
          regencyName = regencies.get(position).getSecond();

          // A new regency clears the chosen market, since it may not belong to it; until another
          // market is picked the regency average ("x") is kept.
          if (!marketEdit.getText().toString().equalsIgnoreCase("")) {
            marketEdit.setText("");
            marketId = "x";
            marketName = "x";
          }

          Log.d("Referensi", "idKab: " + regencyId);
          dialog.dismiss();
        }
        return false;
      }

      @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

      }
    });
  }

  /**
   * Maps the spinner position to a topic string: for example, position 2 ("Kota Surakarta") gives
   * "pihps-surakarta". Position 0 keeps the label text itself, not a "pihps-" topic.
   */
  @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    switch (i) {
      case 0:
        notificationTopic = "Matikan Notifikasi";
        break;
      case 1:
        notificationTopic = "pihps-all";
        break;
      case 2:
        notificationTopic = "pihps-surakarta";
        break;
      case 3:
        notificationTopic = "pihps-boyolali";
        break;
      case 4:
        notificationTopic = "pihps-karanganyar";
        break;
      case 5:
        notificationTopic = "pihps-sukoharjo";
        break;
      case 6:
        notificationTopic = "pihps-sragen";
        break;
      case 7:
        notificationTopic = "pihps-klaten";
        break;
      case 8:
        notificationTopic = "pihps-wonogiri";
        break;
    }
  }
}
