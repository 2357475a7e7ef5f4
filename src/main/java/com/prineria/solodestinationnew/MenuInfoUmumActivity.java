/*
 * Shows the general-information submenu as a searchable list of icon and label rows. Each tapped
 * entry is routed to its destination: another screen of this app, a page in an external browser, a
 * web-view screen, an installed external app, a store page offering to install it, or a dialog.
 * onCreate builds the list and keeps the lat and lng extras, which the important-numbers entry
 * later forwards. The adapter reports taps through onMenuItemClick with the tapped label, while
 * onItemClick maps a list position instead. Two entries pass through a passphrase dialog unless a
 * stored local value matches, and the resident-services entry opens a two-choice dialog.
 */
package com.prineria.solodestinationnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.prineria.solodestinationnew.KatalogUMKM.InfoIkmActivity;
import com.prineria.solodestinationnew.KatalogUMKM.PilihTokoUMKMActivity;
import com.prineria.solodestinationnew.ekerja.DaftarLowonganKerjaActivity;
import com.prineria.solodestinationnew.ekerja.DaftarPelatihanActivity;
import com.prineria.solodestinationnew.eretribusi.MenuERetribusiActivity;
import com.prineria.solodestinationnew.fids.FidsPager;
import com.prineria.solodestinationnew.magz.ListMagzActivity;
import com.prineria.solodestinationnew.pihps.PIHPSActivity;
import com.prineria.solodestinationnew.pihps.PihpsSoloActivity;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;
import com.prineria.solodestinationnew.spgdt.DashboardSPGDTActivity;
import com.prineria.solodestinationnew.statistikkota.StatistikKotaActivity;
import com.prineria.solodestinationnew.viewpager.CategoryPager;
import com.prineria.solodestinationnew.youtube.PlayListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

/**
 * Implements two click contracts: SubMenuAdapter.OnMenuClickListener, which the adapter built in
 * setupMenuItems calls, and AdapterView.OnItemClickListener, which dispatches by position rather
 * than by label.
 */
public class MenuInfoUmumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SubMenuAdapter.OnMenuClickListener {

