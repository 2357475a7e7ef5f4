/*
 * Looks up a property's tax records by object number and shows the user how to pay. A typed number
 * or a tapped history card leads to fetchPajakData, which sends a GET request, parses the returned
 * rows into PajakItem objects, saves a history entry through TableHelper and opens
 * DetailEpbbActivity with the list. History entries are read back into HistoryCard views every
 * time the screen resumes, so a lookup made here shows up in the list after the user returns. The
 * fields selectedNop and itemlist carry state from whichever trigger started a fetch into the
 * response handler, so both must be set before fetchPajakData runs. A separate chooser dialog
 * lists payment providers; each one launches an installed app, offers an install, opens a web page
 * or shows a fixed instruction text.
 */
package com.prineria.solodestinationnew.epajak.epbb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.ImageDetailActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import it.gmariotti.cardslib.library.view.CardListView;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PajakItem;
import unnamed.TableHelper;
import unnamed.AppUtils;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.squareup.picasso.Picasso;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import unnamed.AppConfig2;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Single screen that owns the lookup form, the history list and the payment chooser; the inner
 * HistoryCard reaches back into its fields and methods.
 */
public class EpbbActivity extends AppCompatActivity {
    /**
     * Field for the object number; its text both enables the search button and becomes the lookup
     * key.
     */
    EditText nopInput;
    Button searchButton;
    Button searchByNameButton;
    TableHelper dbHelper;
    /**
     * Object number of the lookup in flight. The search button and history cards set it before
     * fetching, and the response handler reads it to store the history entry, so it must be
     * assigned before fetchPajakData is called.
     */
    String selectedNop;
    TextView labelHeaderRiwayat;
    ImageView image_header;
    TextView payInfoText;
    /**
     * Holds the instruction dialog shown most recently. Each info handler assigns it just before
     * show(), so the Tutup button of that dialog dismisses the dialog it belongs to.
     */
    Dialog dialogInfo;

    private CardListView listHistory;
    private CardArrayAdapter cardAdapter;
    /**
     * Backing list for cardAdapter; loadHistory clears and refills it from the database.
     */
    private List<Card> cards;
    /**
     * Rows parsed from one response. It is cleared before every fetch so results of an earlier
     * lookup are not appended to, and its first element supplies the name and location saved to
     * history.
     */
    private List<PajakItem> itemlist;
    /**
     * Progress dialog shown when a request is queued and dismissed by both the success and the
     * error listener.
     */
    private ProgressDialog loader;

