/*
 * Shows a grid of magazine cards fetched from a remote list endpoint, with a search box in the
 * action bar. onCreate builds the views and a non-cancellable progress dialog, queues a GET
 * request on the application's shared Volley queue, and then attaches the card adapter. The
 * response handler parses the "result" array into Magazine objects, and showList turns each one
 * into a MagzCard. Tapping a card opens the magazine's link in whatever app handles it. Submitting
 * a search launches SearchResultMagzActivity with the query as the "keyword" extra, and onDestroy
 * cancels the pending request and closes the dialog.
 */
package com.prineria.solodestinationnew.magz;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.Magazine;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import unnamed.TableHelper;
import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

public class ListMagzActivity extends AppCompatActivity {

    Bundle extras = new Bundle();

    SearchView searchView;

    /**
     * Backing list of the grid adapter; showList appends to it and then notifies the adapter, so
     * the adapter must wrap this same list instance.
     */
    private List<Card> cards;
    private CardGridView gridView;
    private CardGridArrayAdapter adapter;

    private ProgressDialog progressDialog;
    private ProgressBar loader;
    /**
     * Kept so onDestroy can cancel the request if it is still in flight.
     */
    private JsonObjectRequest listRequest;

    private List<Magazine> magzList;
    private List<Magazine> pendingList;

    TableHelper dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_magz);

        getSupportActionBar().setTitle("Majalah Solo Berseri");

        gridView    = (CardGridView) findViewById(R.id.grid);
        loader      = (ProgressBar) findViewById(R.id.loader);

        cards       = new ArrayList<>();
        magzList    = new ArrayList<>();
        pendingList = new ArrayList<>();

        // Non-cancellable, so the user waits until either the success or the error callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        dataManager = new TableHelper(this);

        // The request is only queued here; Volley delivers the response later on the main thread,
        // after onCreate has returned, so the adapter created below already exists when showList
        // calls notifyDataSetChanged.
        loadMagz();

        adapter = new CardGridArrayAdapter(this, cards);
        // Wraps the cards adapter so items swing in from the bottom as they appear; the grid is
        // given both the animated wrapper and the inner adapter.
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(gridView);
        gridView.setExternalAdapter(animAdapter, adapter);
    }

    private void loadMagz(){
        requestList(ApiUrls.getMagazineListUrl());
    }

    private void requestList(String url){
        // GET with no body; the success listener expects an object holding a "result" array, while
        // transport or HTTP failures go to the error listener.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("ListMagzActivity", "getListImage : " + response.toString());
                // Dismissed before parsing so the dialog closes whether parsing succeeds or
                // throws.
                progressDialog.dismiss();

                try {
                    AppUtils.logMessage("ListMagzActivity.getListImage", "onResponse : length array " + response.getJSONArray("result").length());
                    // Replaces magzList with the parsed list; a missing or non-array "result" key
                    // throws JSONException and lands in the catch with a toast, leaving the grid
                    // empty.
                    magzList = JsonHelper.getMagazines(response.getJSONArray("result"));

                    showList(magzList);

                } catch (JSONException e) {
                    AppUtils.logMessage("ListMagzActivity", "getListImage : " + e);
                    AppUtils.showShortToast(ListMagzActivity.this, "Gagal memuat daftar majalah");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(ListMagzActivity.this, error);
                progressDialog.dismiss();
            }
        });
        // Tagged with the activity name on the shared queue.
        BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "ListMagzActivity");
        listRequest = jsObjRequest;
        // Shown after queuing; both callbacks run later on the main thread, so dismiss cannot run
        // before show.
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // After cancel, Volley delivers neither callback, so no handler touches the dialog or
        // adapter of a destroyed activity.
        if (listRequest != null) {
            listRequest.cancel();
        }
        // Dismissing a still-showing dialog before destruction avoids Android's leaked-window
        // error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Appends one card per magazine in list order without clearing earlier cards; for example, two
     * calls with three magazines each leave six cards.
     */
    protected void showList(List<Magazine> listMagz){
        for (int i = 0; i < listMagz.size(); i++){
            cards.add(new MagzCard(this, listMagz.get(i).getId(), listMagz.get(i).getTitle(), listMagz.get(i).getEdition(), listMagz.get(i).getCoverUrl(), listMagz.get(i).getLink()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the link to any app registered for ACTION_VIEW on that URI, such as a browser; if none
     * is installed, startActivity throws ActivityNotFoundException.
     */
    private void openUrl(String link){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
    }

    /**
     * Grid card holding one magazine's display fields; the layout is filled in
     * setupInnerViewElements when the grid shows the card.
     */
    class MagzCard extends Card {
        private String magzId;
        private String title;
        private String edition;
        private String coverUrl;
        private String link;

        public MagzCard(Context context, String magzId, String title, String edition, String coverUrl, String link) {
            super(context, R.layout.item_card_grid_gallery_magz);

            this.magzId = magzId;
            this.title = title;
            this.edition = edition;
            this.coverUrl = coverUrl;
            this.link = link;

            // Registers the click listener during construction, so every card is clickable from
            // creation.
            bindClick();
        }

        public void bindClick(){
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Records the tapped id in the activity's shared extras bundle; each tap
                    // overwrites the previous value.
                    extras.putString("idGal", magzId);

                    String link = MagzCard.this.link;
                    openUrl(link);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view){
            super.setupInnerViewElements(viewGroup, view);

            // These views come from item_card_grid_gallery_magz, the layout passed to the Card
            // constructor.
            ImageView imgMagzCover = (ImageView) view.findViewById(R.id.magz_cover);
            final ProgressBar loader = (ProgressBar) view.findViewById(R.id.loader);
            TextView txtMagzTitle = (TextView) view.findViewById(R.id.magz_title);
            final TextView txtMagzEdition = (TextView) view.findViewById(R.id.magz_edition);

            txtMagzTitle.setText(title);
            txtMagzEdition.setText(edition);

            // Loads the cover asynchronously; the listener shows this card's own spinner while
            // loading and hides it on both success and failure, so a broken URL still clears the
            // spinner.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The Up arrow behaves like the system Back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            // Consumed without further action because the search item's action view handles the
            // input itself.
            case R.id.action_search:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu's search item must declare a SearchView action view, otherwise the cast fails
        // or the next line hits a null view.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Cari Edisi Majalah");
        // Lets the expanded search box take the full action bar width instead of the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Opens the results screen with the typed text; returning false leaves SearchView
                // free to run its default submit handling as well.
                startActivity(new Intent(ListMagzActivity.this, SearchResultMagzActivity.class).putExtra("keyword", s));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone does nothing; the search runs only on submit.
                return false;
            }
        });
        return true;
    }
}
