package com.prineria.solodestinationnew.rri;

import android.app.ListActivity;
import android.os.Bundle;

import com.prineria.solodestinationnew.R;

import unnamed.DialogListAdapter;
import unnamed.DialogConfig;

public class RRITweetActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rritweet);

        DialogConfig config = new DialogConfig.Builder()
                .setTag("dialog_rriska")
                .build();
        setListAdapter(new DialogListAdapter.Builder(this)
                .setConfig(config).build());
    }

}
