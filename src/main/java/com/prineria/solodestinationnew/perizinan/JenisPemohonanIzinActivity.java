/*
 * Shows the request types that belong to one permit type and, on tap, a dialog with that request's
 * details and requirements. The permit id and name arrive in the intent extras "id" and "name".
 * loadSubItems reads cached rows for that id from PermitTypeTable and otherwise calls
 * fetchSubItems, whose parser stores the rows and reloads. A tap sets permohonanId and calls
 * fetchDetail; parseDetail then fills the detail fields and the requirements list before
 * showRequirementsDialog reads them, so the dialog depends on that order.
 */
package com.prineria.solodestinationnew.perizinan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.IndexedText;
import unnamed.JsonFetcher;
import unnamed.LabelDetail;
import unnamed.PermitInfoAdapter;
import unnamed.PermitRequirementAdapter;
import unnamed.PermitTypeTable;

public class JenisPemohonanIzinActivity extends AppCompatActivity {
    Bundle extras;
    /**
     * izinId and izinName come from the intent, permohonanId from the tapped row; the remaining
     * strings are filled by parseDetail and read by the dialog.
     */
    String izinId, izinName, permohonanId, permohonanName, processTime, formFileName, formUrl;
    private RecyclerView recyclerView;
    private Dialog dialog;
    RecyclerView.Adapter adapter;

    private Date currentDate;
    private SimpleDateFormat dateFormat;
    private String currentDateString;
    private String authKey;