    private RecyclerView recyclerView;
    private SubMenuAdapter adapter;
    /**
     * Entries in display order; the adapter filters over this list, and onMenuItemClick relies on
     * each label matching one of its case strings exactly.
     */
    private List<CodeLabel> menuItems;
    /**
     * Shared by showLayananPendudukDialog and both trial dialogs; each of those calls replaces the
     * previous reference.
     */
    Dialog dialog;
    /**
     * Set by whichever trial dialog was built last; the button listeners read this field at click
     * time rather than a local copy.
     */
    EditText trialInput;
    SearchView searchView;
    /**
     * Coordinates taken from the launching intent, 0.0 when absent; they are only read when
     * forwarding to CategoryPager.
     */
    private double lat, lng;
    /**
     * Replaced in onCreate by the intent's extras, which may be null, so the initial empty Bundle
     * does not survive onCreate.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_info_umum));

        recyclerView = findViewById(R.id.lv_sub_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Builds and attaches the adapter before the extras are read; this order is harmless
        // because lat and lng are only used at click time.
        setupMenuItems();

        extras = getIntent().getExtras();

        // getExtras returns null when the intent carries no extras, and Bundle.getDouble yields
        // 0.0 for a missing key, so a bundle without lat or lng leaves both at 0.0.
        if (extras != null){
            lat = extras.getDouble("lat");
            lng = extras.getDouble("lng");
        }
    }

    /**
     * Position-based dispatcher: each case index selects one destination, so the indices must stay
     * in step with whatever list feeds this listener; a position with no case does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only filled for position 2, where it carries the category code and the coordinates.
        Bundle bundle = new Bundle();
        PackageManager pm;

        switch (position) {
            case 0: //infolalin
                pm = getPackageManager();
                // Catches any exception raised while resolving or starting the external app and
                // only logs its message, so a failed launch leaves this screen open instead of
                // crashing it.
                try {
                    Intent i;
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which is the case the null check uses to show the
                    // install prompt.
                    i = pm.getLaunchIntentForPackage("dishub.lalin.solo");
                    if (i == null) {
                        showInstallDialog("Info Lalin Solo", "dishub.lalin.solo");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case 1: //hargapangan
                startActivity(new Intent(this, PIHPSActivity.class));
                break;
            case 2: //telppenting
                // Category code 119 and the caller's coordinates are passed unchanged to
                // CategoryPager; with no incoming extras both coordinates are 0.0.
                bundle.putInt("category", 119);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(bundle));
                break;
            case 3: //majalahsolo
                startActivity(new Intent(this, ListMagzActivity.class));
                break;
            case 4: //spgdt
                startActivity(new Intent(this, DashboardSPGDTActivity.class));
                break;
            case 5: //pendaftaranrsu
                // Goes through openViewUrl, so the page opens in an external app chosen by the
                // system rather than inside this app.
                openViewUrl("http://pendaftaran.rsud.surakarta.go.id");
                break;
            case 6: //sipintarsolo
                openViewUrl("http://sipintarsolo.surakarta.go.id/");
                break;
            case 7: //katalogumkm
                startActivity(new Intent(this, PilihTokoUMKMActivity.class));
                break;
            case 8: //infoikm
                startActivity(new Intent(this, InfoIkmActivity.class));
                break;
            case 9: //lowonganpemkotsolo
                startActivity(new Intent(this, DaftarLowonganKerjaActivity.class));
                break;
            case 10: //isolo
                // Same lookup-and-launch pattern as position 0, but it reaches the PackageManager
                // through the application context.
                pm = getApplicationContext().getPackageManager();
                try {
                    Intent i;
                    i = pm.getLaunchIntentForPackage("id.kubuku.kbk10785b0");
                    if (i == null) {
                        showInstallDialog("isolo", "id.kubuku.kbk10785b0");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case 11: //layanan penduduk
                // Opens a dialog instead of navigating; the dialog's two rows decide the next
                // step.
                showLayananPendudukDialog();
                break;
            case 12: //produkhukum
                // Each of the three web-view entries passes its URL under its own extra key
                // (produkHukum, simonela, pkl).
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("produkHukum", "https://jdih.surakarta.go.id"));
                break;
            case 13: //simonela
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("simonela", "https://simonela.surakarta.go.id/#home"));
                break;
            case 14: //monitoringpkl
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("pkl",
                        "https://pkl.dinasperdagangan.surakarta.go.id/landing/"));
                break;
            case 15: //jadwalpenerbangan
                startActivity(new Intent(this, FidsPager.class));
                break;
            case 16: //batiksolotv
                startActivity(new Intent(this, PlayListActivity.class));
                break;
            case 17: //statistikkota
                startActivity(new Intent(this, StatistikKotaActivity.class));
                break;
            case 18: // E-Office
                pm = getApplicationContext().getPackageManager();
                try {
                    Intent i;
                    i = pm.getLaunchIntentForPackage("com.prineria.egov.plo.soloeoffice");
                    if (i == null) {
                        showInstallDialog("Solo E-Office", "com.prineria.egov.plo.soloeoffice");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case 19: // E-Retribusi
                startActivity(new Intent(this, MenuERetribusiActivity.class));
                break;
            case 20: // e-UJI
                // Builds the ACTION_VIEW intent inline, the same thing openViewUrl does.
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("http://e-uji.surakarta.go.id/"));
                startActivity(in);
                break;
        }
    }

    /**
     * Asks the user to confirm installing appTitle. The positive button opens the store listing
     * through a market details URI built from packageName, and the negative button only cancels.
     * The method shows the dialog and returns at once, without waiting for a choice.
     */
    public void showInstallDialog(String appTitle, final String packageName) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Install");
        alertDialogBuilder
                .setMessage("Apakah anda akan menginstall "+appTitle+"?")
                .setPositiveButton("Install",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The search item's action view is the SearchView set up in onCreateOptionsMenu, so
            // the tap is consumed here and filtering happens through its query listener.
            case R.id.action_search:
                return true;
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens url with ACTION_VIEW and lets the system pick a handler such as a browser; url must
     * parse to an absolute URI for a handler to match.
     */
    private void openViewUrl(String url) {
        Intent a = new Intent(Intent.ACTION_VIEW);
        a.setData(Uri.parse(url));
        startActivity(a);
    }

    /**
     * Opens a chat with noTelp, prefilled with message, when the messaging app's package is
     * installed; otherwise it shows a short toast and opens that app's store page.
     */
    private void sendWhatsAppMessage(String noTelp, String message) {
        if (isPackageInstalled( "com.whatsapp")) {
            // Converts a local number to international form by dropping its first character and
            // prefixing +62, so 0123456 becomes +62123456. noTelp must be non-empty, because
            // substring(1) on an empty string throws.
            String formatPhone = "+62"+noTelp.substring(1);
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + formatPhone + "&text=" + message);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The toast is shown just before the store page is opened.
            AppUtils.showShortToast(getApplicationContext(), "WhatsApp not Installed");

            startActivity(goToMarket);
        }

    }

