/*
 * Lists virtual-tour panoramas in an animated card grid. onCreate sets up the toolbar and the
 * grid, and chains a CardGridArrayAdapter inside a SwingBottomInAnimationAdapter. It then calls
 * loadVrGallery, which reads a raw JSON resource, turns each entry of its "result" array into a
 * PanoCard and notifies the adapter. The cards list is shared by the adapter and loadVrGallery, so
 * cards must be appended to that same list object and followed by notifyDataSetChanged. Reaching
 * the bottom of the grid raises a page counter, guarded by the loading and lastPage flags.
 */
package com.prineria.solodestinationnew.vr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.helper.UnderBuildActivity;
import com.prineria.solodestinationnew.utils.CoreNative;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import unnamed.Analytics;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

public class VRGalleryActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    /**
     * Built over the same cards list that loadVrGallery fills; the adapter keeps that reference,
     * so the list must not be replaced by a new object.
     */
    private CardGridArrayAdapter adapter;
    private CardGridView gridView;
    private ProgressBar loader;
    private List<Object> items;
    private List<Card> cards ;
    private ProgressBar progressSpinner;
    /**
     * Last first-visible position reported by onScroll.
     */
    private int firstVisibleItem;

    /**
     * While loading or lastPage is true, onScroll does not advance the page; page starts at 0 and
     * only nextPage raises it.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    private int page = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_gallery);
        // Enter animations are skipped on old SDKs; onPause plays the reverse pair under the
        // same condition.
        if (!AppUtils.isOldSdk)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Analytics.trackScreen("VRGalleryActivity");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle(R.string.txt_virtual_tour);
        getSupportActionBar().setSubtitle("Technical Preview");
        gridView = (CardGridView) findViewById(R.id.grid);
        // The empty view is shown while the grid has no cards, for example when the JSON fails to
        // parse.
        gridView.setEmptyView(findViewById(android.R.id.empty));
        loader = (ProgressBar) findViewById(R.id.loader);
        cards = new ArrayList<Card>();
        items = new ArrayList<Object>();
        // The activity itself receives scroll events so it can tell when the last item comes into
        // view.
        gridView.setOnScrollListener(VRGalleryActivity.this);

        // Bind a general adapter
        adapter = new CardGridArrayAdapter(VRGalleryActivity.this, cards);
        // Wrap adapter with Animation adapter
        AnimationAdapter animSet = new SwingBottomInAnimationAdapter(adapter);
        // Set animSet's abslistview. This sets listener on grid
        animSet.setAbsListView(gridView);
        // Assign adapter to grid
        gridView.setExternalAdapter(animSet, adapter);
        // Runs synchronously on the main thread, so the grid is filled before onCreate returns.
        loadVrGallery();
    }

    /**
     * One grid card per panorama; it holds the id, image URL and title used both when the card is
     * bound and by the click handler.
     */
    class PanoCard extends Card {

        private String title;
        private String imageUrl;
        private int panoId;

        /**
         * The click listener is attached in the constructor, so every card responds to taps
         * without a separate setup call.
         */
        public PanoCard(Context context, int id, String photo, String titlePano) {
            super(context, R.layout.item_card_grid_vr_gallery);
            this.panoId = id;
            this.imageUrl = photo;
            this.title = titlePano;
            bindClickListener();
        }

        public void bindClickListener(){
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Ambil data yang dibutuhkan
                    Bundle extras = new Bundle();
                    extras.putInt("id", panoId);
                    extras.putString("img", imageUrl);
                    extras.putString("title", title);
                    startActivity(new Intent(VRGalleryActivity.this, UnderBuildActivity.class));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);

            final ImageView thumbPano = (ImageView) view.findViewById(R.id.thumb_vr_gallery);
            // This local loader belongs to the card layout and hides the activity's loader field
            // inside this method.
            final ProgressBar loader = (ProgressBar) view.findViewById(R.id.loader);
            final TextView titlePano = (TextView) view.findViewById(R.id.pano_title);
            ImageLoader.getInstance().displayImage(imageUrl, thumbPano, BaseApplication.getDefaultImageOptions(),
                    new SimpleImageLoadingListener(){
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
            titlePano.setText(title);
        }
    }


    /**
     * Reads the whole resource into memory one byte at a time, then parses it. An IOException
     * while reading is printed, and parsing still runs on whatever bytes were read.
     */
    public void loadVrGallery() {
        // Load json dari local menggunakan buffer
        InputStream inputStream = this.getResources().openRawResource(R.raw.json_vr_gallery);
        // Holds the raw bytes; toString decodes them with the platform default charset.
        ByteArrayOutputStream jsonObject = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                jsonObject.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Each "result" entry must carry vr_gallery_id, vr_gallery_photo and title_pano. A
            // missing key throws JSONException, which ends the loop but keeps the cards already
            // added and skips notifyDataSetChanged. For example, if entry 2 of 5 lacks title_pano,
            // cards 0 and 1 are in the list but the adapter is not told about them.
            JSONObject dataJson = new JSONObject(jsonObject.toString());
            JSONArray sourcesArray = dataJson.getJSONArray("result");
            for (int j = 0; j < sourcesArray.length(); j++){
                JSONObject sourceobject = sourcesArray.getJSONObject(j);
                cards.add(new PanoCard(this, sourceobject.getInt("vr_gallery_id"), CoreNative.b(sourceobject.getString("vr_gallery_photo")), sourceobject.getString("title_pano")));
            }
            adapter.notifyDataSetChanged();
        }catch (JSONException e) {
            AppUtils.logMessage("JSONHelper", "getVRGallery : "+e.getMessage());
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The end is reached when the first visible index plus the visible count equals the total,
        // for example 6 + 4 == 10. The totalItemCount check stops an empty grid (0 + 0 == 0) from
        // counting as the end.
        if (firstVisibleItem+visibleItemCount == totalItemCount) {
            if(totalItemCount!=0)
                if (!loading && !lastPage) {
                    nextPage();
                }
        }
    }

    /**
     * Advances the page counter by one.
     */
    private void nextPage() {
        page++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate and acts as back; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the reverse transition when leaving, mirroring the one in onCreate.
        if (!AppUtils.isOldSdk)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
