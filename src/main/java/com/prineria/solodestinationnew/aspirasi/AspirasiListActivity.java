/*
 * Lists complaint reports as animated cards, with pull-to-refresh and paging driven by scrolling.
 * Tapping a card opens a detail screen, and the add button opens the category picker. onCreate
 * builds the card adapter over the shared cards list and posts the first page-1 request. Next
 * pages go through requestAspirasi, and refresh goes through requestAspirasiPage. Both parse the
 * "result" array into aspirasiList and call showAspirasi, which appends one AspirasiCard per item
 * to cards before the adapter is notified. page, isLoading and isLastPage are shared between
 * onScroll, loadNextPage and the callbacks.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import unnamed.ApiUrls2;
import unnamed.AppUtils;
import unnamed.AspirasiItem;
import unnamed.AspirasiParser;
import unnamed.AspirasiUnit;
import unnamed.TimeAgoFormatter;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class AspirasiListActivity  extends AppCompatActivity implements AbsListView.OnScrollListener {

    private CardListView cardListView;
    private CardArrayAdapter adapter;
    /**
     * Backing list of the card adapter. showAspirasi only appends to it, so it grows across pages.
     */
    private List<Card> cards;

    /**
     * Reassigned to the parsed list of each response, so it holds only the latest page, not every
     * loaded report.
     */
    private List<AspirasiItem> aspirasiList;
    private ProgressDialog progressDialog;

    RelativeLayout emptyLayout;
    SwipeRefreshLayout refreshLayout;

    private boolean isLoading = false;
    /**
     * Set only by requestAspirasi when a response has no items. Once set, onScroll stops
     * requesting pages until refresh clears it.
     */
    private boolean isLastPage = false;

    private int offset = 0;
    /**
     * One-based page number for ApiUrls2.getAllAspirasiUrl. loadNextPage increments it and refresh
     * resets it to 1.
     */
    private int page = 1;
    ImageLoader aspirasiRepository;
    TimeAgoFormatter dateFormatter;
    FloatingActionButton addButton;
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_aspirasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("List Pengaduan");


        cards = new ArrayList<Card>();
        cardListView = (CardListView) findViewById(R.id.listAspirasi);
        emptyLayout = (RelativeLayout) findViewById(R.id.layEmpty);
        cardListView.setEmptyView(findViewById(android.R.id.empty));
        addButton = (FloatingActionButton) findViewById(R.id.btnAdd);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_aspirasi);
        progressBar = (ProgressBar) findViewById(R.id.pbarLoad);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Memuat..");

        aspirasiRepository = ImageLoader.getInstance();
        aspirasiRepository.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        dateFormatter = new TimeAgoFormatter(getApplicationContext());

        refreshLayout.setColorSchemeResources(R.color.red_500, R.color.orange_500, R.color.green_500);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Posting to the view's queue runs this after the layout is attached, so
        // setRefreshing(true) shows the indicator. The clear block only runs when cards already
        // hold items.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                if(!cards.isEmpty()) {
                    cards.clear();
                    aspirasiList.clear();
                    adapter.clear();
                }

                requestAspirasi(ApiUrls2.getAllAspirasiUrl(1));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(),AspirasiKategoriActivity.class));

            }
        });

        cardListView.setOnScrollListener(this);
        adapter = new CardArrayAdapter(this, cards);

        // The card adapter is wrapped in a SwingBottomInAnimationAdapter bound to the list. The
        // list is then given both the wrapper and the inner adapter, and later notifyDataSetChanged
        // calls go to the inner adapter.
        AnimationAdapter animCardArrayAdapter1 = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter1.setAbsListView(cardListView);
        cardListView.setExternalAdapter(animCardArrayAdapter1, adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Resets paging to page 1, clearing isLastPage and isLoading, and loads it through
     * requestAspirasiPage.
     */
    protected void refresh() {
        if(aspirasiList != null && !aspirasiList.isEmpty()){
            aspirasiList.clear();
        }
        cards.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        isLastPage = isLoading = false;

        AppUtils.logMessage("onRefresh","Do Refresh");
        requestAspirasiPage(ApiUrls2.getAllAspirasiUrl(page));
    }

    /**
     * Holds one report's fields so it can both draw its card and pass every field to the detail
     * screen on tap.
     */
    class AspirasiCard extends Card {
        private int aspirasiId;

        private String title;
        private String description;
        private String status;
        private String category;
        private String imageUrl;
        private String date;
        private String time;
        private String name;
        private String email;
        private String phone;
        private String delegate;
        private String media;
        private String unit;
        private String track;
        private long timeStamp;
        private List<AspirasiUnit> attachments;

        public AspirasiCard(Context context,int aspirasiId,String track, String title, String description, String status, String category,
                            long timeStamp, String imageUrl, String date, String time, String name, String email, String phone,
                            String delegate, String media, String unit, List<AspirasiUnit> attachments) {
            super(context, R.layout.item_card_aspirasi);

            this.aspirasiId = aspirasiId;
            this.track = track;
            this.title = title;
            this.description = description;
            this.status = status;
            this.imageUrl = imageUrl;
            this.timeStamp = timeStamp;
            this.date = date;
            this.time = time;
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.delegate = delegate;
            this.media = media;
            this.unit = unit;
            this.category = category;
            this.attachments = attachments;

            bindClickListener();
        }

        public void bindClickListener(){

            // Every field is copied into the extras under fixed string keys. Renaming a key here
            // breaks whatever screen reads it.
            this.setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("idAsp", aspirasiId);
                    bundle.putString("cat", category);
                    bundle.putString("track", track);
                    bundle.putString("titleAsp", title);
                    bundle.putString("desAsp", description);
                    bundle.putString("status", status);
                    bundle.putLong("timeStamp", timeStamp);
                    bundle.putString("image", imageUrl);
                    bundle.putString("date", date);
                    bundle.putString("time", time);
                    bundle.putString("name", name);
                    bundle.putString("email", email);
                    bundle.putString("phone", phone);
                    bundle.putString("delegate", delegate);
                    bundle.putString("media", media);
                    bundle.putString("unit", unit);
                    // The cast requires attachments to be an ArrayList at runtime; any other List
                    // type throws ClassCastException here.
                    bundle.putParcelableArrayList("attachLists", (ArrayList<? extends Parcelable>) attachments);
                    startActivity(new Intent(getApplicationContext(), AspirasiDetailActivity.class).putExtras(bundle));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {
            super.setupInnerViewElements(viewGroup, view);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtDes = (TextView) view.findViewById(R.id.txtDeskripsi);
            TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            TextView txtCat = (TextView) view.findViewById(R.id.txtKategori);
            TextView txTime = (TextView) view.findViewById(R.id.txtTime);
            ImageView aspThumb = (ImageView) view.findViewById(R.id.thumb);

            txtTitle.setText(title);
            // Jsoup keeps only the text of the HTML description, so "<p>Jalan <b>rusak</b></p>"
            // shows as "Jalan rusak".
            txtDes.setText(Jsoup.parse(description).text());

            // Matching ignores case and falls through in order. "Responded" gives green, "OPEN"
            // orange, "closed" red, and any other value, including an empty one, gives blue.
            int color = status.equalsIgnoreCase("responded") ? R.color.green_500 :
                    status.equalsIgnoreCase("open") ? R.color.orange_500 :
                            status.equalsIgnoreCase("closed") ? R.color.red_500 :
                                    R.color.blue_500;


            txtStatus.setBackgroundResource(color);
            txtStatus.setText(status);
            txtCat.setText(category);
            txTime.setText(dateFormatter.formatTimeAgo(timeStamp));

            // Loads imageUrl into the thumbnail through Picasso's chained calls, passing
            // img_preload and img_no_photo_asp as its two drawable arguments.
            Picasso.with(AspirasiListActivity.this)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.img_no_photo_asp)
                    .into(aspThumb);

        }
    }

    /**
     * Only appends new cards to cards and never notifies the adapter; every caller calls
     * notifyDataSetChanged itself afterwards.
     */
    private void showAspirasi(List<AspirasiItem> aspirasiApi){
        AspirasiCard aspirasiCard;
        String unitTemp;
        for(int i = 0; i < aspirasiApi.size(); i++){
            // thumbnail comes from the first attachment when there is one
            if(aspirasiApi.get(i).getAttachments().size() == 0){
                // Both branches end with the same string, the item's unit. getUnit() must not be
                // null, because equals is called on it.
                if(aspirasiApi.get(i).getUnit().equals("x")) unitTemp = "x";
                else unitTemp = aspirasiApi.get(i).getUnit();
            }else{
                if(aspirasiApi.get(i).getAttachments().get(0).getUnitName().equals("x")) unitTemp = "x";
                else unitTemp = aspirasiApi.get(i).getAttachments().get(0).getUnitName();
            }

            // Values bind to the constructor's parameters by position alone. Reordering either
            // this call or the parameter list changes which field each value ends up in.
            aspirasiCard = new AspirasiCard(AspirasiListActivity.this,
                    aspirasiApi.get(i).getId(),
                    aspirasiApi.get(i).getTrack(),
                    aspirasiApi.get(i).getDate(),
                    aspirasiApi.get(i).getTime(),
                    aspirasiApi.get(i).getDelegate(),
                    aspirasiApi.get(i).getMedia(),
                    aspirasiApi.get(i).getTimestamp(),
                    ApiUrls2.getSiteUrl(unitTemp),
                    aspirasiApi.get(i).getTitle(),
                    aspirasiApi.get(i).getImage(),
                    aspirasiApi.get(i).getDescription(),
                    aspirasiApi.get(i).getStatus(),
                    aspirasiApi.get(i).getCategory(),
                    aspirasiApi.get(i).getName(),
                    aspirasiApi.get(i).getEmail(),
                    aspirasiApi.get(i).getPhone(),
                    aspirasiApi.get(i).getAttachments());

            cards.add(aspirasiCard);
            // isLoading is cleared here only when the page had at least one item, because this
            // line sits inside the loop.
            isLoading = false;

        }
    }

    /**
     * Used for the first load and for every next page. An empty response sets isLastPage, but the
     * empty layout appears only if no cards exist yet. For example, if page 3 returns no items
     * while 20 cards are shown, paging stops and the list stays visible.
     */
    private void requestAspirasi(String url){
        JsonObjectRequest requestAspirasi = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                isLoading = false;
                refreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.GONE);
                AppUtils.logMessage("Onrespon", "getAspirsi:" + response);

                try {
                    aspirasiList = AspirasiParser.parseTop10Aspirations(response.getJSONArray("result"));
                    progressBar.setVisibility(View.GONE);
                    AppUtils.logMessage("Panjang Max", "" + aspirasiList.size());

                    if (aspirasiList.size() == 0) {
                        isLastPage = true;
                        if(cards.size() == 0)
                            emptyLayout.setVisibility(View.VISIBLE);
                    }

                    showAspirasi(aspirasiList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure clears isLoading so a later scroll can try again, and it shows
                // the empty layout only when no cards are on screen.
                AppUtils.showRequestError(getApplicationContext(), error);
                isLoading = false;
                if (page > 1) page--;
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (cards.isEmpty()) emptyLayout.setVisibility(View.VISIBLE);
            }
        });

        BaseApplication.getInstance().addToRequestQueue(requestAspirasi, "GET ALL ASPIRASI");
    }

    /**
     * Used by refresh. Its new cards are appended after those already shown, and the empty layout
     * appears whenever this single response is empty. isLoading is cleared only on the success
     * path.
     */
    private void requestAspirasiPage(String url){
        JsonObjectRequest requestAspirasi = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                refreshLayout.setRefreshing(false);

                AppUtils.logMessage("Onrespon", "getAspirsi:" + response);
                emptyLayout.setVisibility(View.GONE);

                try {
                    aspirasiList = AspirasiParser.parseTop10Aspirations(response.getJSONArray("result"));
                    progressBar.setVisibility(View.GONE);

                    showAspirasi(aspirasiList);
                    adapter.notifyDataSetChanged();

                    if(aspirasiList.size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                AppUtils.showRequestError(getApplicationContext(), error);
                progressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });

        BaseApplication.getInstance().addToRequestQueue(requestAspirasi, "GET ALL ASPIRASI");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests more when the last row is visible. For example, first 7 plus visible 3 equals a
        // total of 10, which loads the next page unless a request is running or the last page was
        // reached.
        if(firstVisibleItem+visibleItemCount == totalItemCount && (totalItemCount != 0) && !isLoading && !isLastPage){
            AppUtils.logMessage("Loading Status","isLoading on Scroll = "+isLoading);
            progressBar.setVisibility(View.VISIBLE);
            AppUtils.logMessage("Do Load More","Reach Last Item and ready loadmore");
            isLoading = false;
            loadNextPage();
        }
    }

    /**
     * isLoading is set before the request is queued, so further scroll events that reach the end
     * do not queue the same page twice.
     */
    private void loadNextPage () {
        page ++;
        int currentpage = page;

        isLoading = true;

        requestAspirasi(ApiUrls2.getAllAspirasiUrl(currentpage));

        // This redraws with the cards already present. Cards from the new page are shown by the
        // response callback's own notify.
        adapter.notifyDataSetChanged();
    }
}