    /**
     * Reports whether packagename is installed by asking for its package info. The GET_ACTIVITIES
     * detail is never read; only whether the lookup succeeds matters, and NameNotFoundException
     * means the package is not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a titleless dialog with two rows: one opens the resident-services site in a browser,
     * the other opens a prefilled chat to the service's number via sendWhatsAppMessage.
     */
    private void showLayananPendudukDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close it. The back button still can, and neither row dismisses
        // it, so it is still showing when the user returns.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_layanan_penduduk);
        // Applies the enter and exit animations from the DialogAnimation style to this dialog's
        // window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        RelativeLayout menuWebsite = dialog.findViewById(R.id.menuWebsite);
        RelativeLayout menuSMS = dialog.findViewById(R.id.menuSMS);

        menuWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openViewUrl("http://pelayanan.dispendukcapil.surakarta.go.id");
            }
        });

        menuSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWhatsAppMessage("085755795000", "Salam Bapak/Ibu di Dispendukcapil Kota Surakarta, saya ingin mengajukan pertanyaan mengenai pelayanan Dispendukcapil Kota Surakarta.");
            }
        });


        dialog.show();
    }

    /**
     * Fills the list with 20 icon and label pairs and attaches a new adapter that reports taps to
     * this activity. onMenuItemClick switches on these exact label strings, so renaming a label
     * here needs the same change there.
     */
    private void setupMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new CodeLabel(R.drawable.ic_new_lalin, "Info Lalin"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_telpon_penting, "Nomor Penting"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_sober, "Majalah Solo Berseri"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_spgdt, "Dashboard Sistem Penanggulangan Gawat Darurat Terpadu"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_daftar_rsu, "Pendaftaran RSUD"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_sipintar_solo, "Sipintar Solo (Izin Trayek dan Operasi)"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_katalog_umkm, "Katalog UMKM"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_info_ikm, "Info IKM (IPC)"));
        // The two job-related entries share one icon and are told apart only by their labels.
        menuItems.add(new CodeLabel(R.drawable.ic_new_pelatihan_pemkot, "Pelatihan Pemerintah Kota Surakarta"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_pelatihan_pemkot, "Lowongan Pemerintah Kota Surakarta"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_isolo, "Katalog Buku (iSolo)"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_produk_hukum, "Info Produk Hukum"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_simonela, "SIMONELA"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_monitoring_pkl, "Monitoring PKL"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_fids, "Jadwal Penerbangan Domestik"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_batik_solo_tv, "BatikSoloTV Surakarta"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_statistik_kota, "Statistik Kota Surakarta"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_eoffice, "E-Office Solo"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_retribusi, "E-Retribusi"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_euji, "e-UJI"));

        adapter = new SubMenuAdapter(menuItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates the search menu and wires its SearchView to filter the adapter as the query
     * changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the view to this activity's searchable configuration, obtained from the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Ketik Nama Menu");
        // Lets the expanded SearchView take the toolbar's full width instead of its default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                adapter.getFilter().filter(query);
                // Returning false leaves SearchView's own submit handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                // Runs on every keystroke, so clearing the text also re-runs the filter with an
                // empty query.
                return false;
            }
        });

        return true;
    }

    /**
     * Dispatches on the tapped entry's label instead of its position, so the mapping still holds
     * when filtering changes which rows are shown. A label with no case does nothing.
     */
    @Override
    public void onMenuItemClick(CodeLabel codeLabel) {
        Bundle bundle = new Bundle();
        PackageManager pm;

        // A String switch compares with equals, so matching is exact and case-sensitive.
        switch (codeLabel.getLabel()) {
            case "Info Lalin":
                pm = getPackageManager();
                try {
                    Intent i;
                    i = pm.getLaunchIntentForPackage("dishub.lalin.solo");
                    if (i == null) {
                        showInstallDialog("Info Lalin Solo", "dishub.lalin.solo");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case "Harga Pangan":
                startActivity(new Intent(this, PihpsSoloActivity.class));
                break;
            case "Nomor Penting":
                bundle.putInt("category", 119);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(bundle));
                break;
            case "Majalah Solo Berseri":
                startActivity(new Intent(this, ListMagzActivity.class));
                break;
            case "Dashboard Sistem Penanggulangan Gawat Darurat Terpadu":
                startActivity(new Intent(this, DashboardSPGDTActivity.class));
                break;
            case "Pendaftaran RSUD":
                openViewUrl("http://pendaftaran.rsud.surakarta.go.id");
                break;
            case "Sipintar Solo (Izin Trayek dan Operasi)":
                openViewUrl("http://sipintarsolo.surakarta.go.id/");
                break;
            case "Katalog UMKM":
                startActivity(new Intent(this, PilihTokoUMKMActivity.class));
                break;
            case "Info IKM (IPC)":
                startActivity(new Intent(this, InfoIkmActivity.class));
                break;
            case "Pelatihan Pemerintah Kota Surakarta":
                // Opens the training list directly when the stored date_local string, trimmed,
                // equals a fixed value ignoring case; any other value routes through the
                // passphrase dialog.
                if (AppUtils.loadString(MenuInfoUmumActivity.this,"date_local").trim().equalsIgnoreCase("2020-12-08")) {
                    startActivity(new Intent(this, DaftarPelatihanActivity.class));
                }else {
                    showPelatihanTrialDialog();
                }
                break;
            case "Lowongan Pemerintah Kota Surakarta":
                // Same gate as the training entry, here guarding the job-vacancy list.
                if (AppUtils.loadString(MenuInfoUmumActivity.this,"date_local").trim().equalsIgnoreCase("2020-12-08")) {
                    startActivity(new Intent(this, DaftarLowonganKerjaActivity.class));
                }else {
                    showLowonganTrialDialog();
                }
                break;
            case "Katalog Buku (iSolo)":
                pm = getApplicationContext().getPackageManager();
                try {
                    Intent i;
                    i = pm.getLaunchIntentForPackage("id.kubuku.kbk10785b0");
                    if (i == null) {
                        showInstallDialog("isolo", "id.kubuku.kbk10785b0");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case "Info Produk Hukum":
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("produkHukum", "https://jdih.surakarta.go.id"));
                break;
            case "SIMONELA":
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("simonela", "https://simonela.surakarta.go.id/#home"));
                break;
            case "Monitoring PKL":
                startActivity(new Intent(this, ShowWebActivity.class).putExtra("pkl",
                        "https://pkl.dinasperdagangan.surakarta.go.id/landing/"));
                break;
            case "Jadwal Penerbangan Domestik":
                startActivity(new Intent(this, FidsPager.class));
                break;
            case "BatikSoloTV Surakarta":
                startActivity(new Intent(this, PlayListActivity.class));
                break;
            case "Statistik Kota Surakarta":
                startActivity(new Intent(this, StatistikKotaActivity.class));
                break;
            case "E-Office Solo":
                pm = getApplicationContext().getPackageManager();
                try {
                    Intent i;
                    i = pm.getLaunchIntentForPackage("com.prineria.egov.plo.soloeoffice");
                    if (i == null) {
                        showInstallDialog("Solo E-Office", "com.prineria.egov.plo.soloeoffice");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
            case "E-Retribusi":
                startActivity(new Intent(this, MenuERetribusiActivity.class));
                break;
            case "e-UJI":
                pm = getApplicationContext().getPackageManager();
                try {
                    Intent i;
                    // Unlike position 20 in onItemClick, which opens a web page, this label
                    // launches an external app or offers to install it.
                    i = pm.getLaunchIntentForPackage("com.embarcadero.AppKIR");
                    if (i == null) {
                        showInstallDialog("e-Uji", "com.embarcadero.AppKIR");
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (Exception e) {
                    Log.d("e",""+e.getMessage());
                }
                break;
        }
    }

    /**
     * Shows a passphrase prompt. On the button press, input equal to the fixed passphrase
     * (ignoring case, not trimmed) opens the training list and hides the keyboard, blank or
     * space-only input shows the required-field error, and anything else is ignored. The dialog is
     * never dismissed here.
     */
    private void showPelatihanTrialDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_trial);

        trialInput = dialog.findViewById(R.id.edit_trial);
        Button akses = dialog.findViewById(R.id.btn_akses_trial);

        akses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = trialInput.getText().toString();
                if (pass.equalsIgnoreCase("trial")){
                    startActivity(new Intent(MenuInfoUmumActivity.this, DaftarPelatihanActivity.class));
                    hideKeyboard(view);
                }
                // Checked independently of the match above; a blank entry can never equal the
                // passphrase, so at most one of the two branches runs.
                if (pass.trim().equals("")){
                    trialInput.setError(getResources().getString(R.string.txt_wajib_input));
                }
            }
        });

        dialog.show();
    }

    /**
     * Same flow as showPelatihanTrialDialog, except that a correct passphrase opens the
     * job-vacancy list.
     */
    private void showLowonganTrialDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_trial);

        trialInput = dialog.findViewById(R.id.edit_trial);
        Button akses = dialog.findViewById(R.id.btn_akses_trial);

        akses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = trialInput.getText().toString();
                if (pass.equalsIgnoreCase("trial")){
                    startActivity(new Intent(MenuInfoUmumActivity.this, DaftarLowonganKerjaActivity.class));
                    hideKeyboard(view);
                }
                if (pass.trim().equals("")){
                    trialInput.setError(getResources().getString(R.string.txt_wajib_input));
                }
            }
        });

        dialog.show();
    }

    /**
     * Hides the soft keyboard for the window that holds view; flag 0 adds no extra conditions to
     * the hide request.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
