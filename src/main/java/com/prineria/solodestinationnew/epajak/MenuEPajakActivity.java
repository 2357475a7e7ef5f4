/*
 * Presents a menu of tiles for local tax and finance services and sends each tap to another
 * screen, an in-app web page, the phone dialer or a bottom sheet. onCreate binds the tiles and
 * registers the activity as their click listener, and onClick picks the destination from the
 * tapped view's id; onItemClick maps list positions to most of the same destinations. The
 * property-transfer tax calculator runs in a fixed order. showBphtbDialog inflates the form and
 * stores its inputs in fields, onItemSelected turns the chosen transaction type into a numeric
 * code and enables the button, and requestBphtbCalculation posts the inputs as JSON and shows the
 * server's result in a dialog. The payment chooser either launches an installed app, offers to
 * install it, opens a web page, or shows written steps in a shared info dialog.
 */
package com.prineria.solodestinationnew.epajak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.MenuSubApbd;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.epajak.epbb.EpbbActivity;
import com.prineria.solodestinationnew.epajak.pajakumum.EpajakActivity;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import android.support.design.widget.BottomSheetDialog;
import unnamed.ThousandsTextWatcher;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Acts as its own listener for three kinds of callback: taps on the menu tiles, position taps from
 * an adapter view, and selections in the calculator's transaction spinner.
 */
