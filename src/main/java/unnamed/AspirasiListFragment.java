/*
 * Shows a paged, pull-to-refresh list of aspirasi for one unit and opens a detail screen when a
 * card is tapped. onCreateView wires the list to a CardArrayAdapter over the cards list, wrapped
 * in a swing-in animation adapter, and posts the request for page 1. Responses are parsed into
 * AspirasiItem lists, and appendItems turns each item into an AspirasiCard. The scroll listener
 * asks for the next page when the last row is visible, using isLoading to hold off while a page
 * request is pending and doLoadMore to stop once a page comes back empty. Pull-to-refresh resets
 * paging and reloads page 1 through fetchFirstPage, which uses a different parser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.aspirasi.AspirasiDetailActivity;
import com.prineria.solodestinationnew.aspirasi.KonklikReportActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class AspirasiListFragment extends Fragment implements AbsListView.OnScrollListener{
    private CardListView cardListView;
    /**
     * Backed by the cards list itself, so adding to cards and calling notifyDataSetChanged shows
     * new rows, and clearing either one empties both.
     */
    private CardArrayAdapter adapter;
    /**
     * Replaced by each parsed response, so it holds only the latest page, not everything on
     * screen.
     */
    private List<AspirasiItem> items;
    private List<Card> cards;
    ImageLoader imageLoader;
    TimeAgoFormatter timeFormatter;
    private FloatingActionButton reportButton;
    /**
     * isLoading is true while a request from loadNextPage is pending. doLoadMore becomes true
     * after an empty page and blocks further paging until refresh.
     */
    private boolean isLoading = false, doLoadMore = false;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout emptyView;
    /**
     * Set only through newInstance and sent as the units parameter of every list request; if it is
     * left null, the concatenation sends the text "null".
     */
    private String unitFilter;
    ProgressBar progressBar;

    /**
     * Last page requested; 1 after creation or refresh.
     */
    private int currentPage = 1;
    private int requestOffset = 0;
    public static AspirasiListFragment newInstance(String unitId){
        AspirasiListFragment fragment = new AspirasiListFragment();
        fragment.unitFilter = unitId;
        return fragment;
    }
    public AspirasiListFragment(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daftar_aspirasi, container, false);
        cardListView = (CardListView) rootView.findViewById(R.id.listAspirasi);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.layEmpty);
        reportButton = (FloatingActionButton) rootView.findViewById(R.id.fab_konlik);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout_aspirasi);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbarLoad);
        cards = new ArrayList<>();
        items = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        timeFormatter = new TimeAgoFormatter(getActivity());
        refreshLayout.setColorSchemeResources(R.color.red_500, R.color.orange_500, R.color.green_500);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Posted, so it runs on the UI thread after onCreateView has returned and adapter has been
        // assigned, which the clear below relies on. The spinner is switched on there so it shows
        // during the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                if (!cards.isEmpty()) {
                    cards.clear();
                    items.clear();
                    adapter.clear();
                }
                // The first load goes through fetchPage with isLoading false, so a failure here
                // leaves currentPage at 1.
                fetchPage(ApiUrls2.getUnitAspirasiUrl(unitFilter, 1));
            }
        });
        cardListView.setOnScrollListener(this);
        adapter = new CardArrayAdapter(getActivity(), cards);
        AnimationAdapter animator = new SwingBottomInAnimationAdapter(adapter);
        animator.setAbsListView(cardListView);
        // The list is given both the animating wrapper for display and the underlying card
        // adapter.
        cardListView.setExternalAdapter(animator, adapter);
        adapter.notifyDataSetChanged();

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KonklikReportActivity.class));
            }
        });
        return rootView;
    }
    /**
     * Pull-to-refresh handler. It drops all cards, resets to page 1 and clears doLoadMore so
     * paging works again after an earlier empty page, then reloads through fetchFirstPage.
     */
    protected void refresh(){
        if (!cards.isEmpty()) {
            cards.clear();
            items.clear();
            adapter.clear();
        }
        currentPage = 1;
        doLoadMore = false;
        AppUtils.logMessage("onRefresh", "Do Refresh");
        fetchFirstPage(ApiUrls2.getUnitAspirasiUrl(unitFilter, currentPage));
    }
    /**
     * Builds one AspirasiCard per item and adds it to cards; callers call notifyDataSetChanged
     * afterwards. The parameter shadows the items field.
     */
    private void appendItems(List<AspirasiItem> items) {
        for (int i = 0; i < items.size(); i++) {
            // thumbnail path: the first attachment's if there is one, else the item's own
            String unref;
            if (items.get(i).getAttachments().size()==0){
                unref = items.get(i).getUnit().equals("x") ? "x" : items.get(i).getUnit();
            } else {
                unref = items.get(i).getAttachments().get(0).getUnitName().equals("x") ? "x" : items.get(i).getAttachments().get(0).getUnitName();
            }
            unref = ApiUrls2.getSiteUrl(unref);
            // The resolved URL goes in the constructor's image position, which
            // setupInnerViewElements loads into the thumbnail.
            cards.add(new AspirasiCard(getActivity(),
                    items.get(i).getId(),
                    items.get(i).getTrack(),
                    items.get(i).getDate(),
                    items.get(i).getTime(),
                    items.get(i).getDelegate(),
                    items.get(i).getMedia(),
                    items.get(i).getTimestamp(),
                    unref,
                    items.get(i).getTitle(),
                    items.get(i).getImage(),
                    items.get(i).getDescription(),
                    items.get(i).getStatus(),
                    items.get(i).getCategory(),
                    items.get(i).getName(),
                    items.get(i).getEmail(),
                    items.get(i).getPhone(),
                    items.get(i).getAttachments()));
            isLoading = false;
        }
    }
    /**
     * Requests one list page and appends its cards to those already shown; used for the first load
     * and by loadNextPage.
     */
    private void fetchPage(String url){
        JsonObjectRequest getAspirasiRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
                AppUtils.logMessage("Onrespon", "getAspirsi:" + response);
                try {
                    // A response without a "result" array throws JSONException and goes to the
                    // catch below.
                    items = AspirasiParser.parseAspirations(response.getJSONArray("result"));
                    progressBar.setVisibility(View.GONE);
                    AppUtils.logMessage("Panjang Max", ""+items.size());
                    // An empty page ends paging because doLoadMore stops onScroll from asking
                    // again. The empty view appears only when no cards exist yet, so an empty page
                    // 3 leaves the earlier cards visible.
                    if (items.size() == 0) {
                        doLoadMore = true;
                        if (cards.size()==0)
                            emptyView.setVisibility(View.VISIBLE);
                    }
                        appendItems(items);
                        adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(getActivity(), error);
                // isLoading is only true for requests from loadNextPage, so only those roll the
                // page back; e.g. a failed page 3 sets currentPage back to 2, and the next scroll
                // asks for 3 again.
                if (isLoading)
                    currentPage -= 1;
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (cards.size()==0)
                    emptyView.setVisibility(View.VISIBLE);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(getAspirasiRequest, "GET ALL ASPIRASI");
    }
    /**
     * Used by refresh. It parses with parseUnmaskedAspirations and shows the empty view whenever
     * this page is empty. On error it changes neither currentPage nor doLoadMore.
     */
    private void fetchFirstPage(String url){
        JsonObjectRequest getAspirasiRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                refreshLayout.setRefreshing(false);
                AppUtils.logMessage("Onrespon", "getAspirsi:" + response);
                emptyView.setVisibility(View.GONE);
                try {
                    items = AspirasiParser.parseUnmaskedAspirations(response.getJSONArray("result"));
                    progressBar.setVisibility(View.GONE);
                    appendItems(items);
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                AppUtils.showRequestError(getActivity(), error);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(getAspirasiRequest, "GET ALL ASPIRASI");
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Fires when the last row is on screen, e.g. first visible 15 plus 5 visible equals 20
      // total. An empty list, a pending request or an earlier empty page each block it.
      if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount!= 0 && !isLoading && !doLoadMore){
          AppUtils.logMessage("Loading Status", "isLoading on Scroll = "+isLoading);
          progressBar.setVisibility(View.VISIBLE);
          AppUtils.logMessage("Do Load More", "Reach Last Item and ready loadmore");
          isLoading = false;
          loadNextPage();
      }
    }
    private void loadNextPage(){
        // The page is advanced before the request is sent; a failed request steps it back so the
        // same page is requested again.
        currentPage += 1;
        int page = currentPage;
        // Set before sending, so further scroll events are ignored until the response or error
        // clears it, and so the error handler knows to step the page back.
        isLoading = true;
        fetchPage(ApiUrls2.getUnitAspirasiUrl(unitFilter, page));
        adapter.notifyDataSetChanged();
    }
    /**
     * Inner, non-static class: it uses the fragment's timeFormatter, getActivity and
     * startActivity. Its fields are copied from the constructor arguments and read by the click
     * handler and the row binding.
     */
    class AspirasiCard extends Card{
        private int aspirasiId;
        private String track;
        private long timestamp;
        private String title;
        private String description;
        private String status;
        private String category;
        private String image;
        private String date;
        private String time;
        private String senderName;
        private String senderEmail;
        private String senderPhone;
        private String delegate;
        private String media;
        private String unit;
        private List<AspirasiUnit> attachments;
        public AspirasiCard(Context context, int id, String track, String title, String description, String status, String category, long timestamp,
                String image, String date, String time, String senderName, String senderEmail, String senderPhone, String delegate, String media, String unit,
                            List<AspirasiUnit> attachmentLists) {
            super(context, R.layout.item_card_aspirasi);
            aspirasiId = id;
            this.track = track;
            this.title = title;
            this.description = description;
            this.status = status;
            this.image = image;
            this.timestamp = timestamp;
            this.date = date;
            this.time = time;
            this.senderName = senderName;
            this.senderEmail = senderEmail;
            this.senderPhone = senderPhone;
            this.delegate = delegate;
            this.media = media;
            this.unit = unit;
            this.category = category;
            attachments = attachmentLists;
            setupDetailClick();
        }
        /**
         * Copies every card field into Bundle extras and starts AspirasiDetailActivity. The
         * attachment list is cast to ArrayList, so a list of any other type throws
         * ClassCastException on tap; its AspirasiUnit elements are Parcelable, which
         * putParcelableArrayList needs.
         */
        public void setupDetailClick(){
            setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Bundle args = new Bundle();
                    args.putInt("idAsp", aspirasiId);
                    args.putString("cat", category);
                    args.putString("track", track);
                    args.putString("titleAsp", title);
                    args.putString("desAsp",description);
                    args.putString("status",status);
                    args.putLong("timeStamp", timestamp);
                    args.putString("image", image);
                    args.putString("date", date);
                    args.putString("time", time);
                    args.putString("name", senderName);
                    args.putString("email", senderEmail);
                    args.putString("phone", senderPhone);
                    args.putString("delegate", delegate);
                    args.putString("media", media);
                    args.putString("unit", unit);
                    args.putParcelableArrayList("attachLists", (ArrayList<AspirasiUnit>) attachments);
                    startActivity(new Intent(getActivity(), AspirasiDetailActivity.class).putExtras(args));
                }
            });
        }
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtDeskripsi = (TextView) view.findViewById(R.id.txtDeskripsi);
            TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            TextView txtKategori = (TextView) view.findViewById(R.id.txtKategori);
            TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
            ImageView imageView = (ImageView) view.findViewById(R.id.thumb);

            txtTitle.setText(title);
            // Jsoup parses the text as HTML and keeps only its visible text, e.g. "<p>Road
            // <b>broken</b></p>" shows as "Road broken".
            txtDeskripsi.setText(Jsoup.parse(description).text());
            // Status colour, ignoring case: responded is green, open orange, closed red, and
            // anything else blue; e.g. "Open" gives orange.
            txtStatus.setBackgroundResource(status.equalsIgnoreCase("responded")?R.color.green_500: status.equalsIgnoreCase("open")?R.color.orange_500: status.equalsIgnoreCase("closed")?R.color.red_500:R.color.blue_500 );
            txtStatus.setText(status);
            txtKategori.setText(category);
            txtTime.setText(timeFormatter.formatTimeAgo(timestamp));
            // The loader fetches the card's image URL asynchronously; the listener only calls the
            // defaults and does nothing on failure.
            ImageLoader.getInstance().displayImage(image, imageView, BaseApplication.getDefaultImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
            });

        }
    }
}
