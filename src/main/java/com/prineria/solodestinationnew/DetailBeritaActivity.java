package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.prineria.solodestinationnew.radioanak.ShowWebActivity;

/**
 * Written for the build from its callers (the activity was missing): NewsArticleAdapter starts it with
 * "title", "content", "link" and "desc" of one article; it shows the article, and its button opens the
 * original page in ShowWebActivity ("link_berita").
 */
public class DetailBeritaActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita);
        getSupportActionBar().setTitle("Berita");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Bundle extras = getIntent().getExtras();
        String content = extras.getString("content");
        ((TextView) findViewById(R.id.txt_judul_berita)).setText(extras.getString("title"));
        ((WebView) findViewById(R.id.wv_isi_berita)).loadDataWithBaseURL(extras.getString("link"),
                content == null || content.isEmpty() ? extras.getString("desc") : content, "text/html", "UTF-8", null);

        Button original = findViewById(R.id.btn_baca_berita);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DetailBeritaActivity.this, ShowWebActivity.class)
                        .putExtra("link_berita", extras.getString("link")));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
