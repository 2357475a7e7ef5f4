/*
 * Shows the activity_papan layout and nothing more; the screen loads no data and handles no input.
 */
package com.prineria.solodestinationnew.dashboard.papan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prineria.solodestinationnew.R;

public class PapanActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papan);
    }
}
