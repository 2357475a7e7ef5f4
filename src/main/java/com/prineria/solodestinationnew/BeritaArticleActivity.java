/*
 * Lists the articles of one RSS feed. onCreate wires a RecyclerView to an adapter over the
 * articles list, then loadFeed fetches the URL from the "rss" extra through the shared Volley
 * queue. On success, parseFeed turns the XML into NewsItem objects, which are appended to that
 * same list before the adapter is told to redraw. On failure the loader is hidden and the error is
 * shown.
 */
package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.NewsArticleAdapter;
import unnamed.NewsItem;

/**
 * Written for the build from its callers (the activity was missing): MenuLayananPublicActivity starts it
 * with "rss", the feed URL of one news source; it lists the feed's articles (NewsArticleAdapter), whose
 * tap opens DetailBeritaActivity.
 */
public class BeritaArticleActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar loader;
    /**
     * Handed to the adapter in onCreate and filled later in place by addAll, so the adapter has to
     * be notified after each change.
     */
    private List<NewsItem> articles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_article);
        getSupportActionBar().setTitle("Berita");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_berita);
        loader = findViewById(R.id.loader);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NewsArticleAdapter(articles, this));

        loadFeed(getIntent().getStringExtra("rss"));
    }

    private void loadFeed(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the views can be changed here
                // directly.
                loader.setVisibility(View.GONE);
                articles.addAll(parseFeed(response));
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.setVisibility(View.GONE);
                AppUtils.showRequestError(BeritaArticleActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, "BeritaArticleActivity");
    }

    /** The items of an RSS 2.0 feed: title, link, pubDate, description, content:encoded and an image. */
    static List<NewsItem> parseFeed(String xml) {
        List<NewsItem> items = new ArrayList<>();
        // Uses the XML parser so that namespaced tags such as content:encoded and media:content
        // keep their prefixes and can be selected.
        Document feed = Jsoup.parse(xml, "", Parser.xmlParser());
        // Locale.US keeps the English day and month names of RFC 822 dates parseable whatever the
        // device language.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        for (Element entry : feed.select("item")) {
            NewsItem item = new NewsItem();
            item.setTitle(entry.select("title").text());
            item.setLink(entry.select("link").text());
            item.setDescription(entry.select("description").text());
            // Jsoup writes a namespace prefix with a pipe. When the item has no content:encoded,
            // the description stands in as the content.
            Element content = entry.selectFirst("content|encoded");
            item.setContent(content != null ? content.text() : item.getDescription());
            // The image source is chosen in this order: the first enclosure or media element with
            // a url attribute, otherwise the first img with a src inside the content HTML,
            // otherwise null.
            Element enclosure = entry.selectFirst("enclosure[url], media|content[url], media|thumbnail[url]");
            if (enclosure != null) {
                item.setImage(enclosure.attr("url"));
            } else {
                Element img = Jsoup.parse(item.getContent()).selectFirst("img[src]");
                item.setImage(img != null ? img.attr("src") : null);
            }
            try {
                item.setDate(rfc822.parse(entry.select("pubDate").text()));
            } catch (ParseException e) {
                // A missing or malformed pubDate falls back to the current time and the item is
                // still kept. When the tag is absent, select().text() gives an empty string, which
                // fails to parse.
                item.setDate(new Date());
            }
            items.add(item);
        }
        return items;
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