    /**
     * Fixed instruction texts shown word for word as the message of the info dialogs; the newline
     * characters split the steps onto separate lines.
     */
    private String bniInstruction = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi BNI SMS Banking, Pilih Pembayaran > Pilih Penerimaan Negara > Pilih PBB > Masukkan Nomor Objek Pajak Anda\n\nAtau dengan format SMS Ketik : PAY<spasi>PBB<spasi>(No. Objek)<spasi>(Tahun Pajak SPPT)";
    private String mandiriInstruction = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi Livin By Mandiri, Pilih Bayar > Buat Pembayaran Baru > Penerimaan Negara > Pilih E-PBB di Bagian Penyedia Jasa > Masukkan Nomor Objek Pajak > Masukkan Nominal Pembayaran Pajak Anda";
    private String mibInstruction = "Pembayaran Pajak Bumi dan Bangunan via MIB Bank Jateng\n" +
            "1. Buka web ibanking.bankjateng.co.id\n" +
            "2. Masuk / Login akun Anda\n" +
            "3. Pilih fitur pembayaran, kemudian pilih PBB\n" +
            "4. Masukkan nomor rekening yang akan digunakan untuk Transaksi\n" +
            "5. Pilih penyedia jasa PBB\n" +
            "6. Masukkan NOP dan pilih tahun pembayaran\n" +
            "7. Tekan Lanjut untuk Pembayaran";
    private String bcaInstruction = "Pembayaran pajak daerah non PBB\n1. Pilih menu pembayaran\n2. Menu MPN /Pajak\n" +
            "3. Menu Pajak Daerah Lainnya\n" +
            "4. Masukkan kode sandi wilayah 3372\n" +
            "5. Masukkan No. Baya\n\nMelalui klikbisnis BCA, Buka website : https://ibc.klikbca.com";
    private String btnInstruction = "Tata cara pembayaran PBB melalui ATM BTN.\n1. Pada menu utama pilih menu Transaksi Lainnya\n" +
            "2. Pilih Pembayaran\n" +
            "3. Pilih Pelayanan Publik\n" +
            "4. Masukkan Kode Institusi + Jenis Pajak + Tahun Bayar\n" +
            "5. Isikan nomor pajak\n" +
            "6. Pilih Payment, dan transaksi akan berhasil";
    private String gopayInstruction = "Pembayaran Pajak Bumi dan Bangunan via GoPay\n" +
            "1. Buka aplikasi Gojek dan Pilih Fitur GoBills\n" +
            "2. Pilih fitur layanan Pajak PBB\n" +
            "3. Pilih menu Pembayaran PBB Jateng\n" +
            "4. Masukkan NOP dan Pilih Tahun Pembayaran\n" +
            "5. Pastikan saldo Gopay mencukupi untuk melakukan pembayaran\n" +
            "6. Transaksi berhasil dan bukti pembayaran dapat diemail";
    private String tokopediaInstruction = "Pembayaran Pajak Bumi dan Bangunan via Tokopedia\n" +
            "1. Buka aplikasi Tokopedia dan Pilih Top-up dan Tagihan\n" +
            "2. Pilih fitur layanan Pajak PBB\n" +
            "3. Pilih menu Pembayaran PBB Jateng\n" +
            "4. Masukkan NOP dan Pilih Tahun Pembayaran\n" +
            "5. Pilih bayar dan kemudian lanjut\n" +
            "6. Lakukan pembayaran";
    private String arindoInstruction = "Pembayaran Pajak Bumi dan Bangunan via PPOB Arindo\n" +
            "1. Masuk / login akun Arindo Anda\n" +
            "2. Pilih menu pembayaran PBB\n" +
            "3. Masukkan NOP dan Tahun Pajak\n" +
            "4. Kemudian lanjutkan pembayaran";
    private String shopeeInstruction = "Pembayaran Pajak Bumi dan Bangunan via Shopee\n" +
            "1. Buka aplikasi Shopee dan Pilih menu Pulsa Tagihan dan Hiburan\n" +
            "2. Pilih menu PBB\n" +
            "3. Ketik Nomor Objek Pajak(NOP), Pilih Tahun, dan Daerah Pajak\n" +
            "4. Klik Lihat Tagihan. Setelah nominal muncul, pilih Checkout\n" +
            "5. Lanjutkan dengan memilih Metode Pembayaran\n" +
            "6. Klik Bayar Sekarang, dan lakukan pembayaran ke nomor Billing yang muncul sesuai petunjuk.";


    private boolean first_launch = true;

