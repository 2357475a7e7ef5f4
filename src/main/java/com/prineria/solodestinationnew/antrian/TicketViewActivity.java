/*
 * Shows a queue ticket whose fields are all read from stored strings through AppUtils.loadString,
 * under keys this screen does not write. The back button returns to PilihKategoriAntrianActivity
 * and leaves the stored ticket in place. The close button asks for confirmation, then removes the
 * ticket keys before returning to that screen. The finish button asks for storage permissions and,
 * once they are granted, saves the visible window as a JPEG in external storage and opens it
 * through a FileProvider URI.
 */
package com.prineria.solodestinationnew.antrian;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.PermissionCallback;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

public class TicketViewActivity extends ActivityManagePermission {

    TextView textKodeAntrian,
            textNomorAntrian,
            textLoketAntrian,
            textNomorLoket,
            textLantai,
            textKodeLantai;
    AppCompatTextView textTglAmbil,
            textSisaAntrian,
            textEstimasiAntrian;
    Button btnSelesaiAntrian, btnKembali;
    FloatingActionButton fabClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_view);

        textKodeAntrian = findViewById(R.id.text_kode_antrian);
        textNomorAntrian = findViewById(R.id.text_nomor_antrian);
        textLoketAntrian = findViewById(R.id.loket_antrian);
        textNomorLoket = findViewById(R.id.text_nomor_loket);
        textLantai = findViewById(R.id.text_lantai);
        textKodeLantai = findViewById(R.id.text_kode_lantai);
        textTglAmbil = findViewById(R.id.text_tgl_ambil);
        textSisaAntrian = findViewById(R.id.text_sisa_antrian);
        textEstimasiAntrian = findViewById(R.id.text_estimasi_antrian);
        btnSelesaiAntrian = findViewById(R.id.btn_selesai_antrian);
        btnKembali = findViewById(R.id.btn_kembali);
        fabClose = findViewById(R.id.fab_close);

        // The floor value is kept in a local only so a leading space can be added when it is shown
        // below.
        String lantai = AppUtils.loadString(this, "lantai_antrian");
        textNomorAntrian.setText(AppUtils.loadString(this, "kode_antrian"));
        textKodeAntrian.setText(AppUtils.loadString(this, "kode_cetak_antrian"));
        textKodeLantai.setText(AppUtils.loadString(this, "lanta_kode_antrian"));
        textNomorLoket.setText(AppUtils.loadString(this, "sub_loket_antrian"));
        textLantai.setText(" " + lantai);
        textTglAmbil.setText(AppUtils.loadString(this, "tgl_antrian"));
        textSisaAntrian.setText(AppUtils.loadString(this, "sisa_antrian"));
        // The stored estimate gets two spaces and the unit appended, so a stored "15" shows as "15
        // menit".
        textEstimasiAntrian.setText(AppUtils.loadString(this, "estimasi_antrian") + "  menit");
        textLoketAntrian.setText(AppUtils.loadString(this, "kat_antrian"));
        textKodeLantai.setText(AppUtils.loadString(this, "lanta_kode_antrian"));

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back this way keeps every stored ticket key, so the ticket can be shown
                // again later.
                Intent i = new Intent(TicketViewActivity.this, PilihKategoriAntrianActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if PilihKategoriAntrianActivity is already in the
                // task, the activities above it, this one included, are finished and the existing
                // instance gets the intent instead of a new one being created.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });


        fabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message reminds the user to download the code first, because confirming
                // deletes the stored ticket; the negative button has no listener and only
                // dismisses the dialog.
                new AlertDialog.Builder(TicketViewActivity.this)
                        .setTitle("Antrian Selesai")
                        .setMessage("Jika kode antrian ini masih berlaku dan akan digunakan, jangan lupa untuk DOWNLOAD kode antrian sebelum Anda menyelesaikan antrian.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Each ticket key is removed through the application context;
                                // kat_sub_antrian is removed too, although this screen never reads
                                // it.
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "kode_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "kode_cetak_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "lanta_kode_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "lantai_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "tgl_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "sisa_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "estimasi_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "kat_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "kat_sub_antrian");
                                AppUtils.removeString(TicketViewActivity.this.getApplicationContext(), "sub_loket_antrian");

                                // Navigation happens only after every key is removed, so the
                                // category screen finds no stored ticket.
                                Intent i = new Intent(TicketViewActivity.this, PilihKategoriAntrianActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);

                            }})
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();



            }
        });

        btnSelesaiAntrian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions are requested together; the screenshot is taken only
                // from onGranted, and a denial only shows a toast.
                String[] s = {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                        askPermissions(s, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        captureScreenshot();
                    }

                    @Override
                    public void onDenied(String deniedPermission) {
                        AppUtils.showLongToast(TicketViewActivity.this, "Tiket belum bisa discreenshot");
                    }
                });
            }
        });
    }

    /**
     * The file name is built from the formatted `now` value, so it holds no spaces or colons.
     */
    private void captureScreenshot() {
        Date date = new Date();
        // "hh" is the 12-hour clock, so a capture at 14:05:09 gives a time part of 02-05-09.
        CharSequence now = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date);

        try {
            // The file goes straight into the root of external storage, named only by the
            // formatted time plus ".jpg".
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // The drawing cache of the root view is turned on just long enough to copy it into a
            // bitmap, then turned off again.
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // 100 is the top of JPEG's 0 to 100 quality range, so compression loss is kept to a
            // minimum.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            // The stream is flushed and closed before the file is opened, so the viewer reads the
            // whole image.
            outputStream.flush();
            outputStream.close();

            // This runs inside the try, so a FileProvider or missing-viewer exception ends in the
            // catch below and only an error toast is shown.
            shareScreenshot(imageFile);
        } catch (Throwable e) {
            // Several errors may come out of file handling
            e.printStackTrace();
            // Any failure from saving or opening the image ends here, with the stack trace printed
            // and a toast shown.
            AppUtils.showLongToast(TicketViewActivity.this, "Tiket gagal disimpan");
        }
    }

    /**
     * Opens the saved image with ACTION_VIEW rather than sharing it; the authority passed here
     * must match a FileProvider declared for the app, and the file must lie in one of its
     * configured paths, or getUriForFile throws.
     */
    private void shareScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri imageUri = FileProvider.getUriForFile(
                TicketViewActivity.this,
                "com.prineria.solodestinationnew.provider",
                imageFile);
        // A content URI cannot be read by another app without this grant, so the viewer needs it
        // to open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imageUri, "image/*");
        startActivity(intent);
    }
}
