/*
 * Shows a placeholder layout whose only button takes the user back, as the system Back key would.
 */
package com.prineria.solodestinationnew.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.prineria.solodestinationnew.R;

public class UnderBuildActivity extends AppCompatActivity {
    Button backButton;

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_under_build);

        backButton = (Button) findViewById(R.id.btn_kembali);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed runs the default back handling, which finishes this activity.
                onBackPressed();
            }
        });
    }
}
