/*
 * Shows a paged list of playlist videos fetched as JSON over the network. onCreate builds the card
 * list and adapter chain, then fetchVideos queues a GET request. The response handler reads each
 * item's "snippet" into AddressRecord holders, which addVideoCards turns into VideoCard entries
 * before notifying the adapter. pageToken, loading and lastPage are shared between fetchVideos and
 * onScroll: a fetch sets loading, and the response clears it and either stores the next token or
 * sets lastPage. Reaching the bottom queues the next page only when neither flag blocks it, and
 * tapping a card opens YoutubeVideoActivity with the video's fields as extras.
 */
package com.prineria.solodestinationnew.youtube;

import android.content.Context;
import android.content.Intent;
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
import com.prineria.solodestinationnew.utils.CoreNative;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressRecord;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.squareup.picasso.Picasso;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PlayListActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    private CardListView listView;
    private ProgressBar loader;
    /**
     * The adapter holds this list; cards are only ever appended to it, so earlier pages stay
     * visible.
     */
    private List<Card> items ;
    /**
     * Scratch list for one response; it is cleared before each page is parsed.
     */
    private List<AddressRecord> videos;
    private CardArrayAdapter adapter;
    private ProgressBar progressSpinner;

    /**
     * loading is true while a request is in flight; lastPage is set once a response lacks
     * nextPageToken; pageToken keeps its initial literal until a response supplies one.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    private String pageToken = "";

    /**
     * Rebuilt on every card click and passed to the video screen.
     */
    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_play_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        listView = (CardListView) findViewById(R.id.listVideo);
        loader = (ProgressBar) findViewById(R.id.loader);
        progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);
        items = new ArrayList<Card>();
        videos = new ArrayList<AddressRecord>();

        listView.setOnScrollListener(PlayListActivity.this);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("Batik Solo TV");

        // Bind a general adapter
        adapter = new CardArrayAdapter(PlayListActivity.this, items);
        // Wrap adapter with Animation adapter
        AnimationAdapter animSet = new SwingBottomInAnimationAdapter(adapter);
        // Set animSet's abslistview. This sets listener on list
        animSet.setAbsListView(listView);
        // Assign adapter to list
        listView.setExternalAdapter(animSet, adapter);
        // Notify adapter
        adapter.notifyDataSetChanged();
        String url = CoreNative.b();
        // Ambil data video
        fetchVideos(url);
    }

    class VideoCard extends Card {
        private String channelId;
        private String channelTitle;
        private String playlistId;
        private String videoId;
        private String videoTitle;
        private String videoDescription;
        private String publishedAt;
        private String thumbnailUrl;

        /**
         * The argument order is channel id, channel title, playlist id, video id, title,
         * description, published date, thumbnail URL; addVideoCards must pass the AddressRecord
         * getters in exactly this order.
         */
        public VideoCard(Context context, String chId, String chTitle, String playId, String vId, String vTitle, String vDesc, String vDate, String thumbUrl) {
            super(context, R.layout.item_list_youtube_video);
            this.channelId = chId;
            this.channelTitle = chTitle;
            this.playlistId = playId;
            this.videoId = vId;
            this.videoTitle = vTitle;
            this.videoDescription = vDesc;
            this.publishedAt = vDate;
            this.thumbnailUrl = thumbUrl;
            bindClickListener();
        }

        public void bindClickListener(){
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // These keys must match the ones YoutubeVideoActivity reads: chid, chtl, vid,
                    // vitl, vides, vpub, vthum and playid.
                    extras = new Bundle();
                    extras.putString("chid", channelId);
                    extras.putString("chtl", channelTitle);
                    extras.putString("vid", videoId);
                    extras.putString("vitl", videoTitle);
                    extras.putString("vides", videoDescription);
                    extras.putString("vpub", publishedAt);
                    extras.putString("vthum", thumbnailUrl);
                    extras.putString("playid", playlistId);
                    startActivity(new Intent(PlayListActivity.this, YoutubeVideoActivity.class).putExtras(extras));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            TextView txtstream = (TextView) view.findViewById(R.id.txtStream_youtube);
            TextView txtOwner = (TextView) view.findViewById(R.id.txtOwner_youtube);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.iconStream_youtube);
            txtstream.setText(videoTitle);
            txtOwner.setText(channelTitle);
            // Display Thumbnail
            Picasso.with(PlayListActivity.this)
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.img_no_photo)
                    .into(imgIcon);
        }
    }

    /**
     * true hides the list and shows the full-screen loader; false does the reverse.
     */
    private void setLoaderVisible(boolean b) {
        listView.setVisibility(b ? View.GONE : View.VISIBLE);
        loader.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This test can be true on many scroll callbacks in a row, but fetchVideos sets loading,
        // so no second request is queued until a response or error arrives. The totalItemCount
        // check keeps an empty list from counting as the end.
        if (firstVisibleItem+visibleItemCount == totalItemCount) {
            if(totalItemCount!=0)
                if (!loading && !lastPage) {
                    loadNextPage();
                }
        }
    }

    private void loadNextPage() {
        // The stored token is appended as a query parameter; for example, token "ABC" adds
        // "&pageToken=ABC".
        String url = CoreNative.b()+"&pageToken="+pageToken;
        fetchVideos(url);
    }


    // Fetch the playlist videos from the given url
    public void fetchVideos(String url){
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,  null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Until a response has stored a token, pageToken is still its initial literal and
                // the full-screen loader is hidden; afterwards only the small spinner is hidden.
                if (pageToken == "")
                    setLoaderVisible(false);
                else
                    progressSpinner.setVisibility(View.GONE);
                loading = false;
                try {
                    // The token is stored before the items are parsed, so paging still advances if
                    // an item later fails to parse.
                    if (response.has("nextPageToken"))
                        pageToken = response.getString("nextPageToken");
                    else
                        lastPage = true;
                    if (videos != null)
                        videos.clear();
                    // An empty items array adds no cards and leaves the adapter untouched.
                    if (response.getJSONArray("items").length() != 0) {
                        JSONArray sourcesArray = response.getJSONArray("items");
                        AppUtils.logMessage("getListVideo", sourcesArray.toString());
                        for (int i = 0; i < sourcesArray.length(); i++) {
                          try {
                            final JSONObject sourceobject = sourcesArray.getJSONObject(i);
                            JSONObject snippet = sourceobject.getJSONObject("snippet");
                            // AddressRecord is used as a holder: value=channelTitle,
                            // label=channelId, street=title, category=playlistId,
                            // city=description, postalCode=publishedAt, country=default thumbnail
                            // URL, region=videoId. addVideoCards reads the fields back by this
                            // mapping.
                            AddressRecord video = new AddressRecord();
                            video.setValue(snippet.getString("channelTitle"));
                            video.setLabel(snippet.getString("channelId"));
                            video.setStreet(snippet.getString("title"));
                            video.setCategory(snippet.getString("playlistId"));
                            video.setCity(snippet.getString("description"));
                            video.setPostalCode(snippet.getString("publishedAt"));
                            video.setCountry(snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url"));
                            video.setRegion(snippet.getJSONObject("resourceId").getString("videoId"));
                            videos.add(video);
                          } catch (JSONException e) {
                            // An item with a missing field is skipped; the rest of the page is kept.
                            AppUtils.logMessage("JSONException", e.toString());
                          }
                        }
                        // Add video cards
                        addVideoCards(videos);
                    }
                } catch (JSONException e) {
                    // A response without a readable items array adds no videos from that page.
                    AppUtils.logMessage("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Mirrors the success path: it hides the matching indicator and clears loading so
                // a later scroll can try again; lastPage and pageToken are unchanged.
                AppUtils.showShortToast(PlayListActivity.this.getApplicationContext(), "Data Tidak ditemukan!");
                if (pageToken == "")
                    setLoaderVisible(false);
                else
                    progressSpinner.setVisibility(View.GONE);
                loading = false;
            }
        });

        // Caching is off, so every page request goes to the network.
        jsObjRequest.setShouldCache(false);
        // Adding JsonObject request to request queue
        BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "getListVideo");
        // The indicator is chosen the same way the handlers hide it; loading is set last so
        // onScroll will not queue a duplicate while this request is pending.
        if (pageToken == "")
            setLoaderVisible(true);
        else
            progressSpinner.setVisibility(View.VISIBLE);
        loading = true;
    }

    private void addVideoCards(List<AddressRecord> list) {
        // Each holder is mapped back into VideoCard arguments. A single notify after the loop
        // redraws the list once per page.
        for (int i=0; i < list.size(); i++){
            // Add video card to list
            items.add(new VideoCard(PlayListActivity.this.getApplicationContext(),list.get(i).getLabel(), list.get(i).getValue(), list.get(i).getCategory(), list.get(i).getRegion(), list.get(i).getStreet(), list.get(i).getCity(), list.get(i).getPostalCode(), list.get(i).getCountry()));
        }
        adapter.notifyDataSetChanged();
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
}
