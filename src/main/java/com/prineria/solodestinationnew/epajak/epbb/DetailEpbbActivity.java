/*
 * Shows the property-tax entries passed in through the starting Intent and lets the user download
 * a receipt or choose a payment channel for them. onCreate reads the "pajak" list extra, fills a
 * fixed header from its first item, and binds the whole list to a ListView. A scroll listener
 * moves that header and a sticky bar in step with the list's own inflated header row. Tapping a
 * row opens showDownloadDialog, whose "Bayar" button leads to showPaymentMethods, a picker whose
 * tiles either launch an installed app, open a web page, or show instruction text. Several of
 * these dialogs share the dialog field, so their close button dismisses whichever one was assigned
 * to it last.
 */
package com.prineria.solodestinationnew.epajak.epbb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PajakAdapter;
import unnamed.PajakItem;

/**
 * Acts as its own item-click listener. onItemClick receives positions that count the list header,
 * so they are shifted by one before pajakList is indexed.
 */
public class DetailEpbbActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Bar that the scroll listener moves vertically. It follows the placeholder in the list header
     * and then stays pinned at y = 0.
     */
    private View stickyLayout;
    private ListView listView;
    /**
     * Header block from the activity layout that holds the four text fields. It is shifted by half
     * the scroll distance.
     */
    private View headerLayout;
    /**
     * View inside the inflated list header that marks where stickyLayout should sit while the
     * header is still on screen.
     */
    private View stickyPlaceholder;
    /**
     * Most recently created dialog. showDownloadDialog and every instruction popup assign it
     * before showing, and their close buttons dismiss whatever it holds at that moment.
     */
    Dialog dialog;
    RobotoTextView nomorWajibPajak, namaWajibPajak, alamatWajibPajak, alamatObjekPajak;
    /**
     * Items from the "pajak" extra. Index 0 supplies the header fields and the number copied by
     * "Copy NOP", and list row n (after the header) maps to index n - 1.
     */
    List<PajakItem> pajakList;
    private Bundle extras;
    private PajakAdapter adapter;
    /**
     * Number shown in the header, taken from the first item's getPhone value.
     */
    String nop;
    /**
     * Read by the "Copy NOP" button. showPaymentMethods sets it to true each time the picker
     * opens, so that button copies instead of closing.
     */
    private boolean copyNopEnabled;

    int position = 0;
    /**
     * The instruction strings are fixed texts shown as the message of the matching popup in
     * showPaymentMethods. None of them is filled in with the current number or year.
     */
    private String bniInstructions = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi BNI SMS Banking, Pilih Pembayaran > Pilih Penerimaan Negara > Pilih PBB > Masukkan Nomor Objek Pajak Anda\n\nAtau dengan format SMS Ketik : PAY<spasi>PBB<spasi>(No. Objek)<spasi>(Tahun Pajak SPPT)";
    private String mandiriInstructions = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi Mandiri Online, Pilih Bayar > Buat Pembayaran Baru > Penerimaan Negara > Pilih E-PBB di Bagian Penyedia Jasa > Masukkan Nomor Objek Pajak > Masukkan Nominal Pembayaran Pajak Anda";
    private String bankJatengInstructions = "Pembayaran Pajak Bumi dan Bangunan via MIB Bank Jateng\n" +
            "1. Buka web ibanking.bankjateng.co.id\n" +
            "2. Masuk / Login akun Anda\n" +
            "3. Pilih fitur pembayaran, kemudian pilih PBB\n" +
            "4. Masukkan nomor rekening yang akan digunakan untuk Transaksi\n" +
            "5. Pilih penyedia jasa PBB\n" +
            "6. Masukkan NOP dan pilih tahun pembayaran\n" +
            "7. Tekan Lanjut untuk Pembayaran";
    private String bcaInstructions = "Tata cara pembayaran PBB melalui ATM BCA.\n" +
            "1. Pilih menu pembayaran\n" +
            "2. Menu MPN Pajak\n" +
            "3. Pilih Menu PBB\n" +
            "4. Masukkan NOP\n" +
            "5. Masukkan Tahun Pajak";
    private String btnInstructions = "Tata cara pembayaran PBB melalui ATM BTN.\n" +
            "1. Pada menu utama pilih menu Transaksi Lainnya\n" +
            "2. Pilih Pembayaran\n" +
            "3. Pilih Pelayanan Publik\n" +
            "4. Masukkan Kode Institusi + Jenis Pajak + Tahun Bayar\n" +
            "5. Isikan nomor pajak\n" +
            "6. Pilih Payment, dan transaksi akan berhasil";
    private String gopayInstructions = "Pembayaran Pajak Bumi dan Bangunan via GoPay\n" +
            "1. Buka aplikasi Gojek dan Pilih Fitur GoBills\n" +
            "2. Pilih fitur layanan Pajak PBB\n" +
            "3. Pilih menu Pembayaran PBB Jateng\n" +
            "4. Masukkan NOP dan Pilih Tahun Pembayaran\n" +
            "5. Pastikan saldo Gopay mencukupi untuk melakukan pembayaran\n" +
            "6. Transaksi berhasil dan bukti pembayaran dapat diemail";
    private String tokopediaInstructions = "Pembayaran Pajak Bumi dan Bangunan via Tokopedia\n" +
            "1. Buka aplikasi Tokopedia dan Pilih Top-up dan Tagihan\n" +
            "2. Pilih fitur layanan Pajak PBB\n" +
            "3. Pilih menu Pembayaran PBB Jateng\n" +
            "4. Masukkan NOP dan Pilih Tahun Pembayaran\n" +
            "5. Pilih bayar dan kemudian lanjut\n" +
            "6. Lakukan pembayaran";
    private String arindoInstructions = "Pembayaran Pajak Bumi dan Bangunan via PPOB Arindo\n" +
            "1. Masuk / login akun Arindo Anda\n" +
            "2. Pilih menu pembayaran PBB\n" +
            "3. Masukkan NOP dan Tahun Pajak\n" +
            "4. Kemudian lanjutkan pembayaran";
    private String shopeeInstructions = "Pembayaran Pajak Bumi dan Bangunan via Shopee\n" +
            "1. Buka aplikasi Shopee dan Pilih menu Pulsa Tagihan dan Hiburan\n" +
            "2. Pilih menu PBB\n" +
            "3. Ketik Nomor Objek Pajak(NOP), Pilih Tahun, dan Daerah Pajak\n" +
            "4. Klik Lihat Tagihan. Setelah nominal muncul, pilih Checkout\n" +
            "5. Lanjutkan dengan memilih Metode Pembayaran\n" +
            "6. Klik Bayar Sekarang, dan lakukan pembayaran ke nomor Billing yang muncul sesuai petunjuk.";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_epbb);

        stickyLayout = findViewById(R.id.laySticky);
        listView = (ListView) findViewById(R.id.lvRowPBB);
        headerLayout = findViewById(R.id.layHeader);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list header is inflated separately and added as row 0, so it scrolls with the data
        // rows. headerLayout and stickyLayout stay in the activity layout above the list.
        View v = inflater.inflate(R.layout.epbb_container_header, null);
        stickyPlaceholder = v.findViewById(R.id.stickyViewPlaceholder);
        // addHeaderView is called before setAdapter, which older ListView versions require. It
        // also puts the header at position 0, which onItemClick skips.
        listView.addHeaderView(v);

        // These fields are looked up in headerLayout from the activity layout, not in the inflated
        // list header, so the text moves together with the view that the scroll listener shifts.
        nomorWajibPajak = (RobotoTextView) headerLayout.findViewById(R.id.txtNomorWajibPajak);
        namaWajibPajak = (RobotoTextView) headerLayout.findViewById(R.id.txtNamaWajibPajak);
        alamatWajibPajak = (RobotoTextView) headerLayout.findViewById(R.id.txtAlamatWajibPajak);
        alamatObjekPajak = (RobotoTextView) headerLayout.findViewById(R.id.txtAlamatObjekPajak);

        // Enables the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak Bumi dan Bangunan");

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offsets are recomputed only while the list header row is the first visible row.
                // Once it scrolls out, the sticky bar is pinned to the top and the header keeps
                // its last position.
                if (listView.getFirstVisiblePosition() == 0) {
                    int i;
                    // Here the first child is the list header, and its top becomes zero or
                    // negative as the list scrolls up. With no child, the offset falls back to 0.
                    View firstChild = listView.getChildAt(0);
                    if (firstChild != null) {
                        i = firstChild.getTop();
                    } else {
                        i = 0;
                    }
                    // The bar tracks the placeholder until the placeholder passes the top edge,
                    // then stays at 0. Example: with the placeholder top at 300 and the header
                    // scrolled up by 120, i = -120 and y = 180. Scrolled by 400, y = max(0, -100)
                    // = 0.
                    stickyLayout.setY((float) Math.max(0, stickyPlaceholder.getTop() + i));
                    // Moves the top block at half the scroll rate, so i = -120 places it at y =
                    // -60 and the block drifts behind the list more slowly than the rows.
                    headerLayout.setY(((float) i) * 0.5f);
                } else {
                    stickyLayout.setY(0);
                }
            }
        });

        extras = new Bundle();
        // extras only decides whether the header gets filled. The list itself is read again
        // directly from the Intent.
        extras = this.getIntent().getExtras();

        // The list is cast from the serialized "pajak" extra. It must hold at least one item,
        // because get(0) is read without a size check.
        if(extras != null) {
            pajakList = (ArrayList<PajakItem>)getIntent().getSerializableExtra("pajak");

            nop = pajakList.get(0).getPhone();
            nomorWajibPajak.setText(nop);
            // Each value is shown after a fixed label. The third line takes its value from
            // getNpwrd as given.
            namaWajibPajak.setText("Nama : " + pajakList.get(0).getName());
            alamatWajibPajak.setText("Alamat Subjek : " + pajakList.get(0).getAddress());
            alamatObjekPajak.setText("Alamat Objek : " + pajakList.get(0).getNpwrd());

        }

        // The adapter receives the same list instance that the click handler indexes. Row order in
        // the adapter must therefore match pajakList for position - 1 to pick the tapped item.
        listView.setOnItemClickListener(this);
        adapter = new PajakAdapter(this, pajakList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Example: tapping the second data row gives position = 2 and reads pajakList index 1. Its
            // getPhone value becomes nop, and its getPaidDate value becomes the year used in the
            // dialog text and the download link.
            showDownloadDialog(pajakList.get(position - 1).getPhone(), pajakList.get(position - 1).getPaidDate());

        }
    }

    /**
     * Three-way prompt for one row: "Unduh" opens a receipt page for the given nop and year,
     * "Bayar" opens the payment picker, and "Tidak" closes. The parameters shadow the nop field,
     * so the row's own number is used here, not the header's.
     */
    private void showDownloadDialog(final String nop, final String tahun) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside taps are both disabled, so only the three buttons close this
        // dialog.
        builder.setCancelable(false);
        builder.setTitle("Pajak Bumi dan Bangunan");
        builder.setMessage("Apakah Anda ingin mengunduh Surat Setoran Pajak Daerah tahun " + tahun + "? Atau melakukan pembayaran tagihan Pajak Bumi dan Bangunan?");
        builder.setPositiveButton("Unduh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The row's nop and tahun become the query values of the receipt link, and
                // ACTION_VIEW hands that link to whatever app handles web addresses.
                intent.setData(Uri.parse("https://onlinepajak.surakarta.go.id/sspd/cr_master.php?nop=" + nop + "&tahun=" + tahun));
                startActivity(intent);
            }
        });
        builder.setNeutralButton("Bayar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The picker is a separate dialog. This prompt closes by itself, because
                // AlertDialog buttons set through the builder dismiss the dialog after their
                // listener runs.
                showPaymentMethods();
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DetailEpbbActivity.this.dialog.dismiss();
            }
        });
        // Storing the dialog in the field is what lets the "Tidak" listener reach it.
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    /**
     * Builds the payment picker from dialog_bank_option. On tap, layBni, layGopay, layArindo and
     * layShopee launch an installed app or offer to install it. layMandiri and layTokopedia launch
     * the app or open a web page, layBankJateng always opens a web page, and layBCA and layBTN
     * show instruction popups directly. The info icons show the matching instruction text.
     */
    private void showPaymentMethods(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_bank_option, null);
        builder.setView(dialogView);

        // Set here because the positive button's listener reads it on every press while this
        // picker is open.
        copyNopEnabled = true;
        LinearLayout layBni = (LinearLayout) dialogView.findViewById(R.id.lay_bni);
        LinearLayout layMandiri = (LinearLayout) dialogView.findViewById(R.id.lay_mandiri);
        LinearLayout layBankJateng = (LinearLayout) dialogView.findViewById(R.id.lay_bank_jateng);
        LinearLayout layBTN = (LinearLayout) dialogView.findViewById(R.id.lay_bank_btn);
        LinearLayout layBCA = (LinearLayout) dialogView.findViewById(R.id.lay_bca);

        LinearLayout layGopay = (LinearLayout) dialogView.findViewById(R.id.lay_go_pay);
        LinearLayout layTokopedia = (LinearLayout) dialogView.findViewById(R.id.lay_tokopedia);
        LinearLayout layArindo = (LinearLayout) dialogView.findViewById(R.id.lay_arindo);
        LinearLayout layShopee = (LinearLayout) dialogView.findViewById(R.id.lay_shopee);

        ImageView infoBNI= (ImageView) dialogView.findViewById(R.id.btn_info_bni);
        ImageView infoMandiri = (ImageView) dialogView.findViewById(R.id.btn_info_mandiri);
        ImageView infoBankJateng = (ImageView) dialogView.findViewById(R.id.btn_info_bank_jateng);
        ImageView infoGopay = (ImageView) dialogView.findViewById(R.id.btn_info_gopay);
        ImageView infoTokopedia = (ImageView) dialogView.findViewById(R.id.btn_info_tokopedia);
        ImageView infoArindo = (ImageView) dialogView.findViewById(R.id.btn_info_arindo);
        ImageView infoShopee = (ImageView) dialogView.findViewById(R.id.btn_info_shopee);

        layBni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // which is how a missing app is detected here.
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    Intent intent = packageManager.getLaunchIntentForPackage("src.com.bni");
                    // A missing app leads to promptInstall. Any exception raised while launching
                    // is caught below, so the picker stays open in every case.
                    if (intent == null) {
                        promptInstall("BNI Mobile Banking", "src.com.bni");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    // Appending an empty string turns a null message into the text "null" before
                    // it is logged under the tag "e".
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        infoBNI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each instruction popup replaces the dialog field, so its "Tutup" button
                // dismisses this popup while the picker underneath stays open.
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar BNI Mobile Banking");
                builder.setMessage(bniInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        // Tapping layBCA shows ATM steps rather than launching anything. No separate info icon is
        // looked up for it.
        layBCA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui ATM BCA");
                builder.setMessage(bcaInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        // layBTN follows the same pattern: the tile itself opens the step text.
        layBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui ATM BTN");
                builder.setMessage(btnInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        infoMandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui Mandiri Online");
                builder.setMessage(mandiriInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        // Unlike layBni, a missing app here opens a web page through openUrl instead of the
        // install prompt.
        layMandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.bankmandiri.mandirionline");
                    if (intent == null) {
                        openUrl("https://play.google.com/store/apps/details?id=com.bankmandiri.mandirionline");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        infoBankJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui Internet Banking Bank Jateng");
                builder.setMessage(bankJatengInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        layBankJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile always opens the web banking page through openUrl, with no app lookup.
                openUrl("https://ibanking.bankjateng.co.id/bpdiibs/");
            }
        });

        infoGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Gopay");
                builder.setMessage(gopayInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        layGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    // Same launch-or-prompt pattern as layBni, with its own package name and
                    // display name.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.gojek.app");
                    if (intent == null) {
                        promptInstall("Gojek", "com.gojek.app");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        infoTokopedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Tokopedia");
                builder.setMessage(tokopediaInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        layTokopedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tokopedia.tkpd");
                    if (intent == null) {
                        // Falls back to a web page through openUrl, the same way layMandiri does.
                        openUrl("https://www.tokopedia.com/pajak/pbb/");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        infoArindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via PPOB Arindo");
                builder.setMessage(arindoInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        layArindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    // Same launch-or-prompt pattern. The display name passed to promptInstall only
                    // appears in the dialog message.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.onlinepayment");
                    if (intent == null) {
                        promptInstall("PPOB Arindo", "com.onlinepayment");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        infoShopee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailEpbbActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Shopee");
                builder.setMessage(shopeeInstructions);
                builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DetailEpbbActivity.this.dialog.dismiss();
                    }
                });
                DetailEpbbActivity.this.dialog = builder.create();
                DetailEpbbActivity.this.dialog.setCanceledOnTouchOutside(false);
                DetailEpbbActivity.this.dialog.show();
            }
        });

        layShopee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getApplicationContext().getPackageManager();

                try {
                    // Same launch-or-prompt pattern, using the package name that promptInstall
                    // also puts into the store link.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.shopee.id");
                    if (intent == null) {
                        promptInstall("Shopee", "com.shopee.id");
                        return;
                    }
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("e", e.getMessage() + "");

                }
            }
        });

        builder.setTitle("Pilih Metode Pembayaran");
        // Both buttons get null listeners here so the builder creates them. Their real handlers
        // are attached in onShow.
        builder.setPositiveButton("Copy NOP", null);
        builder.setNegativeButton("Tutup", null);
        // This local dialog shadows the field, so instruction popups opened from the picker never
        // overwrite it, and only the picker's own buttons close it. Unlike the other dialogs, it
        // is not made non-cancelable, so back still closes it.
        final AlertDialog dialog = builder.create();
        // button listeners are set after showing so "Copy NOP" does not close the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {

                // getButton returns the created button only once the dialog is shown, which is why
                // the listeners are attached inside onShow.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // With copyNopEnabled true the dialog stays open after copying, so the
                        // user can copy the number and then tap a payment tile.
                        if (!copyNopEnabled) {
                            dialogInterface.dismiss();
                        } else {
                            // Always copies the first item's number, the one shown in the header,
                            // regardless of which row opened the dialog.
                            copyToClipboard(pajakList.get(0).getPhone());
                            Toast.makeText(DetailEpbbActivity.this, "Tersalin NOP: " + pajakList.get(0).getPhone(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Replacing the negative button's click listener also removes its automatic
                // dismiss, so this handler closes the picker explicitly.
                Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();

                    }
                });

            }
        });


        dialog.show();
    }

    /**
     * Asks before opening the store. where only appears in the message text, while url is placed
     * as the id of a market: URI, so it has to be a package name. The dialog is shown straight
     * from the builder and is not kept in the dialog field, so no other close button reaches it.
     */
    public void promptInstall(String where, final String url) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Install");

        // set dialog message
        alertDialogBuilder
                .setMessage("Apakah anda akan menginstall " + where + "?")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_VIEW on the market scheme lets the system pick an installed app
                        // store to show that package's page.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + url));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Replaces the primary clip with plain text labelled "NOP". The label is only metadata, and
     * the nop argument is the copied text.
     */
    private void copyToClipboard(String nop) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("NOP", nop);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the up arrow enabled in onCreate. Any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Treats the up arrow as a back press, so with default back handling the activity
                // finishes and returns to its caller.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a link with ACTION_VIEW in whatever app handles it. It serves as the web fallback for
     * layMandiri and layTokopedia and as the only action of layBankJateng.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
