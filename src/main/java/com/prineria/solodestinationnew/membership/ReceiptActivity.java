/*
 * Shows a registration summary built from registrant details stored in preferences and from the
 * room name and price passed in the intent. It computes a total from the stay length times the
 * room price, a fixed fee of 500000 and a random three-digit code. The done button returns to
 * AutentikasiPendaftar, clearing the screens above it.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.Random;

import unnamed.AppUtils;

public class ReceiptActivity extends AppCompatActivity {

    // deklarasi variable
    RobotoTextView registrantNameText;
    TextView registrantNikText;
    TextView nameText;
    TextView positionText;
    TextView hotelText;
    TextView roomTypeText;
    TextView stayLengthText;
    TextView hotelCostText;
    TextView registrationFeeText;
    TextView uniqueCodeText;
    TextView totalCostText;
    TextView emailText;
    Button doneButton;
    /**
     * Replaced in onCreate by the launching intent's extras, which must contain "hargaRoom".
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);


        // Enable action bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Change action bar text
        getSupportActionBar().setTitle("Informasi Pendaftaran Rapimnas KADIN");

        extras = getIntent().getExtras();

        registrantNameText = (RobotoTextView) findViewById(R.id.text_nama_pendaftar);
        registrantNikText = (TextView) findViewById(R.id.text_nik_pendaftar);
        nameText = (TextView) findViewById(R.id.text_nama);
        positionText = (TextView) findViewById(R.id.text_jabatan);
        hotelText = (TextView) findViewById(R.id.text_hotel);
        roomTypeText = (TextView) findViewById(R.id.text_tipe_kamar);
        stayLengthText = (TextView) findViewById(R.id.text_lama_menginap);
        hotelCostText = (TextView) findViewById(R.id.text_biaya_hotel);
        registrationFeeText = (TextView) findViewById(R.id.text_biaya_pendaftaran);
        uniqueCodeText = (TextView) findViewById(R.id.text_kode_unik);
        totalCostText = (TextView) findViewById(R.id.text_total_biaya);
        emailText = (TextView) findViewById(R.id.text_email_pendaftar);
        doneButton = (Button) findViewById(R.id.btn_selesai);

        // Registrant fields come from stored preferences, while the room name and price come from
        // the intent.
        registrantNameText.setText(AppUtils.loadString(this, "kadin_nama"));
        nameText.setText(AppUtils.loadString(this, "kadin_nama"));
        registrantNikText.setText(AppUtils.loadString(this, "kadin_nik"));
        positionText.setText(AppUtils.loadString(this, "kadin_jabatan"));
        roomTypeText.setText(getIntent().getStringExtra("namaRoom"));
        stayLengthText.setText(String.valueOf(AppUtils.loadInt(this, "kadin_lama_tinggal")));
        emailText.setText(AppUtils.loadString(this, "kadin_email"));

        int lengthStay = AppUtils.loadInt(this, "kadin_lama_tinggal");
        // The price arrives as a string. A null or non-numeric value throws here and stops the
        // screen from starting.
        Double price = Double.valueOf(extras.getString("hargaRoom"));
        Double accommodationCost = lengthStay * price;
        hotelCostText.setText(AppUtils.formatCurrencyPlain(price));
        registrationFeeText.setText(AppUtils.formatCurrencyPlain(500000.0));
        Random rand = new Random();;
        // nextInt(900) gives 0 to 899, so the code always falls in 100 to 999. It is drawn again
        // each time onCreate runs, including after the activity is recreated.
        int uniqueCode = rand.nextInt(900) + 100;
        uniqueCodeText.setText(String.valueOf(uniqueCode));
        // For example, 2 nights at 750000 gives 1500000. Adding the 500000 fee makes 2000000, and
        // adding a code of 437 gives 2000437.
        Double totalCost = accommodationCost + 500000.0;
        totalCost = totalCost + uniqueCode;
        totalCostText.setText(AppUtils.formatCurrencyPlain(totalCost));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP returns to an existing AutentikasiPendaftar instance
                // and closes the screens above it, including this receipt.
                startActivity(new Intent(ReceiptActivity.this, AutentikasiPendaftar.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
