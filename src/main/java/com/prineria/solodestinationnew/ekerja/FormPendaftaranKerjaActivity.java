/*
 * Collects a job or training applicant's registration details on one Android screen and posts them
 * as form fields to a sign-up endpoint. onCreate wires the views, starts the province and
 * education-level downloads, and attaches click handlers. The intent extra "lowongan" or
 * "pelatihan" decides both the toolbar title and whether the submit button calls registerJob or
 * registerWorkshop. Address and education choices come from bottom-sheet lists; each loader
 * refills its list from a JSON "data" array, and each pick stores an id in a selected* field that
 * the request later sends. Picks cascade, so a parent choice must come before its child: province
 * feeds the regency request, regency feeds the district request, and education level feeds the
 * major request.
 */
package com.prineria.solodestinationnew.ekerja;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.CommonDataAdapter;
import unnamed.CommonDataChoiceAdapter;
import unnamed.CommonDataListAdapter;
import unnamed.CommonDataPickAdapter;
import unnamed.CommonDataSelectAdapter;
import android.support.design.widget.BottomSheetDialog;
import unnamed.District;
import unnamed.EducationLevel;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.Major;
import unnamed.Province;
import unnamed.Regency;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

/**
 * Each picker list field below is paired with one adapter built over that same list instance, so a
 * RecyclerView position indexes straight into the list.
 */
public class FormPendaftaranKerjaActivity extends AppCompatActivity {

    /**
     * The free-text fields are read only inside getParams. The six fields that open pickers
     * (province, regency, district, education, major and birth date) are made non-focusable in
     * onCreate, so a tap opens a dialog instead of the keyboard.
     */
    EditText editUsername, editEmail, editNama, editNik, editGelarDepan, editGelarBelakang, editNomorTelepon,
            editTmptLahir, editTglLahir, editTinggi, editBerat, editProv, editKota, editKec, editAlamat,
            editKodepos, editPendidikan, editJurusan, editInstitusi, editTahunLulus, editNilai;
    /**
     * These groups are looked up again on every submit in readRadioGroups rather than once in
     * onCreate.
     */
    RadioGroup radioGroupStatus, radioGroupJenisKelamin, radioGroupAgama, radioGroupKewarganegaraan, radioGroupHandicap;
    /**
     * Each holds the checked button of its group, found by the group's checked id at submit time.
     */
    RadioButton radioButtonStatus, radioButtonJenisKelamin, radioButtonAgama, radioButtonKewarganegaraan, radioButtonHandicap;
    /**
     * Ids of the picked Province, Regency, District and EducationLevel, set by the picker touch
     * listeners. Choosing a province resets the regency and district ids to null, and choosing a
     * regency resets the district id.
     */
    String selectedProvinceId, selectedRegencyId, selectedDistrictId, selectedEducationId;
    /**
     * Stays 0 until a major is picked, so a request sent before that carries "0" as inpjurusan.
     */
    int selectedMajorId;
    /**
     * Filled by readRadioGroups. genderCode is "L" or "P" and maritalCode is one of "BN", "SN",
     * "DA" or "JA". The other three carry the checked button's label text as it stands.
     */
    String genderCode, maritalCode, nationality, religion, handicap;

    /**
     * Filled once by loadProvinces, which is called from onCreate, and shared with
     * provinceAdapter.
     */
    List<Province> provinces;
    /**
     * Both default to 1 when the intent lacks the extra. Only the id matching the chosen flow is
     * sent.
     */
    int idPelatihan, idLowongan;
    /**
     * Only whether these strings are null matters. A non-null lowongan wins over pelatihan for
     * both the title and the submit action.
     */
    String pelatihanExtra, lowonganExtra;

    /**
     * Keeps the last picked birth date, so reopening the dialog starts from it. Before any pick it
     * holds the current date from getInstance.
     */
    Calendar calendar;

    Button btnDaftarkan;

