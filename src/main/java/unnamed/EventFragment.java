/*
 * Shows a month calendar of events with a sliding list of the events on a chosen day. onCreateView
 * wires the calendar, panel and list, then loadEvents sends a Volley GET to a URL built from the
 * stored "bahasa" value. The response fills `events`, marks each start day on the calendar and
 * lists today's events if any start today. Day clicks call showEventsOn, which filters `events` by
 * a "yyyy-MM-dd" string and rebinds the list, and row clicks look an event up by id to open the
 * detail activity. `location` is shared state: onCreate reads it from stored values, onCreateView
 * may replace it, onSaveInstanceState writes it out and the JSON parsing receives it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.animation.SlidingUpPanelLayout;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.gms.maps.model.LatLng;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * `events` is the single source read by the calendar markers, the per-day list and the detail
 * lookup, so it must be filled before any day or row click can find anything.
 */
public class EventFragment extends Fragment {
    /**
     * Serves as the Volley request tag, the fragment tag looked up on refresh and a log tag in
     * toUnixTime.
     */
    private static final  String TAG = "acb";

    /**
     * Shown once the request is queued, hidden in both the success and error callbacks, and
     * dismissed in onDestroyView.
     */
    ProgressDialog progressDialog;

    // custom calendar
    private CompactCalendarView calendarView;
    private TextView monthText;
    private TextView selectedDateText;
    private ImageView prevButton, nextButton;

    SlidingUpPanelLayout slidingPanel;
    /**
     * Its click action is reassigned in every panel callback, so it always acts on the panel's
     * current state.
     */
    ImageView expandButton;

    private List<Event> events;
    private ListAdapter adapter;
    private ListView eventList;

    private String language;

    /**
     * This pattern is the matching key: showEventsOn compares it with the first ten characters of
     * each start date, so both must use the same year-month-day layout.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Produces the header text, a full month name followed by a four-digit year.
     */
    private SimpleDateFormat monthFormat =  new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    private Bundle arguments;
    private LatLng location;
    private double longitude, latitude;