    /**
     * Wires the views, the search and navigation listeners, the header image and the history list
     * adapter. History content itself is filled in by onResume, which runs after this.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epbb);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setCollapsible(false);
        setSupportActionBar(toolbar);
        nopInput = findViewById(R.id.editNOP);
        searchButton = findViewById(R.id.btnCari);
        searchByNameButton = findViewById(R.id.btnSearchByNama);
        labelHeaderRiwayat = findViewById(R.id.labelHeaderRiwayat);
        image_header = (ImageView) findViewById(R.id.imageHeader);
        payInfoText = (TextView) findViewById(R.id.text_info_bayar);
        listHistory = (CardListView) findViewById(R.id.listHistory);

        // The field is empty at launch, so search starts disabled; the TextWatcher below turns it
        // on once text is present.
        searchButton.setEnabled(false);
        cards = new ArrayList<>();
        itemlist = new ArrayList<>();
        dbHelper = new TableHelper(this);
        loader = new ProgressDialog(this);
        loader.setMessage("Loading...");

        // The support action bar exists because setSupportActionBar was called above. The up arrow
        // it shows is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak Bumi dan Bangunan");
        // Header image comes from the server base URL; the placeholder shows while it loads and
        // the fallback drawable replaces it if loading fails.
        Picasso.with(this)
                .load(AppConfig2.BASE_URL + "/pbb/panduan_pbb.jpeg")
                .placeholder(R.drawable.img_preload)
                .error(R.drawable.img_header_city)
                .into(image_header);

        // Tapping the header opens a full image view, passing the same image URL and a title in a
        // Bundle.
        image_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("title", "Panduan PBB");
                bundle.putString("img", AppConfig2.BASE_URL + "/pbb/panduan_pbb.jpeg");
                startActivity(new Intent(getApplicationContext(), ImageDetailActivity.class).putExtras(bundle));
            }
        });

        // Search is enabled only while the field holds at least one character. For example, typing
        // "1" enables it and deleting back to an empty field disables it again; a field of spaces
        // still counts as non-empty.
        nopInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate dateTime = LocalDate.parse("20210731", formatter);
        // Starts a lookup for the typed number. The text is encoded and appended as the last path
        // segment of the endpoint, and selectedNop is set first because the response handler
        // stores it in history.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemlist is created in onCreate, so it is not null here; clearing keeps rows of
                // a previous lookup out of the new result.
                if (itemlist != null) {
                    itemlist.clear();
                }
                selectedNop = nopInput.getText().toString();
                String url = "https://onlinepajak.surakarta.go.id/pajak/api/solodstpbb/get/" + Uri.encode(selectedNop);
                fetchPajakData(url);
            }
        });

        // Name search lives in its own activity and receives no data from this screen.
        searchByNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EpbbActivity.this, EpbbSearchByNameActivity.class));
            }
        });

        // The payment info text opens the provider chooser dialog.
        payInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankOptions();
            }
        });

        // cardAdapter wraps the shared cards list, the animation adapter wraps cardAdapter, and
        // the list view is given both, so cards added to the list later are what the view shows.
        cardAdapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animCardArrayAdapter.setAbsListView(listHistory);
        listHistory.setExternalAdapter(animCardArrayAdapter, cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Builds an ACTION_VIEW intent for the given address and lets the system choose which app
     * opens it.
     */
    private void openUrl(String url) {
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
        openURL.setData(Uri.parse(url));
        startActivity(openURL);
    }

    public void showInstallDialog(String bankName, String url) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Install");
        adb.setMessage("Apakah anda akan menginstall " + bankName + "?");