    /**
     * A non-cancelable modal shown while a regency, district or sign-up request runs. Each
     * response path and each error path of those requests dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * The loaders mutate this shared list and then call setItems and notifyDataSetChanged on its
     * adapter, so the list must not be replaced by a new instance.
     */
    CommonDataChoiceAdapter provinceAdapter;
    /**
     * The regency, district and major lists are emptied at the start of their loaders, because
     * each depends on the current parent selection.
     */
    List<Regency> regencies;
    CommonDataSelectAdapter regencyAdapter;
    List<District> districts;
    CommonDataListAdapter districtAdapter;
    /**
     * Education levels load once from onCreate, like provinces, and are never cleared.
     */
    List<EducationLevel> educationLevels;
    CommonDataPickAdapter educationAdapter;
    List<Major> majors;
    CommonDataAdapter majorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_pendaftaran_kerja);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Memroses Data...");
        lowonganExtra = getIntent().getStringExtra("lowongan");
        pelatihanExtra = getIntent().getStringExtra("pelatihan");

        // With neither extra present, the default title stays and the submit button only reads the
        // radio groups.
        if (lowonganExtra != null) getSupportActionBar().setTitle("Aplikasi Pendaftaran Lowongan Kerja");
        else if (pelatihanExtra != null) getSupportActionBar().setTitle("Formulir Pendaftaran Pelatihan Kerja");

        provinces = new ArrayList<>();
        provinceAdapter = new CommonDataChoiceAdapter(provinces,this);

        regencies = new ArrayList<>();
        regencyAdapter = new CommonDataSelectAdapter(regencies, this);

        districts = new ArrayList<>();
        districtAdapter =  new CommonDataListAdapter(districts, this);

        educationLevels = new ArrayList<>();
        educationAdapter = new CommonDataPickAdapter(educationLevels,this);

        majors = new ArrayList<>();
        majorAdapter = new CommonDataAdapter(majors, this);

        // A missing extra yields 1, so the logged value is 1 when the launching screen passes
        // none.
        idPelatihan = getIntent().getIntExtra("idPelatihan", 1);
        Log.d("FormPendaftaran", "idPelatihan: " + idPelatihan);

        idLowongan = getIntent().getIntExtra("idLowongan", 1);
        Log.d("FormPendaftaran", "idPelatihan: " + idPelatihan);

        btnDaftarkan = (Button) findViewById(R.id.btn_daftarkan);

        editUsername = (EditText) findViewById(R.id.edit_username);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editNama = (EditText) findViewById(R.id.edit_nama);
        editNik = (EditText) findViewById(R.id.edit_nik);
        editGelarDepan = (EditText) findViewById(R.id.edit_gelar_depan);
        editGelarBelakang = (EditText) findViewById(R.id.edit_gelar_belakang);
        editNomorTelepon = (EditText) findViewById(R.id.edit_nomor_telepon);
        editTmptLahir = (EditText) findViewById(R.id.edit_tmpt_lahir);
        editTglLahir = (EditText) findViewById(R.id.edit_tgl_lahir);
        editTinggi = (EditText) findViewById(R.id.edit_tinggi);
        editBerat = (EditText) findViewById(R.id.edit_berat);
        editProv = (EditText) findViewById(R.id.edit_prov);
        editKota = (EditText) findViewById(R.id.edit_kota);
        editKec = (EditText) findViewById(R.id.edit_kec);
        editAlamat = (EditText) findViewById(R.id.edit_alamat);
        editKodepos = (EditText) findViewById(R.id.edit_kodepos);

        editPendidikan = (EditText) findViewById(R.id.edit_pendidikan);
        editJurusan = (EditText) findViewById(R.id.edit_jurusan);
        editInstitusi = (EditText) findViewById(R.id.edit_institusi); //Nama Sekolah / Perguruan Tinggi
        editTahunLulus = (EditText) findViewById(R.id.edit_tahun_lulus);
        editNilai = (EditText) findViewById(R.id.edit_nilai); //IPK

        // Non-focusable but clickable makes the field behave like a button: a tap fires its
        // OnClickListener without raising the soft keyboard, and the text changes only through the
        // picker.
        editProv.setFocusable(false);
        editProv.setClickable(true);

        editKota.setFocusable(false);
        editKota.setClickable(true);

        editKec.setFocusable(false);
        editKec.setClickable(true);

        editPendidikan.setFocusable(false);
        editPendidikan.setClickable(true);

        editJurusan.setFocusable(false);
        editJurusan.setClickable(true);

        editTglLahir.setFocusable(false);
        editTglLahir.setClickable(true);

        // Both lists download in the background as the screen opens. A picker opened before the
        // reply shows an empty list, which fills when the adapter is notified.
        loadProvinces("http://jobs.example/api/api-service/provinsi/all");
        loadEducationLevels("http://jobs.example/api/api-service/tingkat-pendidikan/all");

        //membuat date picker untuk nilai tanggal
        //menginisialisasi variable calendar
        calendar = Calendar.getInstance();
        //membuat dan mensetting date picker dialog
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //memanggil method updateDateField
                calendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment; picking March gives 2.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Runs after all three set calls so the field shows the complete new date.
                updateDateField();
            }
        };

        editProv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvincePicker();
            }
        });

        editKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regency request needs the province id. An empty province text means no
                // province is chosen yet; the field stays empty until the first province pick.
                if (editProv.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(FormPendaftaranKerjaActivity.this, "Pilihlah Provinsi Terlebih Dahulu.", Toast.LENGTH_SHORT).show();
                }
                else showRegencyPicker();

            }
        });

        editKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are checked because a new province pick blanks the regency and
                // district fields, which leaves the regency id null again.
                if (editKota.getText().toString().equalsIgnoreCase("") || editProv.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(FormPendaftaranKerjaActivity.this, "Pilihlah Provinsi atau Kabupaten Terlebih Dahulu.", Toast.LENGTH_SHORT).show();
                }
                else showDistrictPicker();
            }
        });

        editJurusan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorPicker();
            }
        });

        editPendidikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEducationPicker();
            }
        });

        //show date picker dialog
        editTglLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the calendar's current fields, with the month passed
                // zero-based as DatePickerDialog expects.
                new DatePickerDialog(FormPendaftaranKerjaActivity.this,
                                        dateListener,
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH),
                                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnDaftarkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the request is queued so the code fields are set by the time
                // Volley calls getParams.
                readRadioGroups();
                // Only one request goes out per tap, and lowongan is checked first.
                if (lowonganExtra != null) registerJob("http://jobs.example/api/api-service/pelamar/sign-up");
                else if (pelatihanExtra != null) registerWorkshop("http://jobs.example/api/api-service/pelamar-workshop/sign-up");
            }
        });

        Log.d("Pendaftaran", "idPelatihan: " + idPelatihan);
    }

    /**
     * For each group, finds the view for the checked id and turns its label into the value sent to
     * the server. For example, checking "Laki-laki" sets genderCode to "L", and any other gender
     * label sets "P".
     */
    private void readRadioGroups() {
        //edit register pelamar
        radioGroupJenisKelamin = (RadioGroup) findViewById(R.id.radioGroupJenisKelamin);
        radioButtonJenisKelamin = (RadioButton) findViewById(radioGroupJenisKelamin.getCheckedRadioButtonId());

        // The comparison ignores case, so "LAKI-LAKI" also maps to "L".
        if (radioButtonJenisKelamin.getText().toString().equalsIgnoreCase("Laki-laki")) genderCode = "L";
        else genderCode = "P";

        radioGroupStatus = (RadioGroup) findViewById(R.id.radioGroupStatus);
        radioButtonStatus = (RadioButton) findViewById(radioGroupStatus.getCheckedRadioButtonId());

        // A status label that matches none of the four branches leaves maritalCode as it was after
        // the previous submit, or null on the first submit.
        if (radioButtonStatus.getText().equals("Belum Menikah")) maritalCode = "BN";
        else if (radioButtonStatus.getText().toString().equalsIgnoreCase("Menikah")) maritalCode = "SN";
        else if (radioButtonStatus.getText().toString().equalsIgnoreCase("Duda")) maritalCode = "DA";
        else if (radioButtonStatus.getText().toString().equalsIgnoreCase("Janda")) maritalCode = "JA";

        radioGroupAgama = (RadioGroup) findViewById(R.id.radioGroupAgama);
        radioButtonAgama = (RadioButton) findViewById(radioGroupAgama.getCheckedRadioButtonId());
        // Religion, nationality and handicap are sent as the label text, so changing the layout's
        // labels changes the submitted values.
        religion = radioButtonAgama.getText().toString();

        radioGroupKewarganegaraan = (RadioGroup) findViewById(R.id.radioGroupKewarganegaraan);
        radioButtonKewarganegaraan = (RadioButton) findViewById(radioGroupKewarganegaraan.getCheckedRadioButtonId());
        nationality = radioButtonKewarganegaraan.getText().toString();

        radioGroupHandicap = (RadioGroup) findViewById(R.id.radioGroupHandicap);
        radioButtonHandicap = (RadioButton) findViewById(radioGroupHandicap.getCheckedRadioButtonId());
        handicap = radioButtonHandicap.getText().toString();
    }

    /**
     * Formats the calendar as year-month-day. For example, 5 March 1990 (stored month 2) becomes
     * "1990-03-05". Locale.US keeps the digits ASCII whatever the device locale, which matters
     * because this text is sent as inptanggallhr.
     */
    private void updateDateField() {
        //membuat variable untuk menyimpan format tanggal yang diinginkan
        String myFormat = "yyyy-MM-dd";
        //membuat object SimpleDateFormat dengan parameter format tanggal yang diinginkan
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        //menset text pada edit text tanggal lahir dengan nilai tanggal dari calendar
        editTglLahir.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Each element of "data" becomes a Province with a string id and name, appended to the shared
     * list.
     */
    private void loadProvinces(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);
                        // A JSONException, such as a missing "data", "id" or "name", is printed
                        // and ends the loop. Rows added before it stay in the list, and setItems
                        // and notifyDataSetChanged are skipped.
                        try {
                            JSONArray arr = response.getJSONArray("data");

                            for (int i = 0; i < arr.length(); i++) {
                                Province province = new Province();

                                //getting province object from json array
                                JSONObject obj = arr.getJSONObject(i);
                                province.setId(obj.getString("id"));
                                province.setName(obj.getString("name"));
                                provinces.add(province);
                            }
                            provinceAdapter.setItems(provinces);
                            provinceAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(FormPendaftaranKerjaActivity.this, error);
                    }
                });


        // Volley runs the request off the main thread and delivers onResponse or onErrorResponse
        // back on it, so the shared list is only changed on the UI thread.
        BaseApplication.getInstance().addToRequestQueue(request, "GET PROVINSI LIST");
    }

    /**
     * Clears the list before the request so a second province pick does not append to the first
     * province's rows. Each regency also keeps the province_id it belongs to.
     */
    private void loadRegencies(String url) {
        //clear previous items
        if (regencies.size() > 0) {
            regencies.clear();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the dialog closes even if parsing throws.
                        progressDialog.dismiss();
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);
                        try {
                            JSONArray arr = response.getJSONArray("data");

                            for (int i = 0; i < arr.length(); i++) {
                                Regency regency = new Regency();

                                //getting regency object from json array
                                JSONObject obj = arr.getJSONObject(i);
                                regency.setId(obj.getString("id"));
                                regency.setProvinceId(obj.getString("province_id"));
                                regency.setName(obj.getString("name"));
                                regencies.add(regency);
                            }
                            regencyAdapter.setItems(regencies);
                            regencyAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AppUtils.showRequestError(FormPendaftaranKerjaActivity.this, error);
                    }
                });


        BaseApplication.getInstance().addToRequestQueue(request, "GET KOTA LIST");
        // show comes after queuing but still runs before any callback, since delivery is posted to
        // the main thread, which is busy running this method.
        progressDialog.show();
    }

    /**
     * Same flow as loadRegencies, for districts keyed by regency_id, and again shows the progress
     * dialog until a reply or error arrives.
     */
    private void loadDistricts(String url) {
        //clear previous items
        if (districts.size() > 0) {
            districts.clear();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);
                        try {
                            JSONArray arr = response.getJSONArray("data");

                            for (int i = 0; i < arr.length(); i++) {
                                District district = new District();

                                //getting district object from json array
                                JSONObject obj = arr.getJSONObject(i);
                                district.setId(obj.getString("id"));
                                district.setRegencyId(obj.getString("regency_id"));
                                district.setName(obj.getString("name"));
                                districts.add(district);
                            }
                            districtAdapter.setItems(districts);
                            districtAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AppUtils.showRequestError(FormPendaftaranKerjaActivity.this, error);
                    }
                });


        BaseApplication.getInstance().addToRequestQueue(request, "GET KECAMATAN LIST");
        progressDialog.show();
    }

    /**
     * Uses id_tingkatpdd as the id and jenis_tingkatpdd as the label. Ids stay strings and are
     * sent unchanged as inptingkatpdd.
     */
    private void loadEducationLevels(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);
                        try {
                            JSONArray arr = response.getJSONArray("data");

                            for (int i = 0; i < arr.length(); i++) {
                                EducationLevel educationLevel = new EducationLevel();

                                //getting education level object from json array
                                JSONObject obj = arr.getJSONObject(i);
                                educationLevel.setId(obj.getString("id_tingkatpdd"));
                                educationLevel.setName(obj.getString("jenis_tingkatpdd"));
                                educationLevels.add(educationLevel);
                            }
                            educationAdapter.setItems(educationLevels);
                            educationAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(FormPendaftaranKerjaActivity.this, error);
                    }
                });


        BaseApplication.getInstance().addToRequestQueue(request, "GET PENDIDIKAN LIST");
    }

    /**
     * Parses id_tingkatpdd and id_det_tingkatpdd with getInt, so both must be numeric.
     * id_det_tingkatpdd becomes the id later sent as inpjurusan. Unlike the regency and district
     * loads, no progress dialog is shown here.
     */
    private void loadMajors(String url) {
        //clear previous items
        if (majors.size() > 0) {
            majors.clear();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);
                        try {
                            JSONArray arr = response.getJSONArray("data");

                            for (int i = 0; i < arr.length(); i++) {
                                Major major = new Major();

                                //getting major object from json array
                                JSONObject obj = arr.getJSONObject(i);
                                major.setEducationLevelId(obj.getInt("id_tingkatpdd"));
                                major.setId(obj.getInt("id_det_tingkatpdd"));
                                major.setName(obj.getString("jenis_det_tingkatpdd"));
                                majors.add(major);
                            }
                            majorAdapter.setItems(majors);
                            majorAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(FormPendaftaranKerjaActivity.this, error);
                    }
                });


        BaseApplication.getInstance().addToRequestQueue(request, "GET JURUSAN LIST");
    }

    /**
     * Posts the form to the workshop sign-up URL. The parsed reply decides between closing the
     * screen and showing the server's message.
     */
    private void registerWorkshop(String url) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        progressDialog.dismiss();
                        AppUtils.logMessage("DaftarKerja", "postDaftar : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A status of "SUCCESS" in any letter case counts as success. The
                            // "data" string is then saved under "id_pelamar" with
                            // AppUtils.saveString, a toast asks the user to check their email, and
                            // the activity finishes. Any other status shows "data" as the message
                            // instead.
                            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                                AppUtils.saveString(getApplicationContext(), "id_pelamar", jsonObject.getString("data"));
                                AppUtils.showLongToast(getApplicationContext(), "Periksa email yang Anda gunakan di pendaftaran ini, pastikan email yg Anda cantumkan valid.");
                                finish();
                            }
                            else AppUtils.showLongToast(getApplicationContext(), jsonObject.getString("data"));
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks "status" or "data"; the
                            // generic toast asks the user to try again.
                            e.printStackTrace();
                            AppUtils.showLongToast(getApplicationContext(), "Terjadi kesalahan saat memproses pendaftaran, silakan coba lagi.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        AppUtils.showRequestError(getApplicationContext(), error);
                        error.printStackTrace();
                        // Dismissed after the error is shown, so the modal keeps the form blocked
                        // until the failure is reported.
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("inpusername", editUsername.getText().toString());
                params.put("inpemail", editEmail.getText().toString());
                params.put("inpstatuskwn", maritalCode);
                params.put("inpnik", editNik.getText().toString());
                params.put("inpnama", editNama.getText().toString());
                params.put("inpgelardepan", editGelarDepan.getText().toString());
                params.put("inpgelarbelakang", editGelarBelakang.getText().toString());
                params.put("inpkelamin", genderCode);
                params.put("inptempatlhr", editTmptLahir.getText().toString());
                params.put("inptanggallhr", editTglLahir.getText().toString());
                params.put("inpagama", religion);
                params.put("inptinggi", editTinggi.getText().toString());
                params.put("inpberat", editBerat.getText().toString());
                params.put("inptelepon", editNomorTelepon.getText().toString());
                params.put("inpalamat", editAlamat.getText().toString());
                // The education id is sent as picked, and the major id is turned into text; the
                // address ids likewise come from the picker selections, not from the visible text.
                params.put("inptingkatpdd", selectedEducationId);
                params.put("inpjurusan", selectedMajorId+"");
                params.put("inpinstitusi", editInstitusi.getText().toString());
                params.put("inpthnlulus", editTahunLulus.getText().toString());
                params.put("inpnilai", editNilai.getText().toString());
                params.put("inpkonfis", handicap);
                params.put("inpkewarganegaraan", nationality);
                params.put("inpprov", selectedProvinceId);
                params.put("inpkota", selectedRegencyId);
                params.put("inpkecamatan", selectedDistrictId);
                params.put("inpkodepos", editKodepos.getText().toString());
                // Takes 64 random bits from SecureRandom and writes them in base 36, using digits
                // and lower-case letters. Since 36^12 < 2^64 < 36^13, the result has at most 13
                // characters, and fewer when the high digits are zero. The same string fills both
                // the password and the confirmation, so they always match.
                String password = new BigInteger(64, new SecureRandom()).toString(36);
                params.put("inppassword", password);
                params.put("inpconfirm", password);
                // The only key that differs from registerJob: the training id from the intent,
                // default 1.
                params.put("inpidworkshop", idPelatihan+"");

                AppUtils.logMessage("Map Param: ", params.toString());
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(postRequest, "SIGNUP");
        progressDialog.show();
    }

    /**
     * Same request and reply handling as registerWorkshop, posting to the job sign-up URL with the
     * vacancy id instead of the training id.
     */
    private void registerJob(String url) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        progressDialog.dismiss();
                        AppUtils.logMessage("DaftarKerja", "postDaftar : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Success handling matches the workshop flow: the returned "data" is
                            // stored as "id_pelamar" and the screen closes.
                            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                                AppUtils.saveString(getApplicationContext(), "id_pelamar", jsonObject.getString("data"));
                                AppUtils.showLongToast(getApplicationContext(), "Periksa email yang Anda gunakan di pendaftaran ini, pastikan email yg Anda cantumkan valid.");
                                finish();
                            }
                            else AppUtils.showLongToast(getApplicationContext(), jsonObject.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showLongToast(getApplicationContext(), "Terjadi kesalahan saat memproses pendaftaran, silakan coba lagi.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        AppUtils.showRequestError(getApplicationContext(), error);
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("inpusername", editUsername.getText().toString());
                params.put("inpemail", editEmail.getText().toString());
                params.put("inpstatuskwn", maritalCode);
                params.put("inpnik", editNik.getText().toString());
                params.put("inpnama", editNama.getText().toString());
                params.put("inpgelardepan", editGelarDepan.getText().toString());
                params.put("inpgelarbelakang", editGelarBelakang.getText().toString());
                params.put("inpkelamin", genderCode);
                params.put("inptempatlhr", editTmptLahir.getText().toString());
                params.put("inptanggallhr", editTglLahir.getText().toString());
                params.put("inpagama", religion);
                params.put("inptinggi", editTinggi.getText().toString());
                params.put("inpberat", editBerat.getText().toString());
                params.put("inptelepon", editNomorTelepon.getText().toString());
                params.put("inpalamat", editAlamat.getText().toString());
                params.put("inptingkatpdd", selectedEducationId);
                params.put("inpjurusan", selectedMajorId+"");
                params.put("inpinstitusi", editInstitusi.getText().toString());
                params.put("inpthnlulus", editTahunLulus.getText().toString());
                params.put("inpnilai", editNilai.getText().toString());
                params.put("inpkonfis", handicap);
                params.put("inpkewarganegaraan", nationality);
                params.put("inpprov", selectedProvinceId);
                params.put("inpkota", selectedRegencyId);
                params.put("inpkecamatan", selectedDistrictId);
                params.put("inpkodepos", editKodepos.getText().toString());
                String password = new BigInteger(64, new SecureRandom()).toString(36);
                params.put("inppassword", password);
                params.put("inpconfirm", password);
                // The job flow's target id from the intent, default 1 when the extra is missing.
                params.put("inpidlowongan", idLowongan+"");

                AppUtils.logMessage("Map Param: ", params.toString());
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(postRequest, "SIGNUP");
        progressDialog.show();
    }

    /**
     * Inflates a new list layout and bottom sheet on each call but reuses provinceAdapter, so the
     * sheet shows whatever loadProvinces has fetched so far.
     */
    private void showProvincePicker() {
        View view = getLayoutInflater().inflate(R.layout.content_bottom_data_list, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_data_list);
        rv.setHasFixedSize(true);
        rv.setAdapter(provinceAdapter);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        // Selection uses an item touch listener rather than adapter click callbacks. The listener
        // sees each touch before the list handles it and acts only on a completed single tap.
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, onTouchEvent reports true only when a tap is
            // lifted. Drags and flings that scroll the list therefore select nothing.
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Null when the touch lands outside any row, such as in empty space below the last
                // item; nothing is picked then.
                View v  = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes provinces directly because the adapter was
                    // built over this same list.
                    int position = rv.getChildAdapterPosition(v);
                    editProv.setText(provinces.get(position).getName());
                    selectedProvinceId = provinces.get(position).getId();
                    // A new province makes the old regency and district choices invalid, so their
                    // ids and texts are cleared and must be picked again.
                    selectedRegencyId = null;
                    selectedDistrictId = null;


                    if (!editKota.getText().toString().equalsIgnoreCase("")) {
                        editKota.setText("");
                    }

                    if (!editKec.getText().toString().equalsIgnoreCase("")) {
                        editKec.setText("");
                    }

                    bottomSheet.dismiss();
                }
                // Returns false in every case so the RecyclerView keeps the gesture and can still
                // scroll; the pick happens as a side effect.
                return false;
            }

            // Left empty because onInterceptTouchEvent never returns true, so no events are routed
            // here.
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Starts the regency download for the selected province before the sheet opens. The sheet
     * appears with the list already cleared and fills when the reply notifies the adapter.
     */
    private void showRegencyPicker() {
        loadRegencies("http://jobs.example/api/api-service/provinsi-kabupaten/" + selectedProvinceId);

        View view = getLayoutInflater().inflate(R.layout.content_bottom_data_list, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_data_list);
        rv.setHasFixedSize(true);
        rv.setAdapter(regencyAdapter);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View v  = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(v);
                    editKota.setText(regencies.get(position).getName());
                    selectedRegencyId = regencies.get(position).getId();
                    // A new regency makes the old district invalid, so its id is cleared along
                    // with its text below.
                    selectedDistrictId = null;


                    if (!editKec.getText().toString().equalsIgnoreCase("")) {
                        editKec.setText("");
                    }

                    bottomSheet.dismiss();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Downloads the districts of the selected regency, then shows them in a new sheet with the
     * same fill-on-reply behaviour as the regency picker.
     */
    private void showDistrictPicker() {
        loadDistricts("http://jobs.example/api/api-service/kabupaten-kecamatan/" + selectedRegencyId);

        View view = getLayoutInflater().inflate(R.layout.content_bottom_data_list, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_data_list);
        rv.setHasFixedSize(true);
        rv.setAdapter(districtAdapter);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View v  = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(v);
                    editKec.setText(districts.get(position).getName());
                    // The last level of the address chain, so nothing below it is reset.
                    selectedDistrictId = districts.get(position).getId();

                    bottomSheet.dismiss();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Makes no request and uses the levels loaded in onCreate.
     */
    private void showEducationPicker() {

        View view = getLayoutInflater().inflate(R.layout.content_bottom_data_list, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_data_list);
        rv.setHasFixedSize(true);
        rv.setAdapter(educationAdapter);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View v  = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(v);
                    editPendidikan.setText(educationLevels.get(position).getName());
                    selectedEducationId = educationLevels.get(position).getId();


                    // Clears the major text so the user picks again from the new level's majors.
                    if (!editJurusan.getText().toString().equalsIgnoreCase("")) {
                        editJurusan.setText("");
                    }

                    bottomSheet.dismiss();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void showMajorPicker() {
        // Requests the majors of the selected education level by its id; the list is cleared first
        // and fills when the reply arrives.
        loadMajors("http://jobs.example/api/api-service/detail-tingkat-pendidikan-by-pdd/" + selectedEducationId);
        View view = getLayoutInflater().inflate(R.layout.content_bottom_data_list, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_data_list);
        rv.setHasFixedSize(true);
        rv.setAdapter(majorAdapter);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View v  = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(v);
                    editJurusan.setText(majors.get(position).getName());
                    // Stored as an int and turned into text only in getParams.
                    selectedMajorId = majors.get(position).getId();

                    bottomSheet.dismiss();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }
}
