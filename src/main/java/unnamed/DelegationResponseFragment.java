/*
 * Shows one complaint's details and lets an admin choose a target unit and category before posting
 * the re-delegation. On view creation it reads the complaint fields from the arguments, fills the
 * text views and requests the unit list. Binding the unit adapter selects the first unit, and
 * onItemSelected then requests that unit's categories; binding the category adapter in turn
 * selects the first category and sets categoryId. Submit refuses with a toast until categoryId is
 * set, then sends a POST; a true result starts AspirasiAdminAreaActivity and finishes the host
 * activity. All three requests share one progress dialog, which each shows after queuing and
 * dismisses in both of its listeners.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.aspirasi.AspirasiAdminAreaActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelegationResponseFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Parsed units; entry i must match position i of the unit spinner, because onItemSelected
     * reads opdList.get(position).
     */
    private List<OpdUnit> opdList;
    /**
     * Parsed categories; entry i must match position i of the category spinner.
     */
    private List<CategoryItem2> categoryList;

    /**
     * Strings for the spinner adapters, appended in the same order as the entries in the lists
     * above.
     */
    private List<String> opdNames;
    private List<String> categoryNames;

    /**
     * Filled by spinner selection; categoryId goes back to null whenever a unit is picked, and it
     * is the only value submit checks.
     */
    String unitId, unitName;
    String categoryId, categoryName;

    /**
     * Captured when the fragment object is created, not when its view is built, so rebuilding the
     * view shows the same date.
     */
    Date now = Calendar.getInstance().getTime();
    /**
     * The pattern gives a two-digit day, an abbreviated month name in the default locale and a
     * four-digit year, joined by hyphens.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    String dateString;

    TextView dateText, senderNameText, complaintView, phoneText, emailText, trackingIdText;
    Button submitButton, cancelButton;

    Spinner opdSpinner, categorySpinner;

    private ArrayAdapter<String> opdAdapter, categoryAdapter;

    /**
     * Complaint data copied from the arguments; adminId and aspirasiId go into the POST, and the
     * other values are only displayed.
     */
    private int aspirasiId;
    private String trackingId, adminId, complaintText,
            senderName, phone, email;

    /**
     * One dialog is shared by every request; it cannot be cancelled, so only a listener's dismiss
     * closes it.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_data_tanggapan_delegasi_ulang, container, false);

        opdList = new ArrayList<>();
        opdNames = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryNames = new ArrayList<>();

        // The arguments bundle must be set; getInt yields 0 when "idAsp" is absent, and getString
        // yields null for any missing key.
        aspirasiId = getArguments().getInt("idAsp");
        trackingId = getArguments().getString("idTracking");
        adminId = getArguments().getString("idAdmin");
        complaintText = getArguments().getString("isiAduan");
        senderName = getArguments().getString("nama");
        phone = getArguments().getString("phone");
        email = getArguments().getString("email");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading....");

        System.out.println("Current time => " + now);

        dateString = dateFormat.format(now);

        trackingIdText = (TextView) v.findViewById(R.id.text_id_tracking);
        trackingIdText.setText(trackingId);

        dateText = (TextView) v.findViewById(R.id.text_tgl_delegasi_ulang);
        dateText.setText(dateString);

        senderNameText = (TextView) v.findViewById(R.id.text_nama_pengirim);
        senderNameText.setText(senderName);

        complaintView = (TextView) v.findViewById(R.id.text_isi_aduan);
        complaintView.setText(complaintText);

        phoneText = (TextView) v.findViewById(R.id.text_phone);
        phoneText.setText(phone);

        emailText = (TextView) v.findViewById(R.id.text_email);
        emailText.setText(email);

        //Implementasi Button
        cancelButton = (Button) v.findViewById(R.id.btn_cancel_form);
        submitButton = (Button) v.findViewById(R.id.btn_proses_delegasi_ulang);

        opdSpinner = (Spinner) v.findViewById(R.id.spin_opd);
        // The fragment listens to both spinners; onItemSelected tells them apart by view id.
        opdSpinner.setOnItemSelectedListener(this);

        categorySpinner = (Spinner) v.findViewById(R.id.spin_kategori);
        categorySpinner.setOnItemSelectedListener(this);

        // Starts the chain: unit list, then the automatic first selection, then that unit's
        // categories.
        loadOpd(ApiUrls.getOpdUrl());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hands off to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // categoryId stays null until a category is selected and returns to null on every
                // unit change, so this also blocks submission while a category list is still
                // loading.
                if (categoryId == null) {
                    AppUtils.showShortToast(getActivity(), "Pilih unit dan kategori tujuan");
                    return;
                }
                submitDelegation(ApiUrls.getDelegationUrl());
            }
        });

        return v;
    }

    /**
     * GETs the unit list and binds it to the unit spinner. The dialog is shown after queuing;
     * Volley delivers the response later on the main thread, so dismiss cannot run before show.
     */
    private void loadOpd(String fetchUrl) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                fetchUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppUtils.logMessage("Tangapan", "getOPD : " + response.toString());
                        try {
                            if (opdList.size() != 0)
                                opdList.clear();
                            AppUtils.logMessage("Tangapan", "onResponse : length array " + response.getJSONArray("result").length());
                            // The list is replaced by the parsed "result" array, and names are
                            // appended in the same order, so spinner position i maps to opdList
                            // entry i.
                            opdList = JsonHelper.getRegions(response.getJSONArray("result"));
                            for (int i = 0; i < opdList.size(); i++) {
                                opdNames.add(opdList.get(i).getName());
                            }
                            opdAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, opdNames);
                            opdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Binding an adapter that has items makes the spinner select position
                            // 0 and call onItemSelected, which loads the categories for the first
                            // unit.
                            opdSpinner.setAdapter(opdAdapter);
                        } catch (JSONException e) {
                            AppUtils.logMessage("Tanggapan", "OPD : " + e);
                            AppUtils.showShortToast(getActivity(), "Terjadi Kesalahan Dalam Pengambilan Data");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures report the error and close the shared dialog.
                        AppUtils.showRequestError(getActivity(), error);
                        progressDialog.dismiss();
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request, "OPDUNITKERJA");
        progressDialog.show();
    }

    /**
     * GETs the categories of one unit and rebinds the category spinner; it runs each time a unit
     * is chosen.
     */
    private void loadCategories(String fetchUrl) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                fetchUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppUtils.logMessage("Tangapan", "getKategoriUnit : " + response.toString());
                        try {
                            // Both category lists are emptied so that the rebuilt names stay
                            // index-aligned with the parsed entries.
                            if (categoryList.size() != 0)
                                categoryList.clear();

                            if (categoryNames.size() > 0)
                                categoryNames.clear();

                            AppUtils.logMessage("Tangapan", "onResponse : length array " + response.getJSONArray("result").length());

                            categoryList = JsonHelper.getIdNames(response.getJSONArray("result"));
                            for (int i = 0; i < categoryList.size(); i++) {
                                categoryNames.add(categoryList.get(i).getName());
                            }
                            categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categoryNames);
                            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Binding the new adapter fires a selection at position 0, which sets
                            // categoryId again.
                            categorySpinner.setAdapter(categoryAdapter);
                        } catch (JSONException e) {
                            AppUtils.logMessage("Tanggapan", "OPD : " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(getActivity(), error);
                        progressDialog.dismiss();
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request, "KATEGORIUNITKERJA");
        progressDialog.show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // NOTHING TO DO HERE
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking a unit always triggers a category request. categoryId is cleared until the new
        // category adapter fires its own first selection.
        if (parent.getId() == R.id.spin_opd) {
            // position indexes opdList directly, relying on opdNames having been built in the same
            // order.
            unitId = opdList.get(position).getId();
            unitName = opdList.get(position).getName();
            categoryId = null;
            categoryName = null;
            loadCategories(ApiUrls.getCategoryUrl(unitId));
        }

        if (parent.getId() == R.id.spin_kategori) {
            categoryId = categoryList.get(position).getId();
            categoryName = categoryList.get(position).getName();
        }
    }

    /**
     * Sends a POST with form params. If either spinner never fired a selection, unitId
     * or categoryId is still null when the params are built.
     */
    private void submitDelegation(String fetchUrl) {
        // The body is form-encoded from getParams; the reply is read as raw text and parsed as
        // JSON inside the listener.
        StringRequest request = new StringRequest(Request.Method.POST,
                fetchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AppUtils.logMessage("DelegasiUlang", "response : " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "result" flag picks the path and both paths toast "message"; a
                            // body without these keys goes to the catch block.
                            if (!jsonObject.getBoolean("result")) {
                                AppUtils.showShortToast(getActivity(),
                                        jsonObject.getString("message"));
                            } else {
                                AppUtils.showShortToast(getActivity(),
                                        jsonObject.getString("message"));
                                // Only on success does the fragment leave: it starts the next
                                // activity and finishes the host, so back does not return to this
                                // form.
                                startActivity(new Intent(getActivity(), AspirasiAdminAreaActivity.class));
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showShortToast(getActivity(), "Terjadi kesalahan");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("performLogin", "onErrorResponse : " + error);
                        AppUtils.showRequestError(getActivity(), error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", adminId);
                // The numeric id is sent as its decimal string, e.g. 42 becomes "42".
                params.put("id", aspirasiId + "");
                params.put("unit_id", unitId);
                params.put("cat_id", categoryId);
                return params;
            }
        };
        // Queued under its own tag; the dialog is shown right after queuing, as in the loaders.
        BaseApplication.getInstance().addToRequestQueue(request, "LAKUKANDELEGASIULANG");
        progressDialog.show();
    }
}
