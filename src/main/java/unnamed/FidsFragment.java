/*
 * Shows one flight board, arrivals or departures, chosen by the type string passed to newInstance.
 * It loads flights when the view is created and again on each swipe-to-refresh. fetchFlights picks
 * the endpoint from type, and requestFlights sends a GET with Basic authentication and turns each
 * entry of the "data" array into a ContactRecord. showFlights then replaces every row in
 * rowWrapper with one inflated card per record. The flights list, the row container and the empty
 * layout are shared by these steps, and each load clears and refills them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FidsFragment extends Fragment {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Records from the latest response; cleared at the start of every response and refilled one
     * row at a time.
     */
    List<ContactRecord> flights;
    SwipeRefreshLayout swipeRefresh;
    private LinearLayout rowWrapper;
    private LinearLayout emptyLayout;
    /**
     * Taken from the activity so showFlights can inflate cards after the view is built.
     */
    private LayoutInflater inflater;
    private TextView sourceInfo;
    /**
     * type picks the endpoint and the from/to label; mode records which endpoint fetchFlights last
     * chose.
     */
    private String type, mode;
    /**
     * Set true by the first swipe and never reset, so after that point no load shows the progress
     * bar.
     */
    private boolean refreshing = false;

    /**
     * type ends up equal to the argument, e.g. "Kedatangan" stays "Kedatangan". fetchFlights and
     * showFlights compare it with FidsPagerAdapter.titles by equals, so any change here must keep
     * it identical.
     */
    public static FidsFragment newInstance(String type) {
        FidsFragment fidsFragment = new FidsFragment();
        fidsFragment.type = String.valueOf(type);
        Bundle args = new Bundle();
        args.putString("type", fidsFragment.type);
        fidsFragment.setArguments(args);
        return fidsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fids_pager_item, container, false);
        // When the system recreates the fragment through its no-argument constructor the field is
        // null, so type is restored from the arguments saved in newInstance.
        if (type == null && getArguments() != null) type = getArguments().getString("type");
        progressBar = (ProgressBar) v.findViewById(R.id.loader);
        webView = v.findViewById(R.id.webViewFids);
        flights = new ArrayList<>();

        this.inflater = LayoutInflater.from(getActivity());
        rowWrapper = v.findViewById(R.id.row_wrapper);
        emptyLayout = v.findViewById(R.id.empty_data);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        sourceInfo = v.findViewById(R.id.txtSouceInfo);

        swipeRefresh.setColorSchemeResources(
                R.color.blue_500,
                R.color.red_500,
                R.color.green_500,
                R.color.orange_500);

        // The first load runs with refreshing false, so the progress bar is shown.
        fetchFlights();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                fetchFlights();
            }
        });

        return v;
    }

    private void fetchFlights() {
        // Only the first title selects arrivals; any other type, the second title included,
        // selects departures, and type must be non-null here.
        if (type.equals(FidsPagerAdapter.titles[0])) {
            mode = "arrival";
            requestFlights("https://adisumarmo-airport.com/data-airline/arr");
        } else {
            requestFlights("https://adisumarmo-airport.com/data-airline/dept");
            mode = "departure";
        }
    }

    /**
     * Sends a GET to the given url with Basic authentication. The success, empty and
     * failure paths all stop the refresh indicator and hide the progress bar, except the JSON
     * parse failure, which leaves the bar as it is.
     */
    private void requestFlights(String url) {
        AppUtils.logMessage("getFidsData", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setRefreshing(false);
                        // The loading indicators are stopped at the top of every successful HTTP
                        // response, before any parsing.
                        progressBar.setVisibility(View.GONE);

                        // Clearing first means that after a failed parse, flights holds only the
                        // rows read before the error.
                        if (flights != null) flights.clear();

                        try {

                            JSONArray regions = response.getJSONArray("data");
                            // An empty "data" array shows the empty layout without calling
                            // showFlights; rows from an earlier load are removed from rowWrapper.
                            if (regions.length() > 0) {
                                for (int i = 0; i < regions.length(); i++) {
                                    ContactRecord contact = new ContactRecord();
                                    JSONObject row = regions.getJSONObject(i);
                                    // Every key is required: getString throws on a missing one,
                                    // which ends the loop and skips showFlights, so the previously
                                    // drawn rows stay. The seven values go into the ContactRecord
                                    // setters shown, and showFlights reads them back through the
                                    // matching getters.
                                    contact.setKode(row.getString("flightno"));
                                    contact.setNama(row.getString("terminal"));
                                    contact.setAlamat(row.getString("operator"));
                                    contact.setNpwrd(row.getString("fromto"));
                                    contact.setTelepon(row.getString("schedule"));
                                    contact.setEmail(row.getString("estimate"));
                                    contact.setKeterangan(row.getString("flightstat"));
                                    flights.add(contact);
                                }
                                showFlights(flights);
                            } else {
                                if (rowWrapper != null) rowWrapper.removeAllViews();
                                // The toast text is read from the "response" key, and only when an
                                // "empty" key is present.
                                if (response.has("empty"))
                                    AppUtils.showLongToast(getActivity(),
                                            response.getString("response"));
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            swipeRefresh.setRefreshing(false);
                            AppUtils.logMessage("getFidsData", "onResponse : " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error rowWrapper is left as it is, and the empty layout is
                // made visible.
                AppUtils.showRequestError(getActivity(), error);
                progressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                error.printStackTrace();
                swipeRefresh.setRefreshing(false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The credentials are joined as "user:password" and Base64-encoded into the header
                // value, without line breaks.
                String creds = String.format("%s:%s",
                        "YOUR_FIDS_USERNAME",
                        "YOUR_FIDS_PASSWORD");
                // For example, credentials "a:b" would be sent as "Basic YTpi".
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // During a swipe the refresh indicator already shows progress, so the bar appears only for
        // loads that are not refreshes.
        if (!refreshing)
            progressBar.setVisibility(View.VISIBLE);
        // Both board types queue their requests under the same fixed tag.
        BaseApplication.getInstance().addToRequestQueue(request,
                "getFidsData");
    }

    /**
     * Rebuilds all rows from the list. The empty layout is shown for an empty list and hidden
     * when rows are drawn.
     */
    private void showFlights(List<ContactRecord> contactRecordList) {

        if (rowWrapper != null) rowWrapper.removeAllViews();
        if (contactRecordList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            sourceInfo.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            sourceInfo.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < contactRecordList.size(); i++) {

            // Each card is inflated without a parent and added to rowWrapper at the end of its
            // pass.
            View listView = inflater.inflate(
                    R.layout.item_card_fids, null);
            ImageView logoMaskapai = listView.findViewById(R.id.colAirline);
            TextView rowHeadingFlight = listView.findViewById(R.id.colFlight),
                    colHeadingFrom = listView.findViewById(R.id.colHeadingFrom),
                    colLabelHeadingFrom = listView.findViewById(R.id.colLabelHeadingFrom),
                    colFlightHour = listView.findViewById(R.id.colFlightHour),
                    colFlightStatus = listView.findViewById(R.id.colFlightStatus),
                    colTerminal = listView.findViewById(R.id.colTerminal);

            // Only the second title gets the destination label; every other type gets the origin
            // label.
            if (type.equals(FidsPagerAdapter.titles[1])) {
                colLabelHeadingFrom.setText(R.string.txt_flight_to);
            } else {
                colLabelHeadingFrom.setText(R.string.txt_flight_from);
            }

            RelativeLayout laytParent = listView.findViewById(R.id.lay_item_row);

            // Columns: Kode is the flight number, Npwrd the from/to place, Telepon the schedule,
            // Keterangan the status and Nama the terminal.
            rowHeadingFlight.setText(contactRecordList.get(i).getKode());
            colHeadingFrom.setText(contactRecordList.get(i).getNpwrd());
            colFlightHour.setText(contactRecordList.get(i).getTelepon());
            colFlightStatus.setText(contactRecordList.get(i).getKeterangan());
            colTerminal.setText(contactRecordList.get(i).getNama());

            AppUtils.logMessage("Image", "https://adisumarmo-airport.com/frontend/images/icon/" + contactRecordList.get(i).getAlamat());

            // The operator value kept in Alamat names the logo file: the icon base path, plus that
            // value, plus ".png". Picasso loads it asynchronously into the card's image view.
            Picasso.with(getActivity())
                    .load("https://adisumarmo-airport.com/frontend/images/icon/" + contactRecordList.get(i).getAlamat() + ".png")
                    .into(logoMaskapai);
            rowWrapper.addView(listView);
        }
    }
}
