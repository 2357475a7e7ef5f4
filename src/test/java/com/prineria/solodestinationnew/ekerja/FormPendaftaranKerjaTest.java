/*
 * Exercises the registration form for a vacancy or a training against TestServer, whose StubServer
 * handle lets tests read the records the form posted. Helpers open the form with the extras the
 * list screens send and fill the text fields. They then choose province, regency, district,
 * education and major through the bottom-sheet lists in that order, because the district list
 * needs a province and regency first. Tests press the register button and check the finish, the
 * toast, and each posted field against the ids EkerjaData wrote.
 */
package com.prineria.solodestinationnew.ekerja;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FormPendaftaranKerjaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept from setUp so tests can read what the form stored under each resource.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test has one active vacancy, id 7, and one active training, id 2.
        server = TestServer.start(EkerjaData.write(tmp.newFolder("data"),
                "[" + EkerjaData.vacancy(7, "Programmer", "Active") + "]", "[" + EkerjaData.workshop(2, "Las Listrik", "Active") + "]"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Starts the form as the list screens do: the posting id and the marker of the list it came from. */
    static FormPendaftaranKerjaActivity open(String marker, String idKey, int id) {
        // Any marker other than "lowongan" gets "fromPelatihan", so callers pass "lowongan" or
        // "pelatihan" with the matching id key.
        Intent intent = new Intent(app(), FormPendaftaranKerjaActivity.class).putExtra(idKey, id).putExtra(marker, marker.equals("lowongan") ? "fromLowongan" : "fromPelatihan");
        return Robolectric.buildActivity(FormPendaftaranKerjaActivity.class, intent).setup().get();
    }

    /** Taps the field, waits for its bottom-sheet list to show the name, and taps that row as a user would. */
    static void pick(FormPendaftaranKerjaActivity form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        // The sheet opened by the click is taken as the latest dialog.
        final Dialog sheet = ShadowDialog.getLatestDialog();
        final RecyclerView rv = sheet.findViewById(R.id.rv_data_list);
        final View[] row = new View[1];
        assertTrue(name, waitFor(() -> {
            // Scans only laid-out children, keeps the last row whose name matches, and retries
            // until loading fills the list.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString())) {
                    row[0] = rv.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 5000));
        // Row left and top are relative to the RecyclerView, so touches sent to rv 5 pixels inside
        // the row reach that row through the list's own touch handling.
        float x = row[0].getLeft() + 5, y = row[0].getTop() + 5;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the click 50 ms to close the sheet and set the field.
        waitFor(() -> false, 50);
        assertFalse(sheet.isShowing());
        assertEquals(name, ((EditText) form.findViewById(field)).getText().toString());
    }

    static void fill(FormPendaftaranKerjaActivity form, String nik) throws Exception {
        // These are parallel arrays: each id gets the value at the same index.
        int[] ids = {R.id.edit_username, R.id.edit_email, R.id.edit_nama, R.id.edit_nik};
        String[] values = {"sari", "sari@mail.example", "Sari Rahayu", nik};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        // Order matters here: the regency list depends on the province, and the district list
        // depends on the regency.
        pick(form, R.id.edit_prov, "Jawa Tengah");
        pick(form, R.id.edit_kota, "Kota Surakarta");
        pick(form, R.id.edit_kec, "Serengan");
        pick(form, R.id.edit_pendidikan, "S1");
        pick(form, R.id.edit_jurusan, "Akuntansi");
    }

    static List<JsonObject> stored(StubServer server, String resource) {
        return new ArrayList<>(server.data().list(resource));
    }

    @Test
    public void jobSignUpSendsTheFormAndTheChoicesMadeBeforeThePress() throws Exception {
        FormPendaftaranKerjaActivity form = open("lowongan", "idLowongan", 7);
        assertEquals("Aplikasi Pendaftaran Lowongan Kerja", form.getSupportActionBar().getTitle());
        fill(form, "3372011234567890");
        form.findViewById(R.id.edit_tgl_lahir).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is expected to be posted as 05.
        date.updateDate(1996, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((EditText) form.findViewById(R.id.edit_tgl_lahir)).length() > 0, 2000));
        ((RadioButton) form.findViewById(R.id.radioGroupJenisKelamin_1)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.radioGroupStatus_1)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.radioGroupAgama_3)).setChecked(true);

        form.findViewById(R.id.btn_daftarkan).performClick();
        // Finishing follows the server's answer, so the test waits up to five seconds for it.
        assertTrue(waitFor(form::isFinishing, 5000));
        assertEquals("Periksa email yang Anda gunakan di pendaftaran ini, pastikan email yg Anda cantumkan valid.",
                ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored(server, "kerja_pelamar").get(0);
        // The applicant id 1 from the answer is saved locally under id_pelamar.
        assertEquals("1", AppUtils.loadString(app(), "id_pelamar"));
        // The ids follow from the picks: Jawa Tengah 33, Kota Surakarta 3372, Serengan 337202, S1
        // 4 and Akuntansi 42. WNI is expected even though the test never sets a nationality.
        String[][] expected = {{"inpidlowongan", "7"}, {"inpnik", "3372011234567890"}, {"inptanggallhr", "1996-05-17"},
                {"inpkelamin", "P"}, {"inpstatuskwn", "SN"}, {"inpagama", "Hindu"}, {"inpkewarganegaraan", "WNI"},
                {"inpprov", "33"}, {"inpkota", "3372"}, {"inpkecamatan", "337202"}, {"inptingkatpdd", "4"}, {"inpjurusan", "42"}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], sent.get(pair[0]).getAsString());
        }
        // each account gets its own password, not one that every applicant shares
        assertEquals(sent.get("inppassword").getAsString(), sent.get("inpconfirm").getAsString());
        assertNotEquals("123456", sent.get("inppassword").getAsString());
    }

    @Test
    public void aSecondTrainingSignUpWithTheSameNikGetsTheErrorShown() throws Exception {
        FormPendaftaranKerjaActivity first = open("pelatihan", "idPelatihan", 2);
        assertEquals("Formulir Pendaftaran Pelatihan Kerja", first.getSupportActionBar().getTitle());
        fill(first, "3372019876543210");
        first.findViewById(R.id.btn_daftarkan).performClick();
        assertTrue(waitFor(first::isFinishing, 5000));
        // The training id 2 from the extras is posted as inpidworkshop.
        assertEquals("2", stored(server, "kerja_pelamar_workshop").get(0).get("inpidworkshop").getAsString());

        FormPendaftaranKerjaActivity second = open("pelatihan", "idPelatihan", 2);
        fill(second, "3372019876543210");
        second.findViewById(R.id.btn_daftarkan).performClick();
        // The toast names the duplicate NIK and appears only after the server answers, so the test
        // waits for it.
        assertTrue(waitFor(() -> "NIK 3372019876543210 sudah terdaftar".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(second.isFinishing());
        // There is still only one record, so the second post was not stored.
        assertEquals(1, stored(server, "kerja_pelamar_workshop").size());
    }

    @Test
    public void regionsCascadeFromProvinceToRegencyToDistrict() throws Exception {
        FormPendaftaranKerjaActivity form = open("lowongan", "idLowongan", 7);
        // Opening the district list before any province shows a toast instead.
        form.findViewById(R.id.edit_kec).performClick();
        assertEquals("Pilihlah Provinsi atau Kabupaten Terlebih Dahulu.", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.edit_prov, "Jawa Tengah");
        pick(form, R.id.edit_kota, "Sukoharjo");
        pick(form, R.id.edit_kec, "Weru");
        // The closed sheet remains the latest dialog, so its list can still be counted, and only
        // Weru belongs to regency 3311.
        RecyclerView districts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_data_list);
        assertEquals(1, districts.getAdapter().getItemCount());

        pick(form, R.id.edit_prov, "DI Yogyakarta");
        // Picking another province clears both lower levels.
        assertEquals("", ((EditText) form.findViewById(R.id.edit_kota)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edit_kec)).getText().toString());
        pick(form, R.id.edit_kota, "Kota Yogyakarta");
        RecyclerView regencies = ShadowDialog.getLatestDialog().findViewById(R.id.rv_data_list);
        // Only Kota Yogyakarta belongs to province 34.
        assertEquals(1, regencies.getAdapter().getItemCount());
    }
}
