/*
 * Shows a fixed menu of six service entries and acts on the one tapped. The adapter reports taps
 * back through onMenuItemClick, which matches on the item's label text. Two entries open screens
 * inside this app. The other four look up another installed app's launch intent through
 * PackageManager and start it, or call showInstallDialog when no launch intent exists.
 */
package com.prineria.solodestinationnew.perizinan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.antrian.PilihKategoriAntrianActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

/**
 * The activity passes itself to SubMenuAdapter as the click listener, so taps arrive in
 * onMenuItemClick.
 */
public class MenuPerizinanActivity extends AppCompatActivity implements SubMenuAdapter.OnMenuClickListener {
    private RecyclerView recyclerView;
    private SubMenuAdapter adapter;
    private List<CodeLabel> menuItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Informasi Perizinan");
        recyclerView = (RecyclerView) findViewById(R.id.lv_sub_menu);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        loadMenu();
    }

    private void loadMenu() {
        menuItems = new ArrayList<>();
        // Each entry pairs a drawable id with a label; the labels must match the switch cases in
        // onMenuItemClick exactly, or a tap does nothing.
        menuItems.add(new CodeLabel(R.drawable.ic_new_mpp, "Mal Pelayanan Publik"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_izin_usaha, "Informasi Izin Usaha"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_sippinter, "SIPPINTER"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_izin_dispensasi, "Izin Dispensasi Jalan Masuk Kota"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_car_free_day, "Izin Solo Car Free Day"));
        menuItems.add(new CodeLabel(R.drawable.ic_new_admin_kependudukan, "Administrasi Kependudukan"));

        adapter = new SubMenuAdapter(menuItems, this);
        recyclerView.setAdapter(adapter);
        // The adapter was just built from the complete list, so this refresh has no further rows
        // to show.
        adapter.notifyDataSetChanged();
    }

    // Offers to open the Play Store page of an app that is not installed
    public void showInstallDialog(String appName, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Install");
        builder.setMessage("Apakah anda akan menginstall " + appName + "?");
        builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A market: URI with the package id opens that app's store listing; the negative
                // button only cancels the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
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

    @Override
    public void onMenuItemClick(CodeLabel item) {
        Intent intent;
        // A switch on a String compares with equals, so any change to a label in loadMenu must be
        // mirrored here.
        switch (item.getLabel()) {
            case "Informasi Izin Usaha":
                startActivity(new Intent(getApplicationContext(), JenisIzinActivity.class));
                break;
            case "Administrasi Kependudukan":

                PackageManager manager1 = getPackageManager();
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, and that case leads to the install offer.
                    intent =
                            manager1.getLaunchIntentForPackage("id.go.surakarta.dispendukcapil." +
                                    "dukcapildalamgenggaman");
                    if (intent == null) {
                        showInstallDialog("Dukcapil dalam Genggaman",
                                "id.go.surakarta.dispendukcapil.dukcapildalamgenggaman");
                    } else {
                        // The launcher category makes the started intent match the one the home
                        // screen would use.
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
                break;
            case "Izin Solo Car Free Day":
                PackageManager manager2 = getPackageManager();
                try {
                    intent = manager2.getLaunchIntentForPackage("io.dishub.scfd");
                    if (intent == null) {
                        showInstallDialog("Perijinan Elektronik Solo Car Free Day",
                                "io.dishub.scfd");
                    } else {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }

                break;
            case "SIPPINTER":
                PackageManager manager = getPackageManager();
                try {
                    intent = manager.getLaunchIntentForPackage("com.sippinter.solo");
                    if (intent == null) {
                        showInstallDialog("SIPPINTER", "com.sippinter.solo");
                    } else {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
                break;
            case "Mal Pelayanan Publik":
                // This entry and "Informasi Izin Usaha" open screens inside this app rather than
                // external apps.
                startActivity(new Intent(getApplicationContext(), PilihKategoriAntrianActivity
                        .class));
                break;
            case "Izin Dispensasi Jalan Masuk Kota":
                PackageManager manager3 = getPackageManager();
                try {
                    intent = manager3.getLaunchIntentForPackage("com.example.dispensasi.app");
                    if (intent == null) {
                        showInstallDialog("SI DJAKA", "com.example.dispensasi.app");
                    } else {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }
                break;
        }
    }
}