        adb.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent iag = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                Log.d("Install App", "Bank: " + "market://details?id=" + url);
                startActivity(iag);
            }
        });

        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        adb.show();
    }

    /**
     * Builds the chooser from a freshly inflated layout on every call, so listeners are attached
     * to new views each time and never pile up on old ones. Each provider has a row and, for some,
     * an info icon; rows act (launch, install, web page or instructions) and icons always show
     * instruction text.
     */
    private void showBankOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EpbbActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_bank_option, null);

        builder.setView(dialogLayout);

        LinearLayout layBNI = (LinearLayout) dialogLayout.findViewById(R.id.lay_bni);
        LinearLayout layMandiri = (LinearLayout) dialogLayout.findViewById(R.id.lay_mandiri);
        LinearLayout layJateng = (LinearLayout) dialogLayout.findViewById(R.id.lay_bank_jateng);
        LinearLayout layBTN = (LinearLayout) dialogLayout.findViewById(R.id.lay_bank_btn);
        LinearLayout layBCA = (LinearLayout) dialogLayout.findViewById(R.id.lay_bca);
        LinearLayout layQris = (LinearLayout) dialogLayout.findViewById(R.id.lay_qris);
        LinearLayout layGopay = (LinearLayout) dialogLayout.findViewById(R.id.lay_go_pay);
        LinearLayout layTokopedia = (LinearLayout) dialogLayout.findViewById(R.id.lay_tokopedia);
        LinearLayout layArindo = (LinearLayout) dialogLayout.findViewById(R.id.lay_arindo);
        LinearLayout layShopee = (LinearLayout) dialogLayout.findViewById(R.id.lay_shopee);

        ImageView btnInfoBNI = (ImageView) dialogLayout.findViewById(R.id.btn_info_bni);
        ImageView btnInfoMandiri = (ImageView) dialogLayout.findViewById(R.id.btn_info_mandiri);
        ImageView btnInfoJateng = (ImageView) dialogLayout.findViewById(R.id.btn_info_bank_jateng);
        ImageView btnInfoGopay = (ImageView) dialogLayout.findViewById(R.id.btn_info_gopay);
        ImageView btnInfoTokopedia = (ImageView) dialogLayout.findViewById(R.id.btn_info_tokopedia);
        ImageView btnInfoArindo = (ImageView) dialogLayout.findViewById(R.id.btn_info_arindo);
        ImageView btnInfoShopee = (ImageView) dialogLayout.findViewById(R.id.btn_info_shopee);

        // Asks the package manager for the provider app's launch intent; a non-null intent gets
        // the launcher category and is started. When the package is not installed the intent is
        // null and the install prompt is offered. Any exception is only logged.
        layBNI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("src.com.bni");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        showInstallDialog("BNI Mobile Banking", "src.com.bni");
                        return;
                    }

                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });
        // Info dialogs are not cancelable and ignore outside taps, so only the Tutup button closes
        // them.
        btnInfoBNI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar Melalui BNI Mobile Banking");
                builder2.setMessage(bniInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // This row has no info icon; tapping it shows the instruction text directly instead of
        // launching an app.
        layBCA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar Melalui ATM BCA");
                builder2.setMessage(bcaInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // This row opens a web page rather than an app.
        layQris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://bimaqris.bankjateng.co.id/");
            }
        });
        // Like the row above, this one shows instructions directly and has no info icon.
        layBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar Melalui ATM BTN");
                builder2.setMessage(btnInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        btnInfoMandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar Melalui Livin By Mandiri");
                builder2.setMessage(mandiriInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // Unlike the other app rows, this one falls back to opening a store web page in the
        // browser instead of the install prompt. It uses the activity's package manager, which
        // answers the same launch-intent query as the application's.
        layMandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("com.bankmandiri.mandirionline");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        openUrl("https://play.google.com/store/apps/details?id=com.bankmandiri.mandirionline");
                        return;
                    }
                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });
        btnInfoJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar Melalui Internet Banking Bank Jateng");
                builder2.setMessage(mibInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // This row opens the provider's web banking page; its instructions are on the separate
        // info icon above.
        layJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://ibanking.bankjateng.co.id/bpdiibs/");
            }
        });
        btnInfoGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar via Gopay");
                builder2.setMessage(gopayInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // Same launch-or-install pattern as the first app row, for a different package.
        layGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("com.gojek.app");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        showInstallDialog("Gojek", "com.gojek.app");
                        return;
                    }
                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });
        btnInfoTokopedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar via Tokopedia");
                builder2.setMessage(tokopediaInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // Falls back to a web page for the provider instead of the install prompt.
        layTokopedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("com.tokopedia.tkpd");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        openUrl("https://www.tokopedia.com/pajak/pbb/");
                        return;
                    }
                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });
        btnInfoArindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar via PPOB Arindo");
                builder2.setMessage(arindoInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // Same launch-or-install pattern, passing the display name for the prompt and the package
        // name for the store link.
        layArindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("com.onlinepayment");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        showInstallDialog("PPOB Arindo", "com.onlinepayment");
                        return;
                    }
                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });
        btnInfoShopee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(EpbbActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("Bayar via Shopee");
                builder2.setMessage(shopeeInstruction);
                builder2.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogInfo.dismiss();
                            }
                        });
                dialogInfo = builder2.create();
                dialogInfo.setCanceledOnTouchOutside(false);
                dialogInfo.show();
            }
        });
        // Same launch-or-install pattern as the other app rows.
        layShopee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent myAppLinkToGo = manager.getLaunchIntentForPackage("com.shopee.id");
                    if (myAppLinkToGo == null) {
                        //Given app is not installed
                        showInstallDialog("Shopee", "com.shopee.id");
                        return;
                    }
                    myAppLinkToGo.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(myAppLinkToGo);
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
            }
        });

        // A null listener on the negative button leaves the default behaviour, which just closes
        // the chooser.
        builder.setTitle("Pilih Metode Pembayaran");
        builder.setNegativeButton("Tutup", null);
        builder.show();
    }

    /**
     * Reloading on every resume means a lookup saved by fetchPajakData appears in the list once
     * the user comes back from the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    /**
     * Clears the cards and rebuilds them from the database. The count decides whether the header
     * label is visible; with a count of zero the header is hidden and no cards are built, even
     * though the row list was still read.
     */
    private void loadHistory() {

        cards.clear();
        int count = dbHelper.getPbbCount();
        AppUtils.logMessage("COUNT", "" + count);
        ArrayList<ArrayList<Object>> alist = dbHelper.getAllPbb();
        if (count > 0) {
            labelHeaderRiwayat.setVisibility(View.VISIBLE);
            showHistory(alist);
        } else {
            labelHeaderRiwayat.setVisibility(View.GONE);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a GET request for the given address, shows the loader, and handles the reply in the
     * listeners below. Callers must clear itemlist and set selectedNop first, because the success
     * path appends to the one and stores the other.
     */
    public void fetchPajakData(String url) {

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is dismissed first so it closes on every path below,
                        // including a JSONException.
                        loader.dismiss();
                        System.out.println(response);
                        try {
                            // A "response" key means the server sent a message instead of data; it
                            // is shown as a toast and nothing is stored or opened.
                            if (response.has("response")) {
                                AppUtils.showShortToast(getApplicationContext(), response.getString("response"));
                            } else {
                                // getJSONArray throws if "rows" is absent; that lands in the catch
                                // below, which only logs. An empty array shows the not-found
                                // toast.
                                if (response.getJSONArray("rows").length() != 0) {
                                    JSONArray arrayJSON = response.getJSONArray("rows");
                                    AppUtils.logMessage("getdatapajak", arrayJSON.toString());
                                    // Each row becomes one PajakItem. isNull is true both for a
                                    // missing key and for a JSON null, so absent fields keep the
                                    // item's default values.
                                    for (int i = 0; i < arrayJSON.length(); i++) {
                                        JSONObject itemobj = arrayJSON.getJSONObject(i);
                                        PajakItem item = new PajakItem();
                                        // Each column is copied through the setter the code pairs
                                        // it with, as written; the detail screen reads them back
                                        // through the matching getters.
                                        if (!itemobj.isNull("NOP")) {
                                            item.setPhone(itemobj.getString("NOP"));
                                        }
                                        if (!itemobj.isNull("NAMA_SUBJEK")) {
                                            item.setName(itemobj.getString("NAMA_SUBJEK"));
                                        }
                                        if (!itemobj.isNull("ALAMAT_SUBJEK")) {
                                            item.setAddress(itemobj.getString("ALAMAT_SUBJEK"));
                                        }
                                        if (!itemobj.isNull("LOKASI_OBJEK")) {
                                            item.setNpwrd(itemobj.getString("LOKASI_OBJEK"));
                                        }
                                        if (!itemobj.isNull("THN")) {
                                            item.setPaidDate(itemobj.getString("THN"));
                                        }
                                        if (!itemobj.isNull("PAJAK")) {
                                            // getInt also accepts numeric strings, so "150000"
                                            // becomes 150000; a non-numeric value throws and
                                            // abandons the whole response, leaving nothing stored
                                            // or opened.
                                            item.setPenalty(itemobj.getInt("PAJAK"));
                                        }
                                        if (!itemobj.isNull("DENDA_BAYAR")) {
                                            item.setPrincipal(itemobj.getInt("DENDA_BAYAR"));
                                        }
                                        // A missing payment date becomes "-" so the item always
                                        // carries a period string.
                                        if (!itemobj.isNull("TGL_BAYAR")) {
                                            item.setPeriod(itemobj.getString("TGL_BAYAR"));
                                        } else {
                                            item.setPeriod("-");
                                        }
                                        if (!itemobj.isNull("JML_BAYAR")) {
                                            item.setTotal(itemobj.getInt("JML_BAYAR"));
                                        }

                                        itemlist.add(item);

                                    }

                                    // History is written only when at least one row arrived. The
                                    // key is selectedNop, the number the user asked for, and the
                                    // name and location come from the first row.
                                    dbHelper.addPbb(selectedNop, itemlist.get(0).getName(), itemlist.get(0).getNpwrd());
                                    Intent mIntent = new Intent(EpbbActivity.this, DetailEpbbActivity.class);
                                    // The cast to Serializable works because itemlist is an
                                    // ArrayList; the whole list of rows is passed to the detail
                                    // screen under "pajak".
                                    mIntent.putExtra("pajak", (Serializable) itemlist);
                                    startActivity(mIntent);
                                } else {
                                    AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                                }
                            }

                        } catch (JSONException ex) {
                            AppUtils.logMessage("JSONException", ex.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            // Request failures show the same toast as an empty result, so the user cannot tell a
            // network error from a missing record.
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                loader.dismiss();
            }
        }) {
        };

        // Adding request to request queue
        req.setShouldCache(false);
        // The request is queued under the tag "getDataPajak", and the loader is shown after
        // queuing, right before the reply can arrive.
        BaseApplication.getInstance().addToRequestQueue(req, "getDataPajak");
        loader.show();
    }

    /**
     * Turns each database row into a HistoryCard. Each row must hold at least three values in the
     * order number, name, address; toString is called on each, so a null value there would throw.
     */
    private void showHistory(ArrayList<ArrayList<Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            ArrayList<Object> row = list.get(i);
            AppUtils.logMessage("Size", "" + list.size());
            HistoryCard card = new HistoryCard(getApplicationContext(), row.get(0).toString(), row.get(1).toString(), row.get(2).toString());
            cards.add(card);
        }
    }

    /**
     * The home arrow enabled in onCreate behaves like the back button; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Card for one saved lookup. It is an inner class so its click handler can use the activity's
     * itemlist, selectedNop, dbHelper and fetchPajakData.
     */
    class HistoryCard extends Card {
        private String nop;
        private String subjectName;
        private String address;

        public HistoryCard(Context context, String nop, String subjectName, String address) {
            super(context, R.layout.item_card_history_epbb);
            this.nop = nop;
            this.subjectName = subjectName;
            this.address = address;
            // The click listener is bound in the constructor, so every card is clickable as soon
            // as it is created.
            bindListeners();
        }

        public void bindListeners() {
            // Repeats the lookup for this card's number. It clears itemlist and sets selectedNop
            // as fetchPajakData requires, saves the entry again with the stored name and address,
            // and then fetches; a successful reply writes the entry once more from the new data.
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    if (itemlist != null) {
                        itemlist.clear();
                    }

                    selectedNop = nop;
                    dbHelper.addPbb(nop, subjectName, address);
                    String url = "https://onlinepajak.surakarta.go.id/pajak/api/solodstpbb/get/" + nop;
                    fetchPajakData(url);
                }
            });
        }


        /**
         * Called by the card library when the card's view is built; it fills the three text views
         * from the values given to the constructor.
         */
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            RobotoTextView text_nop = (RobotoTextView) view.findViewById(R.id.txt_nop);
            RobotoTextView text_nama = (RobotoTextView) view.findViewById(R.id.txt_nama);
            RobotoTextView text_alamat = (RobotoTextView) view.findViewById(R.id.txt_alamat);

            text_nop.setText(nop);
            text_nama.setText(subjectName);
            text_alamat.setText(address);

        }
    }

}