    private boolean isLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read latitude and longitude
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + longitude);

        // Acts only as a fallback, because onCreateView replaces it when intent extras or saved
        // state are present.
        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: " + location.toString());

        // Without this call onCreateOptionsMenu is never called and the refresh item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_event, container, false);

        Toolbar toolbar = view.findViewById(R.id.event_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("Event");

        monthText = view.findViewById(R.id.text_month);
        prevButton = view.findViewById(R.id.img_chev_prev);
        nextButton = view.findViewById(R.id.img_chev_next);
        eventList = view.findViewById(R.id.eventlist);
        calendarView = view.findViewById(R.id.calendar_event);
        // The ListView shows this view whenever its adapter has no rows, such as on a day with no
        // events.
        eventList.setEmptyView(view.findViewById(android.R.id.empty));

        expandButton = view.findViewById(R.id.ic_more);
        selectedDateText = view.findViewById(R.id.txtTglEvent);
        // Stays hidden until showEventsOn finds at least one event for the chosen day.
        selectedDateText.setVisibility(View.GONE);

        // Starts empty; the response callback later assigns the parsed list to this field.
        events = new ArrayList<>();

        // event URL for the selected language
        language = ApiUrls.getEventUrl(AppUtils.loadString(getActivity(), "bahasa"));

        progressDialog = new ProgressDialog(getActivity());
        // A non-cancelable dialog cannot be dismissed with the back button while the request is
        // running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        // On first creation the intent's "lat"/"lng" extras override the stored location, and
        // after recreation the values from onSaveInstanceState are used; Bundle.getDouble gives
        // 0.0 for a missing key.
        if (savedInstanceState == null) {
            arguments = getActivity().getIntent().getExtras();
            if (arguments != null) {
                location = new LatLng(arguments.getDouble("lat"), arguments.getDouble("lng"));
            }
        } else {
            location = new LatLng(savedInstanceState.getDouble("lat"), savedInstanceState.getDouble("lng"));
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        calendarView.setUseThreeLetterAbbreviation(false);
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        // Keeps the event dot drawn under a day even while that day is selected.
        calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        calendarView.invalidate();

        slidingPanel = view.findViewById(R.id.sliding_layout);
        // The same 0.4 is passed to expandPanel when the button reopens a closed panel, so both
        // use one resting height.
        slidingPanel.setAnchorPoint(0.4f);
        slidingPanel.setEnableDragViewTouchEvents(true);
        // Every callback resets both the listener and the icon: a click collapses an opened or
        // anchored panel and reopens a closed one at 0.4.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelOpened(View panel) {
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        slidingPanel.collapsePanel();
                    }
                });
                expandButton.setImageResource(R.drawable.ic_colapse_white);
            }

            @Override
            public void onPanelClosed(View panel) {
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slidingPanel.showPanel();
                        slidingPanel.expandPanel(0.4F);
                    }
                });
                expandButton.setImageResource(R.drawable.ic_expand_white);
            }

            @Override
            public void onPanelAnchored(View panel) {
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        slidingPanel.collapsePanel();
                    }
                });
                expandButton.setImageResource(R.drawable.ic_colapse_white);
            }
        });

        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // The header follows the clicked day's month, and the list is filtered by that
                // day's "yyyy-MM-dd" string.
                monthText.setText(monthFormat.format(dateClicked));
                showEventsOn(dayFormat.format(dateClicked));
                Log.d("Event", "dateListener: " + dayFormat.format(dateClicked));
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Only the header changes here; the list keeps showing the last selected day's
                // events.
                monthText.setText(monthFormat.format(firstDayOfNewMonth));
            }
        });

        // The arrow buttons page the calendar back and forward by calling the view's scroll
        // methods.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollLeft();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollRight();
            }
        });

        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's R.id.ID text, which showEventsOn fills from the "ID"
                // key; rows with an empty id are ignored.
                String selId = ((TextView) view.findViewById(R.id.ID)).getText().toString();
                Log.d("id selected", selId);
                if (!selId.isEmpty()) {
                    openEventDetail(selId);
                }
            }
        });

        language = ApiUrls.getEventUrl(AppUtils.loadString(getActivity(), "bahasa"));
        // loadEvents runs on every onCreateView, so a refresh through detach and attach sends a
        // new request.
        loadEvents(language);
        // The list first gets an EventListAdapter over the still-empty list; showEventsOn later
        // replaces it with a StripedAdapter holding only the matching rows.
        adapter = new EventListAdapter(getActivity(), events);
        eventList.setAdapter(adapter);

        return view;
    }

    /**
     * Volley calls back on the main thread after the request finishes, so both listeners can
     * update views directly; `bahasa` is the full request URL.
     */
    private void loadEvents(String bahasa) {
        JsonObjectRequest eventRequest = new JsonObjectRequest(
                Request.Method.GET,
                bahasa,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The view can be destroyed before the response arrives, and returning
                        // early keeps the callback away from views that no longer exist.
                        if (getView() == null) {
                            return;
                        }
                        progressDialog.hide();
                        AppUtils.logMessage("Event.getData(...).new Listener() {...}", "onResponse : " + response.toString());

                        try {
                            // An empty "result" array leaves `events` and the calendar unchanged,
                            // and a missing key throws JSONException, which is logged below.
                            if (response.getJSONArray("result").length() > 0) {
                                events = JsonHelper.getEvents(response.getJSONArray("result"), location);
                                // Clears the markers from any earlier load before new ones are
                                // added.
                                calendarView.removeAllEvents();

                                String eventDate;
                                String today;
                                Date dateNow;
                                Date dateCompare;
                                // Today is formatted to the day pattern and then parsed back, so
                                // the equality test below compares calendar days and ignores the
                                // time of day.
                                today = dayFormat.format(new Date());
                                try {
                                    for (int i = 0; i < events.size(); i++) {
                                        // The start date needs at least ten characters in
                                        // year-month-day form; for "yyyy-MM-dd HH:mm:ss" only the
                                        // leading "yyyy-MM-dd" is kept.
                                        eventDate = events.get(i).getStartDate().substring(0, 10);
                                        dateNow = dayFormat.parse(today);
                                        dateCompare = dayFormat.parse(eventDate);
                                        // Every marker gets the same fully opaque (alpha 255),
                                        // red-dominant color.
                                        int color = Color.argb(255, 212,  0,  31);
                                        // date in milisecond
                                        long dateMilis = toUnixTime(eventDate);
                                        calendarView.addEvent(new com.github.sundeepk.compactcalendarview.domain.Event(color, dateMilis, events.get(i).getTitle()));
                                        // Runs once for each event that starts today, and each
                                        // call rebuilds the same list; with two such events it
                                        // runs twice.
                                        if (dateCompare.equals(dateNow)) {
                                            showEventsOn(today);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            AppUtils.logMessage("EventActivity", "getData : " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                progressDialog.hide();
                AppUtils.logMessage("Event.getData(...).new ErrorListener() {...}", "onErrorResponse : " + error.toString());
                // After hiding the dialog and logging, AppUtils reports the request error to the
                // user.
                AppUtils.showRequestError(getActivity(), error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(eventRequest, TAG);
        // The dialog appears after the request is queued; the callback that hides it is delivered
        // later on the main thread.
        progressDialog.show();
    }

    /**
     * Returns epoch milliseconds for midnight of the given "yyyy-MM-dd" day in the default time
     * zone; loadEvents passes it only strings that dayFormat has already parsed.
     */
    public long toUnixTime(String date) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = null;
        try {
            mDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long timeInMilis = mDate.getTime();

        AppUtils.logMessage(TAG, "unixTime " + timeInMilis);
        return timeInMilis;
    }

    /**
     * Shows the events whose start date begins with date, which must be "yyyy-MM-dd". The panel
     * and header branch below runs once after the loop and opens the panel only when some event
     * matches the date; otherwise it collapses the panel.
     */
    private void showEventsOn(String date) {
        eventList.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        for (Event event : events) {
            // Only the first ten characters are compared, so events on the same day at different
            // times all match.
            if (event.getStartDate().substring(0,10).equals(date)) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("ID", String.valueOf(event.getId()));
                item.put("startDate", event.getDisplayStartDate());
                item.put("name", event.getTitle());
                data.add(item);
            }
        }
        String result = AppUtils.formatDate(date);
        // The header text is set even when it stays hidden, so it is correct whenever it next
        // becomes visible.
        selectedDateText.setText(result);
        if (data.size() > 0) {
            selectedDateText.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            slidingPanel.showPanel();
            // 0.9 opens the panel much further than the 0.4 that the expand button uses.
            slidingPanel.expandPanel(0.9f);
            expandButton.setImageResource(R.drawable.ic_expand_white);
        } else {
            slidingPanel.collapsePanel();
            selectedDateText.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            expandButton.setImageResource(R.drawable.ic_expand_white);
        }

        // The keys are matched to the view ids by position: "ID" goes to R.id.ID, which the item
        // click handler reads back.
        adapter = new StripedAdapter(getActivity(), data, R.layout.item_list_event,
                new String[]{"ID", "startDate", "name"},
                new int[]{R.id.ID, R.id.eTgl, R.id.eEvent});
        // Replaces whatever adapter was set before, including the first EventListAdapter.
        eventList.setAdapter(adapter);
    }

    /**
     * Copies the fields of every event whose id string equals selId into the extras, so if ids
     * repeat the last match wins; if nothing matches, the activity starts with an empty bundle.
     */
    private void openEventDetail(String selId) {
        Bundle arguments = new Bundle();
        for (Event event : events) {
            if (String.valueOf(event.getId()).equals(selId)) {
                arguments.putString("title", event.getTitle());
                arguments.putString("id", String.valueOf(event.getId()));
                arguments.putString("img", event.getImg());
                arguments.putString("desc", event.getDesc());
                arguments.putString("startDate", event.getStartDate());
                arguments.putString("endDate", event.getEndDate());
                arguments.putString("idnStartDate", event.getDisplayStartDate());
                arguments.putString("idnEndDate", event.getDisplayEndDate());
                arguments.putDouble("distance", event.getDistance());
                arguments.putDouble("lat", event.getLat());
                arguments.putDouble("lng", event.getLng());
                arguments.putString("categoryname", event.getCategoryName());
                // The remaining keys get a fixed number or empty strings because Event supplies no
                // data for them.
                arguments.putInt("cat", 88);
                arguments.putString("telp", "");
                arguments.putString("roomType", "");
                arguments.putString("roomFacility", "");
                arguments.putString("roomAvailability", "");
                arguments.putString("address", "");
                arguments.putString("tarif", "");
            }
        }
        // Called after the loop, so each click opens the detail screen whether or not an event
        // matched.
        startActivity(new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(arguments));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_refresh, menu);
        menu.findItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys that onCreateView reads back when savedInstanceState is not null.
        outState.putDouble("lat", location.latitude);
        outState.putDouble("lng", location.longitude);
    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialog when the view goes away keeps its window from outliving the view;
        // any later response returns early through the getView() check.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Detaching and then attaching the fragment registered under TAG in one transaction
            // rebuilds its view, which runs onCreateView and loadEvents again.
            Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentByTag(TAG);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.detach(currentFragment);
            fragmentTransaction.attach(currentFragment);
            fragmentTransaction.commit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView leaves the header empty, so here it is set to the month currently shown; a
        // click or scroll changes it later.
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }
}
