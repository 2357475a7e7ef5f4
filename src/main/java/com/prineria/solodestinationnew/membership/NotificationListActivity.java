/*
 * Shows a paged list of notifications as animated cards and marks one as read when it is opened.
 * onCreate requests page 1. Each Volley response is parsed into Place2 objects appended to
 * notifications, and only the newly added slice becomes NotificationCard entries in cards, the
 * list the adapter shows. onScroll calls loadNextPage when the last row is visible. The loading
 * and endReached flags allow one page request at a time and stop paging once a page comes back
 * empty, and a failed page request rolls the page counter back. Tapping a card reports the read
 * for logged-in members and opens DetailNotificationActivity.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.squareup.picasso.Picasso;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.Place2;
import com.android.volley.Response;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.android.volley.VolleyError;

public class NotificationListActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    private CardListView listView;
    private CardArrayAdapter adapter;
    /**
     * loading is true from loadNextPage until that request's response or error arrives, and blocks
     * further page loads meanwhile; endReached is set once a page returns an empty result array
     * and stops paging for the rest of this activity.
     */
    private boolean loading = false, endReached = false;
    /**
     * page is the 1-based page number sent in the URL; it rises by one in loadNextPage and drops
     * back by one when that request fails.
     */
    private int pageOffset = 0, page = 1;

    /**
     * Every parsed notification from all loaded pages, in arrival order; buildCards turns each
     * page's slice of it into cards.
     */
    private List<Place2> notifications;
    /**
     * Backing list of the CardArrayAdapter; buildCards appends to it, and the adapter is notified
     * afterwards.
     */
    private List<Card> cards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifikasi");

        listView = (CardListView) findViewById(R.id.list_notif);

        cards = new ArrayList<>();
        notifications = new ArrayList<>();

        listView.setOnScrollListener(this);

        adapter = new CardArrayAdapter(this, cards);
        // The swing-in animation adapter wraps the card adapter, and setExternalAdapter gives the
        // list both, so rows animate while their data still comes from adapter and cards.
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter.setAbsListView(listView);
        listView.setExternalAdapter(animCardArrayAdapter, adapter);

        adapter.notifyDataSetChanged();

        // Logged-in members also send their member id
        if (TextUtils.isEmpty(AppUtils.loadString(NotificationListActivity.this,"member_token"))){
            fetchNotifications(ApiUrls.getNotificationsUrl() + "&page=" + page);
        } else {
            fetchNotifications(ApiUrls.getNotificationsUrl() + "&page=" + page + "&member_id=" + AppUtils.loadInt(NotificationListActivity.this,"member_id"));
        }
    }

    private void fetchNotifications(String url){
        JsonObjectRequest getItems = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading = false;
                AppUtils.logMessage("Onrespon","getNotif:" + response);

                try{
                    // An empty result array is taken as the end of the data: no cards are built
                    // and endReached stops further scroll-triggered loads.
                    if(response.getJSONArray("result").length() > 0) {
                        AppUtils.logMessage("Notif.getListNotif","onResponse : length array " + response.getJSONArray("result").length());

                        for (int i = 0; i < response.getJSONArray("result").length(); i++) {
                            Place2 notification = new Place2();
                            JSONObject object = response.getJSONArray("result").getJSONObject(i);

                            // Several Place2 setters receive fields that differ from their names,
                            // for example the image URL goes into address and the read status into
                            // open hours; buildCards reads them back with the matching getters in
                            // the order NotificationCard expects, so both places must change
                            // together.
                            notification.setId(object.getString("stream_id"));
                            notification.setName(object.getString("stream_title"));
                            notification.setDescription(object.getString("stream_desc"));
                            notification.setAddress(object.getString("stream_image_url"));
                            notification.setLat(object.getString("stream_lat"));
                            notification.setWebsite(object.getString("stream_lng"));
                            notification.setCategory(object.getString("stream_loc"));
                            notification.setPhone(object.getString("stream_period_end"));
                            notification.setLng(object.getString("read_datetime"));
                            notification.setImageUrl(object.getString("read_member_id"));
                            notification.setOpenHours(object.getString("read_status"));

                            notifications.add(notification);
                        }
                        if (notifications.size() == 0){
                            endReached = true;
                        }
                        // Only the items from this response become cards: with 10 already loaded
                        // and 5 new, subList(10, 15) is built, so earlier pages are not carded
                        // twice.
                        buildCards(notifications.subList(notifications.size() - response.getJSONArray("result").length(), notifications.size()));
                        adapter.notifyDataSetChanged();
                    } else {
                        endReached = true;
                    }
                } catch (JSONException e){
                    // Malformed JSON is only logged; loading was already cleared above, so a later
                    // scroll can request again.
                    AppUtils.logMessage("Notif","getNotif : " +e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // loading is true only for requests started by loadNextPage, so only those roll
                // page back and a failed first page leaves it at 1. Example: page 3 fails, page
                // returns to 2, and the next scroll requests 3 again.
                if (loading) {
                    page = page - 1;
                }
                loading = false;
                AppUtils.showRequestError(NotificationListActivity.this, error);
            }
        });
        // The request runs asynchronously on the application's shared Volley queue, and Volley
        // calls both listeners back on the main thread, so they can touch the views and lists
        // directly.
        BaseApplication.getInstance().addToRequestQueue(getItems, "Norifications");
    }

    /**
     * Builds one NotificationCard per Place2 and appends it to cards; the caller notifies the
     * adapter. The getter order maps the reused Place2 fields back onto the card's constructor
     * parameters.
     */
    private void buildCards(List<Place2> places){
        for(int i=0;i<places.size();i++) {

            NotificationCard card = new NotificationCard(getApplicationContext(),places.get(i).getId(),places.get(i).getName(),places.get(i).getDescription(),places.get(i).getAddress(),places.get(i).getPhone(),places.get(i).getLat(),places.get(i).getWebsite(),places.get(i).getCategory(),places.get(i).getLng(),places.get(i).getImageUrl(),places.get(i).getOpenHours());
            cards.add(card);
            loading = false;
        }
    }

    /**
     * One list row built from item_notifications; it keeps the notification's values as strings
     * and binds them to the row's views each time those views are set up.
     */
    class NotificationCard extends Card {

        private String id,title,description,imageUrl,periodEnd,latitude,longitude,readMemberId,readDatetime,readStatus,location;

        /**
         * All parameters are positional strings, so the argument order in buildCards decides which
         * value lands in which field.
         */
        public NotificationCard(Context context, String id, String title, String description, String imgUrl, String periodeEnd, String lat, String lng, String loc, String readDatetime,String readMemberID,String readStatus) {
            super(context, R.layout.item_notifications);

            this.id = id;
            this.title = title;
            this.description = description;
            this.imageUrl = imgUrl;
            this.periodEnd = periodeEnd;
            this.latitude = lat;
            this.longitude = lng;
            this.location = loc;
            this.readDatetime = readDatetime;
            this.readMemberId = readMemberID;
            this.readStatus = readStatus;


        }

        @Override
        public void setupInnerViewElements(ViewGroup group, View view) {
            super.setupInnerViewElements(group, view);

            final TextView titles = (TextView) view.findViewById(R.id.text_title_notification);
            TextView desc = (TextView) view.findViewById(R.id.text_desc_notification);
            ImageView img = (ImageView) view.findViewById(R.id.thumb_notif);
            LinearLayout itemNotif = (LinearLayout) view.findViewById(R.id.lay_item_notif);
            final View viewNotif = view.findViewById(R.id.view_red_dot);

            titles.setText(title);
            // The description is rendered as HTML, so markup from the server shows as formatted
            // text.
            desc.setText(Html.fromHtml(description));
            // Already read: hide the red dot and show a normal title
            if(readStatus.equalsIgnoreCase("1")){
                viewNotif.setVisibility(View.INVISIBLE);
                titles.setTypeface(null, Typeface.NORMAL);
            } else {
                viewNotif.setVisibility(View.VISIBLE);
                titles.setTypeface(null, Typeface.BOLD);
            }

            // Loads the image asynchronously into the row, showing img_preload while it loads.
            Picasso.with(getApplicationContext()).load(imageUrl).placeholder(R.drawable.img_preload).into(img);

            itemNotif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read styling is applied to the row's views at once; readStatus itself is
                    // not changed, so a later rebind of this card styles it from readStatus again.
                    viewNotif.setVisibility(View.INVISIBLE);
                    titles.setTypeface(null, Typeface.NORMAL);

                    Bundle notif = new Bundle();
                    notif.putString("titleNotif",title);
                    notif.putString("titleDesc",description);
                    notif.putString("imgNotif",imageUrl);
                    // Only members with a stored token report the read to the server, sending the
                    // card id as promo_id along with their member id; guests just open the detail
                    // screen.
                    if (!TextUtils.isEmpty(AppUtils.loadString(NotificationListActivity.this,"member_token"))){
                        markAsRead("http://portal.example/app/index.php?mod=m.services&sub=UpdateStreamRead&act=do&typ=json&promo_id="+id+"&member_id="+AppUtils.loadInt(NotificationListActivity.this,"member_id"));
                    }
                    // The detail screen starts at once without waiting for markAsRead, so that
                    // request's toast may appear after this screen is covered.
                    startActivity(new Intent(NotificationListActivity.this, DetailNotificationActivity.class).putExtras(notif));
                }
            });


        }
    }

    /**
     * Sends the read update for one notification. It changes no list or card; on success it shows
     * the server's msg from the first result entry as a toast.
     */
    private void markAsRead(String url){

        JsonObjectRequest getItems = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Notif","getListNotif : "+response.toString());
                try{
                    AppUtils.logMessage("Notif.getListNotif","onResponse : length array " + response.getJSONArray("result").length());
                    // Only a true status in result[0] shows the toast; a false status is silent,
                    // and a missing result array or entry is logged as a JSONException.
                    if(response.getJSONArray("result").getJSONObject(0).getBoolean("status")) {
                        Toast.makeText(NotificationListActivity.this,response.getJSONArray("result").getJSONObject(0).getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e){
                    AppUtils.logMessage("Notif","getNotif : " +e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(NotificationListActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(getItems, "ReadNotifs");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled here, acting like back; every other item goes to
        // the default handling.
        if (item.getItemId() != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Called on every scroll. The non-empty check stops the empty list before page 1 arrives from
     * loading page 2, and the loading flag stops repeated callbacks at the bottom from starting
     * duplicate requests.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Load the next page once the last item is visible
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount != 0) && (!loading)
                && !endReached) {
            AppUtils.logMessage("Loading Status", "isLoading on Scroll = " + loading);
            AppUtils.logMessage("Do Load More", "Reach Last Item and ready loadmore");
            loading = false;
            loadNextPage();
        }
    }

    /**
     * Advances page before the URL is built and sets loading so onScroll stays quiet until the
     * response or error handler clears it; the URL is built as in onCreate, adding member_id only
     * when a token is stored.
     */
    private void loadNextPage(){
        page = page+1;

        loading = true;

        if (TextUtils.isEmpty(AppUtils.loadString(NotificationListActivity.this,"member_token"))){
            fetchNotifications(ApiUrls.getNotificationsUrl() + "&page=" + page);
        } else {
            fetchNotifications(ApiUrls.getNotificationsUrl() + "&page=" + page + "&member_id=" + AppUtils.loadInt(NotificationListActivity.this,"member_id"));
        }

        // This runs before the response arrives, so the new page is not shown yet; the response
        // handler notifies again after building the cards.
        adapter.notifyDataSetChanged();
    }

}