    PermitTypeTable db;
    List<LabelDetail> subItems;
    /**
     * Requirement rows for the currently shown dialog, refilled by each parseDetail call.
     */
    List<IndexedText> requirements;
    List<Object> cachedDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jenis_mohon);

        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        // The service's auth key is derived from today's date
        currentDate = Calendar.getInstance().getTime();
        // The pattern yields eight digits, year then month then day, so the hash differs from one
        // calendar day to the next.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        currentDateString = dateFormat.format(currentDate);
        authKey = AppUtils.md5(currentDateString);

        // Without extras, izinId and izinName stay null, so the title is empty and the requests
        // are queried with a null id.
        extras = getIntent().getExtras();
        if (extras != null) {
            izinId = extras.getString("id");
            izinName = extras.getString("name");
        }

        TextView toolbarTitleView = (TextView) findViewById(R.id.textTitle);
        toolbarTitleView.setText(izinName);
        // The action bar title is cleared so that only the custom title view shows the permit
        // name.
        getSupportActionBar().setTitle(null);

        db = new PermitTypeTable(this);
        subItems = new ArrayList<>();
        requirements = new ArrayList<>();
        cachedDetails = new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                // child is null over empty space, and the detector reports true only for a
                // completed single tap, so scrolls do not start a detail request.
                if(child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    // The label holds column 1 of the cached row, and it is sent to the service as
                    // the "Permohonan" parameter of the detail request.
                    permohonanId = subItems.get(position).getLabel();
                    fetchDetail("https://perijinanonline.surakarta.go.id/services/services.php");
                }

                // Returning false leaves scrolling to the RecyclerView.
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        loadSubItems(izinId);
    }

    /**
     * Same request flow as the detail fetch, but with "Method" set to "sub_izin" and the permit id
     * as "ID"; errors are shown as a toast.
     */
    public void fetchSubItems(String url){
        JsonFetcher.fetchJson(url, this, new JsonFetcher.JsonCallback() {
            @Override
            public void onStart() {
                AppUtils.showProgress(JenisPemohonanIzinActivity.this);
            }

            @Override
            public void onSuccess(JSONObject response) {
                AppUtils.hideProgressAndCancelRequests(JenisPemohonanIzinActivity.this);
                parseSubItems(response);
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.hideProgressAndCancelRequests(JenisPemohonanIzinActivity.this);
                Toast.makeText(JenisPemohonanIzinActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                params.put("Auth-Key", authKey);
                params.put("Method", "sub_izin");
                params.put("ID", izinId);

                // Only the key names are logged, not their values.
                Log.d("Permohonan", "Param: " + params.keySet());
                return params;
            }
        });
    }

    /**
     * Each returned request is stored under the current izinId, so the cache is split by permit
     * type.
     */
    private void parseSubItems(JSONObject response) {
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject child = data.getJSONObject(i);
                db.insertPermitRequest(izinId, child.getString("idpermohonan"), child.getString("nama_permohonan"));
            }
            // Reloading only when rows arrived prevents an empty response from triggering another
            // fetch through loadSubItems.
            if (data.length() > 0) loadSubItems(izinId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat data jenis permohonan", Toast.LENGTH_SHORT).show();
        }
    }

    // Uses the cached requests of this permit type if any, otherwise fetches them from the service
    private void loadSubItems(String id) {
        // Both the count and the list are scoped to this permit id, so requests cached for another
        // permit type do not count here.
        int count = db.countPermitRequests(id);
        subItems.clear();

        if (count > 0) {
            bindSubItems(db.listPermitRequests(id));
        } else {
            fetchSubItems("https://perijinanonline.surakarta.go.id/services/services.php");
        }
    }

    /**
     * Column 1 becomes the label and column 2 the detail; column 0 is not read here.
     */
    private void bindSubItems(ArrayList<ArrayList<Object>> data) {
        for (int i = 0; i < data.size(); i++) {
            LabelDetail item = new LabelDetail();
            ArrayList<Object> row = data.get(i);
            item.setLabel(row.get(1).toString());
            item.setDetail(row.get(2).toString());
            subItems.add(item);
        }

        adapter = new PermitInfoAdapter(subItems);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();

        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Unlike fetchSubItems, an error here only hides the progress indicator and shows no message.
     */
    public void fetchDetail(String url) {
        if (cachedDetails != null) {
            cachedDetails.clear();
        }

        JsonFetcher.fetchJson(url, this, new JsonFetcher.JsonCallback() {
            @Override
            public void onStart() {
                AppUtils.showProgress(JenisPemohonanIzinActivity.this);
            }

            @Override
            public void onSuccess(JSONObject response) {
                AppUtils.hideProgressAndCancelRequests(JenisPemohonanIzinActivity.this);
                parseDetail(response);
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.hideProgressAndCancelRequests(JenisPemohonanIzinActivity.this);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                params.put("Auth-Key", authKey);
                // "detail" together with both the permit id and the tapped request id selects one
                // request's information.
                params.put("Method", "detail");
                params.put("ID", izinId);
                params.put("Permohonan", permohonanId);

                Log.d("Permohonan", "Param: " + params.keySet());
                return params;
            }
        });
    }

    /**
     * The "izin" object is required; if it or any of its five keys is missing, the toast is shown
     * and no dialog opens.
     */
    private void parseDetail(JSONObject response) {
        try {
            JSONObject izin = response.getJSONObject("izin");
            permohonanId = izin.getString("idpermohonan");
            permohonanName = izin.getString("nama_permohonan");
            processTime = izin.getString("waktu");
            formFileName = izin.getString("formulir");
            formUrl = izin.getString("url");

            // Cleared first so that the previous request's requirements do not carry over into
            // this dialog.
            requirements.clear();
            // "data" is optional; both branches open the dialog, and without it the dialog opens
            // with an empty requirement list.
            if (response.has("data")) {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject child = data.getJSONObject(i);
                    IndexedText item = new IndexedText();
                    item.setPosition(child.getInt("nomor"));
                    item.setText(child.getString("nama_syarat"));
                    requirements.add(item);
                }
                showRequirementsDialog();
            } else {
                Log.d("Izin", "Msg: This has no data value");
                showRequirementsDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat informasi permohonan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new dialog is built on every call and assigned to the field that the close button
     * dismisses.
     */
    private void showRequirementsDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed with back or the close icon but not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_syarat_permohonan);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLand;
        // The layout stretches the dialog across the screen width while its height follows the
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerView requirementsRecyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        TextView txtTitleDialog = (TextView) dialog.findViewById(R.id.txtTitleDialog);
        AppCompatImageView btnClose = (AppCompatImageView) dialog.findViewById(R.id.imgCloseDialog);

        TextView txtNama = (TextView) dialog.findViewById(R.id.txtNamaPermohonan);
        TextView txtWaktu = (TextView) dialog.findViewById(R.id.txtStatusWaktu);
        TextView txtForm = (TextView) dialog.findViewById(R.id.txtFormulir);
        TextView txtTitleSyarat = (TextView) dialog.findViewById(R.id.txtTitleSyarat);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // INVISIBLE rather than GONE keeps the heading's space in the layout when there are no
        // requirements.
        if (requirements.size() == 0) {
            txtTitleSyarat.setVisibility(View.INVISIBLE);
        } else {
            txtTitleSyarat.setVisibility(View.VISIBLE);
        }

        txtTitleDialog.setText("Informasi : " + permohonanName);
        txtNama.setText(permohonanName);
        // The time is placed between fixed words, so "3" shows as "Lama Pemrosesan 3 hari".
        txtWaktu.setText("Lama Pemrosesan " + processTime + " hari");
        txtForm.setText("Download " + formFileName);

        txtForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base URL and file name are joined with a single slash, so base "a" and file
                // "b.pdf" become "a/b.pdf".
                openUrl(formUrl + "/" + formFileName);
            }
        });

        requirementsRecyclerView.setHasFixedSize(true);
        requirementsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        requirementsRecyclerView.setAdapter(new PermitRequirementAdapter(this, requirements));

        dialog.show();
    }

    /**
     * Hands the address to whichever installed app handles ACTION_VIEW for it.
     */
    private void openUrl(String url) {
        Intent openURL = new Intent(Intent.ACTION_VIEW);
        openURL.setData(Uri.parse(url));
        startActivity(openURL);
    }
}
