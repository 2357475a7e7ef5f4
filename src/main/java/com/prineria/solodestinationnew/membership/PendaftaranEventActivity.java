/*
 * Collects an event registration form, stores every answer in local preferences through AppUtils
 * and moves on to hotel room selection. onCreate wires the views, tracks the chosen bank in
 * bankId, prefills the birth date with today and limits the multi-select stay calendar to the
 * range from today to one year ahead. The birth date field opens a DatePickerDialog through
 * showDialog(999) and onCreateDialog, and its listener writes the picked date back through
 * showDate. The register button saves whatever the fields hold when it is tapped, with no checks.
 */
package com.prineria.solodestinationnew.membership;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.prineria.solodestinationnew.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

import unnamed.AppUtils;

public class PendaftaranEventActivity extends AppCompatActivity {

    private EditText nameField, birthDateField, memberNumberField, positionField, birthplaceField, phoneField;
    private TextView registrationNumber,emailField;
    private CheckBox feeCheckBox;
    private ToggleSwitch genderToggle, statusToggle;
    private Button registerButton;
    /**
     * year, month and day hold today's date, with a 0-based month, and seed the birth date dialog;
     * bankId stays 0 until a bank radio button is checked.
     */
    private int year, month, day,bankId=0;
    private Calendar calendar;
    private CalendarPickerView datePicker;
    private RadioGroup bankGroup;
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendaftaran_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Formulir Pendaftaran ");

        nameField = (EditText) findViewById(R.id.et_nama);
        birthDateField = (EditText) findViewById(R.id.et_tanggal_lahir);
        registrationNumber = (TextView) findViewById(R.id.nomor_reg);
        memberNumberField = (EditText) findViewById(R.id.et_nomor_anggota);
        positionField = (EditText) findViewById(R.id.et_jabatan);
        birthplaceField = (EditText) findViewById(R.id.et_tempat_lahir);
        phoneField = (EditText) findViewById(R.id.et_nomor_telepon);
        feeCheckBox = (CheckBox) findViewById(R.id.chk_biaya);
        genderToggle = (ToggleSwitch) findViewById(R.id.toggleJK);
        statusToggle = (ToggleSwitch) findViewById(R.id.toggle_status);
        datePicker = (CalendarPickerView) findViewById(R.id.date_picker);
        emailField = (EditText) findViewById(R.id.et_email);
        registerButton = (Button) findViewById(R.id.btn_register);
        bankGroup = (RadioGroup) findViewById(R.id.radio_grup_rekening);
        bankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the two bank radio buttons to ids 1 and 2; any other checked id leaves
                // bankId at its previous value.
                switch (checkedId){
                    case R.id.radio_bank_jateng : bankId = 1;
                        break;
                    case R.id.radio_bank_mandiri : bankId = 2;
                        break;
                    default:
                        break;
                }
            }
        });

        Date today = new Date();

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // After today's fields are captured, calendar is moved one year ahead and used only as the
        // end of the stay calendar's range.
        calendar.add(Calendar.YEAR,1);

        // The shown registration number is the nikPendaftar extra, which is also saved as
        // kadin_nik; both are null when the extra is absent.
        final String nik = getIntent().getStringExtra("nikPendaftar");
        // These values are only logged; register reads the toggles again when it is tapped.
        int positionStatus = statusToggle.getCheckedTogglePosition()+1;
        int positionJK = genderToggle.getCheckedTogglePosition();

        Log.d("Pendaftaran", "positionStatus: " + positionStatus);
        Log.d("Pendaftaran", "positionJK: " + positionJK);

        registrationNumber.setText(nik);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is read at tap time. Status is stored as toggle position plus one,
                // while gender keeps the raw position, so the first option of each saves 1 and 0
                // respectively.
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_nik",nik);
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_kta",memberNumberField.getText().toString());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_nama",nameField.getText().toString());
                AppUtils.saveInt(PendaftaranEventActivity.this,"kadin_status",statusToggle.getCheckedTogglePosition()+1);
                AppUtils.saveInt(PendaftaranEventActivity.this,"kadin_jenis_kel",genderToggle.getCheckedTogglePosition());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_tmpt_lahir",birthplaceField.getText().toString());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_tgl_lahir",birthDateField.getText().toString());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_nomor_hp",phoneField.getText().toString());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_email",emailField.getText().toString());
                AppUtils.saveString(PendaftaranEventActivity.this,"kadin_jabatan",positionField.getText().toString());
                AppUtils.saveInt(PendaftaranEventActivity.this,"kadin_bank_id",bankId);
                // The stay length is the number of dates picked on the calendar, not a span
                // between them: picking three separate days saves 3.
                AppUtils.saveInt(PendaftaranEventActivity.this,"kadin_lama_tinggal",datePicker.getSelectedDates().size());
                // The answers reach the next screen only through the saved preferences; this
                // intent carries no extras.
                startActivity(new Intent(PendaftaranEventActivity.this, PilihRoomHotelActivity.class));
            }
        });

        // The keyboard is suppressed while the field still handles the touch itself, so the click
        // listener below still fires and opens the date dialog.
        birthDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               int inType = birthDateField.getInputType(); // backup the input type
                birthDateField.setInputType(InputType.TYPE_NULL); // disable soft input
                birthDateField.onTouchEvent(event); // let the field handle the touch
                birthDateField.setInputType(inType); // restore input type
                return true; // consume the touch event
            }
        });

        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        // Prefills the field with today's date; the +1 turns Calendar's 0-based month into the
        // usual 1 to 12.
        showDate(year, month + 1, day);

        // The fee box cannot be changed by the user.
        feeCheckBox.setEnabled(false);

        /*
         * Display multiple selection calendar
        */
        datePicker.init(today, calendar.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE);

        // A selection only toasts its day, 1-based month and year and logs the count; register
        // reads the selected dates again when tapped.
        datePicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String formatter = cal.get(Calendar.DAY_OF_MONTH)+" "+(cal.get(Calendar.MONTH)+1)+" "+cal.get(Calendar.YEAR);
                Toast.makeText(PendaftaranEventActivity.this,formatter,Toast.LENGTH_SHORT).show();
                Log.d("Pendaftaran", "sizeMultiDate: " + datePicker.getSelectedDates().size());
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

    }


    /**
     * Opens the same birth date dialog as a tap on the field and shows a short toast.
     */
    public void setDate(View view) {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    /**
     * Writes year-month-day with no zero padding, so month 3 and day 7 appear as -3-7 rather than
     * -03-07.
     */
    private void showDate(int year, int month, int day) {
        birthDateField.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here, acting like back; other items go to the default
        // handling.
        if (item.getItemId() != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
