/*
 * Shows magazines matching a search keyword as a card grid. onCreate reads the keyword from the
 * "keyword" extra, which ListMagzActivity's search box supplies, and POSTs it as the "search" form
 * field to a fixed endpoint through the shared Volley queue. The plain-text response is parsed as
 * JSON, and its "result" array becomes Magazine objects. showResults then adds one ResultCard per
 * entry, and tapping a card opens its link in an external app.
 */
package com.prineria.solodestinationnew.magz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonHelper;
import unnamed.Magazine;
import com.android.volley.Request;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

public class SearchResultMagzActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the intent's extras; card taps later write "idGal" into that bundle.
     */
    Bundle extras = new Bundle();

    String keyword;

    private List<Card> cards;
    private CardGridView gridView;
    private CardGridArrayAdapter adapter;

    private ProgressDialog progressDialog;
    private ProgressBar loader;

    private List<Magazine> results;
    private List<Magazine> pendingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_magz);

        getSupportActionBar().setTitle("Hasil Pencarian");

        extras = getIntent().getExtras();
        // The activity must be started with extras, or getExtras returns null and this line
        // throws; a missing "keyword" gives null.
        keyword = extras.getString("keyword");
        Log.d("Magz", "Keyword : " + keyword);

        getSupportActionBar().setTitle("Hasil Pencarian");

        gridView    = (CardGridView) findViewById(R.id.grid);
        loader      = (ProgressBar) findViewById(R.id.loader);

        cards       = new ArrayList<>();
        results     = new ArrayList<>();
        pendingList = new ArrayList<>();

        // Non-cancellable, so the user waits for the success or error callback to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        // Only queues the request; its callback runs later on the main thread, after the adapter
        // below is created.
        requestResults("http://api.magazine-portal.example/index.php?mod=m.services&sub=Emagazine&&act=view&typ=html&lang=id");

        adapter = new CardGridArrayAdapter(this, cards);
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(gridView);
        gridView.setExternalAdapter(animAdapter, adapter);
    }

    private void requestResults(String url){
        // StringRequest, unlike JsonObjectRequest, sends the map from getParams as a form-encoded
        // POST body; the reply is parsed into JSON by hand below.
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("SearchMagzActivity", "getList : " + response);
                // Dismissed first so the dialog closes even when parsing fails.
                progressDialog.dismiss();

                try {
                    // A body that is not a JSON object, or that lacks a "result" array, throws
                    // JSONException and reaches the toast below, leaving the grid empty.
                    JSONObject newResponse = new JSONObject(response);
                    AppUtils.logMessage("SearchMagzActivity.getList", "onResponse : length array " + newResponse.getJSONArray("result").length());
                    results = JsonHelper.getMagazines(newResponse.getJSONArray("result"));

                    showResults(results);

                } catch (JSONException e) {
                    AppUtils.logMessage("SearchMagzActivity", "getList : " + e);
                    Toast.makeText(SearchResultMagzActivity.this, "Gagal memuat hasil pencarian", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(SearchResultMagzActivity.this, error);
                progressDialog.dismiss();

            }
                    }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("search", keyword);
                AppUtils.logMessage("Magz", "Keyword : " + keyword);

                return param;
            }
        };
        // Tagged with the activity name on the shared queue.
        BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "SearchMagzActivity");
        // Shown after queuing; both callbacks run later and dismiss it.
        progressDialog.show();
    }

    /**
     * Appends one card per result in order and keeps earlier cards, so each call adds to the grid
     * rather than replacing it.
     */
    protected void showResults(List<Magazine> results){
        for (int i = 0; i < results.size(); i++){
            cards.add(new ResultCard(this, results.get(i).getId(), results.get(i).getTitle(), results.get(i).getEdition(), results.get(i).getCoverUrl(), results.get(i).getLink()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the link to any app registered for ACTION_VIEW; with none installed, startActivity
     * throws ActivityNotFoundException.
     */
    private void openUrl(String link){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
    }

    /**
     * Grid card for one search hit, built from the same item layout as the list screen's cards.
     */
    class ResultCard extends Card {
        private String magzId;
        private String title;
        private String edition;
        private String coverUrl;
        private String link;

        public ResultCard(Context context, String magzId, String title, String edition, String coverUrl, String link) {
            super(context, R.layout.item_card_grid_gallery_magz);

            this.magzId = magzId;
            this.title = title;
            this.edition = edition;
            this.coverUrl = coverUrl;
            this.link = link;

            // Click handling is bound at construction, so every card is tappable.
            bindClick();
        }

        public void bindClick(){
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Overwrites "idGal" in the activity's bundle with the tapped id each time.
                    extras.putString("idGal", magzId);

                    String link = ResultCard.this.link;
                    openUrl(link);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view){
            super.setupInnerViewElements(viewGroup, view);

            ImageView imgMagzCover = (ImageView) view.findViewById(R.id.magz_cover);
            final ProgressBar loader = (ProgressBar) view.findViewById(R.id.loader);
            TextView txtMagzTitle = (TextView) view.findViewById(R.id.magz_title);
            final TextView txtMagzEdition = (TextView) view.findViewById(R.id.magz_edition);

            txtMagzTitle.setText(title);
            txtMagzEdition.setText(edition);

            // The listener toggles this card's own spinner: shown when loading starts, hidden on
            // completion and on failure, so a bad cover URL still clears it.
            ImageLoader.getInstance().displayImage(coverUrl, imgMagzCover, BaseApplication.getDefaultImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    loader.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loader.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    loader.setVisibility(View.VISIBLE);
                }
            });

        }
    }

}