public class MenuEPajakActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Created once in onCreate and shown while a calculation request is in flight; both the
     * success and error callbacks dismiss it, so it must exist before requestBphtbCalculation is
     * first called.
     */
    private ProgressDialog progressDialog;
    /**
     * Menu tiles found in onCreate; each is wired to this activity's onClick, which tells them
     * apart by view id rather than by these fields.
     */
    LinearLayout pbbLayout, pajakDaerahLayout, monitoringPajakOnlineLayout, sptpdLayout, reklameLayout, selfLayout, bphtbLayout, hibahLayout, apbdLayout, bppkadLayout, bayarLayout,kringPajakLayout,sosmedBppkadLayout, bppkadLayananLayout;
    /**
     * Inputs of the calculator sheet, reassigned on every showBphtbDialog call, so they always
     * refer to the views of the most recently opened sheet; getBody reads them when the request
     * body is built.
     */
    EditText nopInput, nikInput, landAreaInput, priceInput;
    /**
     * Spinner of the most recently opened calculator sheet; loadTransactionTypes fills it and
     * onItemSelected reads its current item.
     */
    Spinner transactionTypeSpinner;
    /**
     * Starts disabled in each new sheet and is enabled only by onItemSelected once a real
     * transaction type, not the prompt, is chosen, so no request goes out before a transaction
     * code has been set.
     */
    Button calculateButton;
    /**
     * transactionCode is the digit string "1" to "18" sent as JNS_TRANSAKSI;
     * selectedTransactionType is the spinner's label, shown again in the result dialog. Both keep
     * their last values when the prompt is selected again, but the button is disabled then.
     */
    String transactionCode,selectedTransactionType;
    /**
     * Holds whichever payment instruction dialog was created last; each instruction dialog's close
     * button dismisses through this field, and because those dialogs can't be cancelled, only one
     * is open at a time.
     */
    Dialog infoDialog;
    /**
     * Labels behind the spinner adapter; the list is cleared and refilled for each sheet, so its
     * order is the same every time and matches the code mapping in onItemSelected.
     */
    private List<String> transactionTypes;
    private ArrayAdapter<String> transactionAdapter;
    /**
     * Instruction texts shown word for word as the message of the per-channel info dialogs in
     * showPaymentOptionsDialog; they are display text only and nothing parses them.
     */
    private String bniPaymentInfo = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi BNI SMS Banking, Pilih Pembayaran > Pilih Penerimaan Negara > Pilih PBB > Masukkan Nomor Objek Pajak Anda\n\n" + "Atau dengan format SMS Ketik : PAY<spasi>PBB<spasi>(No. Objek)<spasi>(Tahun Pajak SPPT)";
    private String mandiriPaymentInfo = "Untuk membayar Pajak Bumi dan Bangunan melalui aplikasi Livin By Mandiri, Pilih Bayar > Buat Pembayaran Baru > Penerimaan Negara > Pilih E-PBB di Bagian Penyedia Jasa > Masukkan Nomor Objek Pajak > Masukkan Nominal Pembayaran Pajak Anda";
    private String bankJatengPaymentInfo = "Pembayaran Pajak Bumi dan Bangunan via MIB Bank Jateng\n1. Buka web ibanking.bankjateng.co.id\n2. Masuk / Login akun Anda\n3. Pilih fitur pembayaran, kemudian pilih PBB\n4. Masukkan nomor rekening yang akan digunakan untuk Transaksi\n5. Pilih penyedia jasa PBB\n6. Masukkan NOP dan pilih tahun pembayaran\n7. Tekan Lanjut untuk Pembayaran";
    private String bcaPaymentInfo = "Pembayaran pajak daerah non PBB\n1. Pilih menu pembayaran\n2. Menu MPN /Pajak\n3. Menu Pajak Daerah Lainnya\n4. Masukkan kode sandi wilayah 3372\n5. Masukkan No. Baya\n\nMelalui klikbisnis BCA, Buka website : https://ibc.klikbca.com";
    private String btnPaymentInfo = "Tata cara pembayaran PBB melalui ATM BTN.\n1. Pada menu utama pilih menu Transaksi Lainnya\n2. Pilih Pembayaran\n3. Pilih Pelayanan Publik\n4. Masukkan Kode Institusi + Jenis Pajak + Tahun Bayar\n5. Isikan nomor pajak\n6. Pilih Payment, dan transaksi akan berhasil";
    private String gopayPaymentInfo = "Pembayaran Pajak Bumi dan Bangunan via GoPay\n1. Buka aplikasi Gojek dan Pilih Fitur GoBills\n2. Pilih fitur layanan Pajak PBB\n3. Pilih menu Pembayaran PBB Jateng\n4. Masukkan NOP dan Pilih Tahun Pembayaran\n5. Pastikan saldo Gopay mencukupi untuk melakukan pembayaran\n6. Transaksi berhasil dan bukti pembayaran dapat diemail";
    private String tokopediaPaymentInfo = "Pembayaran Pajak Bumi dan Bangunan via Tokopedia\n1. Buka aplikasi Tokopedia dan Pilih Top-up dan Tagihan\n2. Pilih fitur layanan Pajak PBB\n3. Pilih menu Pembayaran PBB Jateng\n4. Masukkan NOP dan Pilih Tahun Pembayaran\n5. Pilih bayar dan kemudian lanjut\n6. Lakukan pembayaran";
    private String arindoPaymentInfo = "Pembayaran Pajak Bumi dan Bangunan via PPOB Arindo\n1. Masuk / login akun Arindo Anda\n2. Pilih menu pembayaran PBB\n3. Masukkan NOP dan Tahun Pajak\n4. Kemudian lanjutkan pembayaran";
    private String shopeePaymentInfo = "Pembayaran Pajak Bumi dan Bangunan via Shopee\n1. Buka aplikasi Shopee dan Pilih menu Pulsa Tagihan dan Hiburan\n2. Pilih menu PBB\n3. Ketik Nomor Objek Pajak(NOP), Pilih Tahun, dan Daerah Pajak\n4. Klik Lihat Tagihan. Setelah nominal muncul, pilih Checkout\n5. Lanjutkan dengan memilih Metode Pembayaran\n6. Klik Bayar Sekarang, dan lakukan pembayaran ke nomor Billing yang muncul sesuai petunjuk.";
    Bundle bundle = new Bundle();
    private int[] mDrawableIds = new int[]{R.drawable.ic_epbb, R.drawable.ic_pajak_daerah, R.drawable.ic_monitor_pembangunan, R.drawable.ic_monitor_pembangunan, R.drawable.ic_monitor_pembangunan, R.drawable.ic_monitor_pembangunan, R.drawable.ic_budgeting, R.drawable.ic_budgeting, R.drawable.ic_web, R.drawable.ic_hibah, R.drawable.ic_budgeting};
    /**
     * Only binds views and listeners; no data is loaded here, and the calculator and payment
     * sheets are built on demand when their tiles are tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_epajak);
        transactionTypes = new ArrayList<>();
        // Must be created here, before any calculation, because requestBphtbCalculation shows it
        // and both of its callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        pbbLayout = findViewById(R.id.lay_pbb);
        pajakDaerahLayout = findViewById(R.id.lay_pajak_daerah);
        monitoringPajakOnlineLayout = findViewById(R.id.lay_monitoring_pajak_online);
        sptpdLayout = findViewById(R.id.lay_sptpd);
        reklameLayout = findViewById(R.id.lay_reklame);
        selfLayout = findViewById(R.id.lay_self);
        bphtbLayout = findViewById(R.id.lay_bphtb);
        hibahLayout = findViewById(R.id.lay_hibah);
        apbdLayout = findViewById(R.id.lay_apbd);
        bppkadLayout = findViewById(R.id.lay_bppkad);
        bayarLayout = findViewById(R.id.lay_bayar);
        kringPajakLayout = findViewById(R.id.lay_kring_pajak);
        sosmedBppkadLayout = findViewById(R.id.lay_sosmed_bppkad);
        bppkadLayananLayout = findViewById(R.id.lay_bppkad_layanan);
        String[] mTitles             = new String[] {"Pajak Bumi dan Bangunan","Pajak Daerah","Monitoring Pajak Online","E-SPTPD", "Monitoring Pajak Reklame","SIMPASA","Hitung BPHTB","Info Bayar Pajak","BPPKAD", "Info Hibah", "Info APBD Kota Surakarta" };
        // Every tile shares this activity as its listener, so a new tile needs both a registration
        // here and a matching id case in onClick; an unregistered tile does nothing, and an id
        // with no case falls through the switch with no action.
        pbbLayout.setOnClickListener(this);             //pajak bumi dan bangunan
        pajakDaerahLayout.setOnClickListener(this);    // pajak daerah
        monitoringPajakOnlineLayout.setOnClickListener(this);   // monitoring pajak online
        sptpdLayout.setOnClickListener(this);    // e-sptpd
        reklameLayout.setOnClickListener(this);   // pajak reklame
        selfLayout.setOnClickListener(this);   // simpasa
        bphtbLayout.setOnClickListener(this);
        hibahLayout.setOnClickListener(this);
        apbdLayout.setOnClickListener(this);
        bppkadLayout.setOnClickListener(this);
        bayarLayout.setOnClickListener(this);
        kringPajakLayout.setOnClickListener(this);
        sosmedBppkadLayout.setOnClickListener(this);
        bppkadLayananLayout.setOnClickListener(this);

    }
    /**
     * Maps positions 0 to 10 of an adapter view to the same destinations as the tile ids in
     * onClick, without the e-service, phone and social media entries. Position 6 opens the
     * calculator and 7 the payment chooser, and any other position reaches the empty default
     * branch. The position order must line up with the order of the items the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The context passed here only names the target component's package; startActivity
                // is still called on this activity, so the application context and the activity
                // give the same result.
                Intent epbbActivity = new Intent(getApplicationContext(), EpbbActivity.class);
                startActivity(epbbActivity);
                break;
            case 1:
                Intent pajakDaerah = new Intent(getApplicationContext(), EpajakActivity.class);
                startActivity(pajakDaerah);
                break;
            case 2:
                // Each web destination reuses the same web activity and passes its address under a
                // distinct extra key, so the key chosen here must be one that activity reads.
                Intent monitoringPajak = new Intent(getApplicationContext(), ShowWebActivity.class);
                monitoringPajak.putExtra("monitoringPajak", "https://surakarta.simpasa.com/");
                startActivity(monitoringPajak);
                break;
            case 3:
                Intent esptpd = new Intent(getApplicationContext(), ShowWebActivity.class);
                esptpd.putExtra("esptpd", "https://onlinepajak.surakarta.go.id/esptpd/");
                startActivity(esptpd);
                break;
            case 4:
                Intent monitoringPajakReklame = new Intent(getApplicationContext(), ShowWebActivity.class);
                monitoringPajakReklame.putExtra("monitoringPajakReklame", "https://onlinepajak.surakarta.go.id/reklame/");
                startActivity(monitoringPajakReklame);
                break;
            case 5:
                Intent simpasa = new Intent(getApplicationContext(), ShowWebActivity.class);
                simpasa.putExtra("simpasa", "https://www.simpasa.com/");
                startActivity(simpasa);
                break;
            case 6:
                showBphtbDialog();
                break;
            case 7:
                showPaymentOptionsDialog();
                break;//lay_bayar
            case 8:
                Intent bppkad = new Intent(getApplicationContext(), ShowWebActivity.class);
                bppkad.putExtra("bppkad", "http://bppkad.surakarta.go.id/");
                startActivity(bppkad);
                break;
            case 9:
                Intent hibah = new Intent(getApplicationContext(), ShowWebActivity.class);
                hibah.putExtra("hibah", "http://hibah.surakarta.go.id");
                startActivity(hibah);
                break;
            case 10:
                Intent subApbd = new Intent(this, MenuSubApbd.class);
                startActivity(subApbd);
                break;
            default:
                break;
        }
    }
    /**
     * The home id is the action bar's up arrow; it is handled as a back press, so the arrow and
     * the system back key leave this screen the same way, and any other item goes to the default
     * handling.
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
     * Hands the URL to whatever app handles ACTION_VIEW for it, usually a browser, so the user
     * leaves this app; the payment chooser uses it for web fallbacks that are not shown in the
     * in-app web activity.
     */
    private void openUrl(String url){
        Intent coba = new Intent(Intent.ACTION_VIEW);
        coba.setData(Uri.parse(url));
        startActivity(coba);
    }
    /**
     * Rebuilds the label list from scratch and attaches a fresh adapter to the current sheet's
     * spinner, so it must run after transactionTypeSpinner has been taken from the newly inflated
     * sheet. Clearing first keeps the labels from doubling when the sheet is opened a second time.
     */
    private void loadTransactionTypes(){
        transactionTypes.clear();
        // Index 0 is a prompt, not a transaction, and onItemSelected disables the calculate button
        // for it, while indexes 1 to 18 map to codes "1" to "18"; for example "Waris" sits at
        // index 5 and gets code "5".
        transactionTypes.add("Pilih Jenis Transaksi");
        transactionTypes.add("Jual Beli");
        transactionTypes.add("Tukar Menukar");
        transactionTypes.add("Hibah");
        transactionTypes.add("Hibah Wasiat");
        transactionTypes.add("Waris");
        transactionTypes.add("Pemasukan Dalam Perseroan atau Badan Hukum Lainnya");
        transactionTypes.add("Pemisahan Hak yang Mengakibatkan Peralihan");
        transactionTypes.add("Penunjukan Pemberi Dalam Lelang");
        transactionTypes.add("Pelaksanaan Putusan Hakim yang Mempunyai Kekuatan Hukum Tetap");
        transactionTypes.add("Penggabungan Usaha");
        transactionTypes.add("Peleburan Usaha");
        transactionTypes.add("Pemekaran Usaha");
        transactionTypes.add("Hadiah");
        transactionTypes.add("Perolehan Hak Rumah Sederhana Sehat dan RSS Melalui KPR Bersubsidi");
        transactionTypes.add("Pemberian Hak Baru sebagai kelanjutan pelepasan hak");
        transactionTypes.add("Pemberian Hak Baru diluar pelepasan hak");
        transactionTypes.add("Pemberian Hak Baru");
        transactionTypes.add("Akta Pembagian Hak Bersama (APHB)");
        // The item layout draws the closed spinner and the dropdown resource set on the next line
        // draws the open list; the adapter wraps this same list object rather than a copy of it.
        transactionAdapter = new ArrayAdapter<String>(MenuEPajakActivity.this,android.R.layout.simple_spinner_item,transactionTypes);
        transactionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transactionTypeSpinner.setAdapter(transactionAdapter);
    }
    /**
     * Builds a new calculator form on each call, points the shared input fields at it and shows it
     * in a bottom sheet; the request is sent only from the form's button, and the result appears
     * in a separate dialog over the sheet.
     */
    private void showBphtbDialog(){
        View dataList = getLayoutInflater().inflate(R.layout.content_bottom_bphtb, null);
        nopInput = dataList.findViewById(R.id.input_nop);
        nikInput = dataList.findViewById(R.id.input_nik);
        transactionTypeSpinner = dataList.findViewById(R.id.spin_jenis_transaksi);
        landAreaInput = dataList.findViewById(R.id.input_luas_tanah);
        priceInput = dataList.findViewById(R.id.input_harga_transaksi);
        calculateButton = dataList.findViewById(R.id.btn_hitung_bphtb);
        // Must come after the findViewById calls above, because it sets the adapter on
        // transactionTypeSpinner, which would still be null or point at an older sheet otherwise.
        loadTransactionTypes();
        // Disabled until onItemSelected sees a real type, so a freshly opened sheet can't send a
        // request with no transaction code.
        calculateButton.setEnabled(false);
        transactionTypeSpinner.setOnItemSelectedListener(this);
        // The watcher is bound to this sheet's price field; getBody later strips commas from the
        // text, so a price shown as 1,500,000 is sent as "1500000".
        priceInput.addTextChangedListener(new ThousandsTextWatcher(priceInput));
        ThousandsTextWatcher.stripSeparators(priceInput.getText().toString());
        // The endpoint is fixed inside the click handler, and the body is built only when the
        // queue performs the request, from whatever the inputs hold at that moment.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlhitungbphtb = "https://onlinepajak.surakarta.go.id/etaxservice/ebphtb/Api/getBPHTBService";
                requestBphtbCalculation(urlhitungbphtb);
            }
        });
        // A new bottom sheet is created on each call and no reference to it is kept, so the code
        // never closes it; the user does.
        BottomSheetDialog dataListBottomSheet = new BottomSheetDialog(this);
        dataListBottomSheet.setContentView(dataList);
        dataListBottomSheet.show();
    }
    /**
     * Shows three tiles in a bottom sheet, each opening the agency's page on one social network
     * inside the in-app web activity, each under its own extra key.
     */
    private void showSocialMediaDialog(){
        View dataList = getLayoutInflater().inflate(R.layout.content_bottom_sosmed, null);
        LinearLayout lTwitter =  (LinearLayout)dataList.findViewById(R.id.lay_twitter);
        LinearLayout lFacebook = (LinearLayout)dataList.findViewById(R.id.lay_facebook);
        LinearLayout lInstagram = (LinearLayout)dataList.findViewById(R.id.lay_instagram);
        // Each handler builds its intent with MenuEPajakActivity.this, because inside the
        // anonymous listener class a bare this would refer to the listener, not to the activity.
        lTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent twittBppkad = new Intent(MenuEPajakActivity.this , ShowWebActivity.class);
                twittBppkad.putExtra("twitbppkad", "https://twitter.com/bppkad_ska");
                startActivity(twittBppkad);
            }
        });
        lFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fbBppkad = new Intent(MenuEPajakActivity.this , ShowWebActivity.class);
                fbBppkad.putExtra("fbbppkad", "https://mobile.facebook.com/BPPKAD.SOLO");
                startActivity(fbBppkad);
            }
        });
        lInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent igBppkad = new Intent(MenuEPajakActivity.this , ShowWebActivity.class);
                igBppkad.putExtra("igbppkad", "https://www.instagram.com/bppkadsurakarta/");
                startActivity(igBppkad);
            }
        });
        BottomSheetDialog dataListBottomSheet = new BottomSheetDialog(this);
        dataListBottomSheet.setContentView(dataList);
        dataListBottomSheet.show();
    }
    /**
     * Builds a chooser dialog in which each channel row launches the channel's app, offers to
     * install it, opens a web page or shows written steps; the small info icons beside some rows
     * open the instruction text instead. All listeners capture views of this one inflated layout,
     * so they are wired before the dialog is shown at the end.
     */
    private void showPaymentOptionsDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
        //kemudian panggil method inflater.inflate untuk meng-Define-kan layout yang ingin digunakan.
        //Layout tersebut nantinya akan kita pakai sebagai tampilan dari Dialog-nya.
        View paymentOptions = getLayoutInflater().inflate(R.layout.dialog_bank_option,null);
        // The view is attached before the listeners are wired, which works because the builder
        // only creates the dialog when show() is called.
        builder.setView(paymentOptions);
        LinearLayout layBni = (LinearLayout)paymentOptions.findViewById(R.id.lay_bni);
        LinearLayout layMandiri = (LinearLayout)paymentOptions.findViewById(R.id.lay_mandiri);
        LinearLayout layBankJateng = (LinearLayout)paymentOptions.findViewById(R.id.lay_bank_jateng);
        LinearLayout layBtn = (LinearLayout)paymentOptions.findViewById(R.id.lay_bank_btn);
        LinearLayout layBca = (LinearLayout)paymentOptions.findViewById(R.id.lay_bca);
        LinearLayout layQris = (LinearLayout)paymentOptions.findViewById(R.id.lay_qris);
        LinearLayout layGopay = (LinearLayout)paymentOptions.findViewById(R.id.lay_go_pay);
        LinearLayout layTokopedia = (LinearLayout)paymentOptions.findViewById(R.id.lay_tokopedia);
        LinearLayout layArindo = (LinearLayout)paymentOptions.findViewById(R.id.lay_arindo);
        LinearLayout layShopee = (LinearLayout)paymentOptions.findViewById(R.id.lay_shopee);
        ImageView ibtnbni = (ImageView)paymentOptions.findViewById(R.id.btn_info_bni);
        ImageView ibtnMandiri = (ImageView)paymentOptions.findViewById(R.id.btn_info_mandiri);
        ImageView ibtnJateng = (ImageView)paymentOptions.findViewById(R.id.btn_info_bank_jateng);
        ImageView ibtnGopay = (ImageView)paymentOptions.findViewById(R.id.btn_info_gopay);
        ImageView ibtnTokopedia = (ImageView)paymentOptions.findViewById(R.id.btn_info_tokopedia);
        ImageView ibtnArindo = (ImageView)paymentOptions.findViewById(R.id.btn_info_arindo);
        ImageView ibtnShopee = (ImageView)paymentOptions.findViewById(R.id.btn_info_shopee);
        // Launch pattern shared by several rows: PackageManager returns the package's launcher
        // intent, or null when the app is not installed or has no launchable activity. On null the
        // user is offered the install and the handler returns early; otherwise the intent is
        // started directly.
        layBni.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("src.com.bni");
                    if (i == null){
                        String appName = "BNI Mobile Banking";
                        String packageName = "src.com.bni";
                        promptInstall(appName,packageName);
                        return;
                    }
                    // Marks the intent as a launcher start, the way the home screen opens an app.
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    // A failure to start the app is only logged, so to the user the tap appears to
                    // do nothing.
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        // Instruction pattern shared by the info icons and two rows: a dialog that can't be
        // cancelled, holding the channel's steps and one close button. The created dialog is
        // stored in infoDialog so the close listener, which runs later, can dismiss it.
        ibtnbni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder bni = new AlertDialog.Builder(MenuEPajakActivity.this);
                bni.setCancelable(false);
                bni.setTitle("Bayar Melalui BNI Mobile Banking");
                bni.setMessage(bniPaymentInfo);
                //ok action
                bni.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the shared field rather than the dialog argument; both
                        // refer to the same dialog, because the field is set just before show()
                        // and no other info dialog can open while this one is showing.
                        infoDialog.dismiss();
                    }
                });
                infoDialog = bni.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Unlike the app rows, this row only shows instructions; no app or page is opened from it.
        layBca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui ATM BCA");
                builder.setMessage(bcaPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Opens a payment web page in the external browser rather than in the in-app web activity.
        layQris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://bimaqris.bankjateng.co.id/";
                openUrl(url);
            }
        });
        layBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui ATM BTN");
                builder.setMessage(btnPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        ibtnMandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui Livin By Mandiri");
                builder.setMessage(mandiriPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Same launch pattern, but when the app is missing it opens the store listing page in a
        // browser through openUrl instead of the install prompt. It asks the activity's package
        // manager, which answers the same as the application context's.
        layMandiri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("com.bankmandiri.mandirionline");
                    if (i == null){
                        String url = "https://play.google.com/store/apps/details?id=com.bankmandiri.mandirionline";
                        openUrl(url);
                        return;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        ibtnJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar Melalui Internet Banking Bank Jateng");
                builder.setMessage(bankJatengPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // The row itself opens the internet banking portal in a browser; its written steps come
        // from the separate info icon handler above.
        layBankJateng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://ibanking.bankjateng.co.id/bpdiibs/";
                openUrl(url);
            }
        });
        ibtnGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Gopay");
                builder.setMessage(gopayPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Launch pattern with the install prompt as its fallback when no launcher intent exists.
        layGopay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("com.gojek.app");
                    if (i == null){
                        String appName = "Gojek";
                        String packageName = "com.gojek.app";
                        promptInstall(appName,packageName);
                        return;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        ibtnTokopedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Tokopedia");
                builder.setMessage(tokopediaPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Launch pattern whose fallback is a web page for the same payment, opened in the browser
        // rather than through the install prompt.
        layTokopedia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("com.tokopedia.tkpd");
                    if (i == null){
                        String url = "https://www.tokopedia.com/pajak/pbb/";
                        openUrl(url);
                        return;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        ibtnArindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via PPOB Arindo");
                builder.setMessage(arindoPaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Launch pattern with the install prompt as fallback; appName only feeds the prompt's
        // message and packageName only the store URI, so both must describe the same app.
        layArindo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("com.onlinepayment");
                    if (i == null){
                        String appName = "PPOB Arindo";
                        String packageName = "com.onlinepayment";
                        promptInstall(appName,packageName);
                        return;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        ibtnShopee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Bayar via Shopee");
                builder.setMessage(shopeePaymentInfo);
                //ok action
                builder.setNegativeButton("Tutup",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog = builder.create();
                infoDialog.setCanceledOnTouchOutside(false); // now ur dialog will not dissmiss when you click outside the dialog
                infoDialog.show();
            }
        });
        // Last app row, again with the install prompt as fallback; its info icon handler is the
        // one just above.
        layShopee.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("com.shopee.id");
                    if (i == null){
                        String appName = "Shopee";
                        String packageName = "com.shopee.id";
                        promptInstall(appName,packageName);
                        return;
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);

                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
            }
        });
        // Title and close button are set on the builder after the listeners; the close button has
        // no listener, so it only dismisses the chooser, and instruction dialogs opened from it
        // appear on top of it.
        builder.setTitle("Pilih Metode Pembayaran");
        builder.setNegativeButton("Tutup",null);
        builder.show();

    }
    /**
     * Asks the user to confirm, then opens the store's details page for packageName through a
     * market details URI; "Tidak" cancels the dialog. appName appears only in the message text.
     */
    public void promptInstall(String appName,String packageName){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Install");
        builder.setMessage("Apakah anda akan menginstall "+appName+"?");
        builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                Log.d("Install App", "Bank: market://details?id=" + packageName);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() would also run a cancel listener if one were set; none is, so it just
                // closes the dialog.
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * Posts the calculator inputs as JSON to url, shows the progress dialog while waiting and, on
     * success, fills a result dialog from the response's result object. Volley delivers both
     * callbacks on the main thread, so they can touch views directly.
     */
    private void requestBphtbCalculation(String url){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed response that ends in the catch block
                // still closes the progress dialog.
                progressDialog.dismiss();
                AppUtils.logMessage("HitungBPHTB", "response : " + response);
                try {
                    // Expects a top-level object holding a "result" object with the tax fields and
                    // a top-level "response_harga" string; a missing key throws JSONException and
                    // only the toast appears.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result =jsonObject.getJSONObject("result");
                    AlertDialog.Builder builder = new AlertDialog.Builder(MenuEPajakActivity.this);
                    //kemudian panggil method inflater.inflate untuk meng-Define-kan layout yang ingin digunakan.
                    //Layout tersebut nantinya akan kita pakai sebagai tampilan dari Dialog-nya.
                    LayoutInflater inflater = getLayoutInflater();
                    View dataBphtb = inflater.inflate(R.layout.custom_dialog_bphtb, null);
                    builder.setView(dataBphtb);
                    final RobotoTextView nikBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_nik_bphtb);
                    final RobotoTextView nopBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_nop_bphtb);
                    final RobotoTextView tahunBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_tahun_bphtb);
                    final RobotoTextView namaBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_nama_bphtb);
                    final RobotoTextView luasTanahBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_tanah_bphtb);
                    final RobotoTextView luasBangunanBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_bangunan_bphtb);
                    final RobotoTextView njopTanahBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_njop_tanah_bphtb);
                    final RobotoTextView njopBangunanBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_njop_bangunan_bphtb);
                    final RobotoTextView totalNJOPTanahBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_total_njop_tanah_bphtb);
                    final RobotoTextView totalNJOPBangunanBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_total_njop_bangunan_bphtb);
                    final RobotoTextView njopPbbBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_njop_pbb_bphtb);
                    final RobotoTextView totalTransaksiBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_total_transaksi_bphtb);
                    final RobotoTextView npopBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_npop_bphtb);
                    final RobotoTextView npoptkpBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_npoptkp_bphtb);
                    final RobotoTextView npopkpBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_npopkp_bphtb);
                    final RobotoTextView tarifBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_tarif_bphtb);
                    final RobotoTextView pajakBphtb = (RobotoTextView)dataBphtb.findViewById(R.id.text_pajak_bphtb);
                    final RobotoTextView jenisTransaksi = (RobotoTextView)dataBphtb.findViewById(R.id.text_jenis_transaksi);
                    final RobotoTextView responHarga = (RobotoTextView)dataBphtb.findViewById(R.id.text_response_harga);
                    nikBphtb.setText(result.getString("NIK"));
                    nopBphtb.setText(result.getString("NOP"));
                    tahunBphtb.setText(result.getString("TAHUN"));
                    namaBphtb.setText(result.getString("NAMA_SPPT"));
                    luasTanahBphtb.setText(result.getString("LUAS_TANAH"));
                    luasBangunanBphtb.setText(result.getString("LUAS_BANGUNAN"));
                    // Money fields arrive as strings and are parsed to double before formatting; a
                    // value that isn't numeric throws NumberFormatException, caught below, and no
                    // dialog is shown even though earlier fields were already filled.
                    double njopTanahDouble = Double.valueOf(result.getString("NJOP_TANAH"));
                    String njopTanah = AppUtils.formatCurrencyPlain(njopTanahDouble);
                    njopTanahBphtb.setText(njopTanah);
                    double njopBangunanDouble = Double.valueOf(result.getString("NJOP_BANGUNAN"));
                    String njopBangunan = AppUtils.formatCurrencyPlain(njopBangunanDouble);
                    njopBangunanBphtb.setText(njopBangunan);
                    double totalNjopTanahDouble = Double.valueOf(result.getString("TOTAL_NJOP_TANAH"));
                    String totalNjopTanah = AppUtils.formatCurrencyPlain(totalNjopTanahDouble);
                    totalNJOPTanahBphtb.setText(totalNjopTanah);
                    double totalNjopBangunanDouble = Double.valueOf(result.getString("TOTAL_NJOP_BANGUNAN"));
                    String totalNjopBangunan = AppUtils.formatCurrencyPlain(totalNjopBangunanDouble);
                    totalNJOPBangunanBphtb.setText(totalNjopBangunan);
                    double njopPbbDouble = Double.valueOf(result.getString("NJOP_PBB"));
                    String njopPbb = AppUtils.formatCurrencyPlain(njopPbbDouble);
                    njopPbbBphtb.setText(njopPbb);
                    double totalTransaksiDouble = Double.valueOf(result.getString("HARGA_TRANSAKSI"));
                    String totalTransaksi = AppUtils.formatCurrencyPlain(totalTransaksiDouble);
                    totalTransaksiBphtb.setText(totalTransaksi);
                    double npopBphtbDouble = Double.valueOf(result.getString("NPOP"));
                    String npop = AppUtils.formatCurrencyPlain(npopBphtbDouble);
                    npopBphtb.setText(npop);
                    double ntoptkpDouble = Double.valueOf(result.getString("NPOPTKP"));
                    String npoptkp = AppUtils.formatCurrencyPlain(ntoptkpDouble);
                    npoptkpBphtb.setText(npoptkp);
                    double npokkpDouble = Double.valueOf(result.getString("NPOPKP"));
                    String npopkp = AppUtils.formatCurrencyPlain(npokkpDouble);
                    npopkpBphtb.setText(npopkp);
                    // The tariff, like the two areas above, is shown exactly as received, without
                    // currency formatting.
                    tarifBphtb.setText(result.getString("TARIF_BPHTB"));
                    double pajakDouble = Double.valueOf(result.getString("TOTAL_PAJAK"));
                    String pajak = AppUtils.formatCurrencyPlain(pajakDouble);
                    pajakBphtb.setText(pajak);
                    // Shows the label picked locally in the spinner, not a value from the
                    // response.
                    jenisTransaksi.setText(selectedTransactionType);
                    responHarga.setText(jsonObject.getString("response_harga"));
                    // Reached only after every field has been read and parsed; any exception above
                    // skips it, so the user never sees a half-filled result.
                    builder.show();
                }catch (JSONException | NumberFormatException e){
                    // Reports both JSON and number parse failures as a short toast with the
                    // exception's message.
                    Toast.makeText(MenuEPajakActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are logged and passed to the shared error display, and
                // the progress dialog is closed in this path too.
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(MenuEPajakActivity.this, error);
                progressDialog.dismiss();
            }
        }) {
            // The body is built by string concatenation. transactionCode sits inside literal
            // quotes and only ever holds the digit strings assigned in onItemSelected. Every value
            // goes out as a JSON string: an NOP of 12 and a price of 1,500,000 become "NOP":"12"
            // and "HARGA_TRANSAKSI":"1500000".
            @Override
            public byte[] getBody() throws AuthFailureError {
                // user input is quoted and escaped so it cannot break the JSON body
                String multiline = "{\n" +
                        "\t\"NOP\":"+JSONObject.quote(nopInput.getText().toString())+",\n" +
                        "\t\"NIK\":"+JSONObject.quote(nikInput.getText().toString())+",\n" +
                        "\t\"JNS_TRANSAKSI\":\""+transactionCode+"\",\n" +
                        "\t\"LUAS_TANAH\":"+JSONObject.quote(landAreaInput.getText().toString())+",\n" +
                        "\t\"HARGA_TRANSAKSI\":"+JSONObject.quote(priceInput.getText().toString().replace(",",""))+"\n" +
                        "}";

                // Logs the exact body about to be sent, so it can be compared with what the server
                // reports.
                Log.d("HitungBPHTB","rawBody: "+multiline);
                return multiline.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the JSON media type to match the body above; without this override
                // StringRequest would send its default form-encoded content type.
                return "application/json; charset=utf-8";
            }
        };

        // The request joins the application's shared queue under the tag "GetHitungBPHTB".
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "GetHitungBPHTB");
        // Shown after queuing; responses are delivered on the main thread after this method
        // returns, so neither callback's dismiss can run before this show.
        progressDialog.show();
    }

    /**
     * Maps the selected label to its code by exact, case-insensitive comparison, so the labels
     * here must match loadTransactionTypes word for word; a label with no branch leaves
     * transactionCode and the button as they were. Codes follow the list order, for example
     * "Hadiah" at index 13 gets "13". Full-string equality keeps "Hibah" and "Hibah Wasiat" apart
     * regardless of branch order.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner field rather than parent and position; this listener is registered
        // only on that spinner, so both name the same selection.
        selectedTransactionType = transactionTypeSpinner.getSelectedItem().toString();
        if(selectedTransactionType.equalsIgnoreCase("Jual Beli")){
            transactionCode = "1";
            calculateButton.setEnabled(true);
        }else if(selectedTransactionType.equalsIgnoreCase("Tukar Menukar")){
            transactionCode = "2";
            calculateButton.setEnabled(true);
            // Real types from the second one on also give the button the accent background color.
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Hibah")){
            transactionCode = "3";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Hibah Wasiat")){
            transactionCode = "4";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Waris")){
            transactionCode = "5";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemasukan Dalam Perseroan atau Badan Hukum Lainnya")){
            transactionCode = "6";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemisahan Hak yang Mengakibatkan Peralihan")){
            transactionCode = "7";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Penunjukan Pemberi Dalam Lelang")){
            transactionCode = "8";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pelaksanaan Putusan Hakim yang Mempunyai Kekuatan Hukum Tetap")){
            transactionCode = "9";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Penggabungan Usaha")){
            transactionCode = "10";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Peleburan Usaha")){
            transactionCode = "11";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemekaran Usaha")){
            transactionCode = "12";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Hadiah")){
            transactionCode = "13";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Perolehan Hak Rumah Sederhana Sehat dan RSS Melalui KPR Bersubsidi")){
            transactionCode = "14";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemberian Hak Baru sebagai kelanjutan pelepasan hak")){
            transactionCode = "15";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemberian Hak Baru diluar pelepasan hak")){
            transactionCode = "16";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pemberian Hak Baru")){
            transactionCode = "17";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Akta Pembagian Hak Bersama (APHB)")){
            transactionCode = "18";
            calculateButton.setEnabled(true);
            calculateButton.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(selectedTransactionType.equalsIgnoreCase("Pilih Jenis Transaksi")){
            // Selecting the prompt again only disables the button; transactionCode keeps its
            // previous code, but it can't be sent while the button is disabled.
            calculateButton.setEnabled(false);
        }
        // Logs the label and the code together so the mapping can be checked for each selection.
        Log.d("HitungBPHTB", "I choose: "+selectedTransactionType);

        Log.d("HitungBPHTB", "my Id: "+transactionCode);
    }



    /**
     * When the selection clears, nothing changes: the code and the button keep their last state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Picks the action from the tapped tile's view id; ids not listed fall through with no action.
     * Most entries open an address in the in-app web activity, each under its own extra key, while
     * the rest open a sheet, a dialog, another activity or the dialer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_apbd:
                Intent subApbd = new Intent(this, MenuSubApbd.class);
                startActivity(subApbd);
                break;
            case R.id.lay_bayar:
                showPaymentOptionsDialog();
                break;
            case R.id.lay_bphtb:
                showBphtbDialog();
                break;
            case R.id.lay_bppkad:
                Intent bppkad = new Intent(getApplicationContext(), ShowWebActivity.class);
                bppkad.putExtra("bppkad", "http://bppkad.surakarta.go.id/");
                startActivity(bppkad);
                break;
            case R.id.lay_bppkad_layanan:
                Intent bppkadLayanan = new Intent(getApplicationContext(), ShowWebActivity.class);
                bppkadLayanan.putExtra("elayanan", "https://e-layanan.bppkad.surakarta.go.id/");
                startActivity(bppkadLayanan);
                break;
            case R.id.lay_hibah:
                Intent hibah = new Intent(getApplicationContext(), ShowWebActivity.class);
                hibah.putExtra("hibah", "http://hibah.surakarta.go.id");
                startActivity(hibah);
                break;
            case R.id.lay_kring_pajak:
                // Opens the dialer with the number filled in, without placing the call.
                dialPhone("08112907600");
                break;
            case R.id.lay_monitoring_pajak_online:
                Intent monitoringPajak = new Intent(getApplicationContext(), ShowWebActivity.class);
                monitoringPajak.putExtra("monitoringPajak", "https://surakarta.simpasa.com/");
                startActivity(monitoringPajak);
                break;
            case R.id.lay_pajak_daerah:
                Intent pajakDaerah = new Intent(getApplicationContext(), EpajakActivity.class);
                startActivity(pajakDaerah);
                break;
            case R.id.lay_pbb:
                Intent epbbActivity = new Intent(getApplicationContext(), EpbbActivity.class);
                startActivity(epbbActivity);
                break;
            case R.id.lay_reklame:
                Intent monitoringPajakReklame = new Intent(getApplicationContext(), ShowWebActivity.class);
                monitoringPajakReklame.putExtra("monitoringPajakReklame", "https://onlinepajak.surakarta.go.id/reklame/");
                startActivity(monitoringPajakReklame);
                break;
            case R.id.lay_self:
                Intent simpasa = new Intent(getApplicationContext(), ShowWebActivity.class);
                simpasa.putExtra("simpasa", "https://www.simpasa.com/");
                startActivity(simpasa);
                break;
            // Opens the bottom sheet with the social network links.
            case R.id.lay_sosmed_bppkad:
                showSocialMediaDialog();
                break;
            case R.id.lay_sptpd:
                Intent esptpd = new Intent(getApplicationContext(), ShowWebActivity.class);
                esptpd.putExtra("esptpd", "https://onlinepajak.surakarta.go.id/esptpd/");
                startActivity(esptpd);
                break;
        }
    }
    /**
     * ACTION_DIAL only fills the number into the dialer and waits for the user, so no call
     * permission is needed; the "tel:" prefix turns the number into a URI the dialer accepts.
     */
    public void dialPhone(String phoneNum){
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:"+phoneNum));
        startActivity(dial);
    }
}
