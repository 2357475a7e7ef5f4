/*
 * Builds a list of itinerary stops from the fragment's argument bundle, shows it in a RecyclerView
 * and sets up three cards that open other screens with the device coordinates. onCreate parses the
 * coordinates once from strings that AppUtils loads. onCreateView then uses the "lamaHari"
 * argument to choose 8, 9 or 13 stops and fills items. Tapping a stop with latitude 0 shows a
 * toast, while any other stop opens a geo: URI. Each card click sends the parsed coordinates as
 * "lat" and "lng" extras, and two of the cards also send a category number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prineria.solodestinationnew.EventActivity;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.viewpager.CategoryPager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItineraryFragment extends Fragment {

    private RecyclerView recyclerView;
    private TimelineAdapter adapter;
    /**
     * The click listener uses the tapped position directly as an index into this list, so the
     * order built here is the order used for lookups.
     */
    private List<ItineraryItem> items = new ArrayList<>();
    private CardView wisataCard, kulinerCard, eventCard;

    /**
     * Set only in onCreate and read later by all three card listeners at click time.
     */
    private double latitude, longitude;
    LatLng location = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Double.parseDouble throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so whatever AppUtils.loadString returns for both keys must
        // be a number string before this fragment is created.
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + longitude);
        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: " + location);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        wisataCard = (CardView) view.findViewById(R.id.card_wisata);
        kulinerCard = (CardView) view.findViewById(R.id.card_kuliner);
        eventCard = (CardView) view.findViewById(R.id.card_event);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // getArguments() must be non-null here; Bundle.getInt returns 0 for a missing "lamaHari",
        // and then no branch below runs and items stays empty.
        int hariNya = getArguments().getInt("lamaHari");

        // onCreateView can run again when the view is rebuilt while this fragment and its items
        // list stay alive; without the clear, every stop would be added a second time.
        items.clear();

        // 3 gives nine stops, 2 gives eight and 4 gives thirteen; any other value adds nothing.
        if (hariNya ==3){
            addItemsForThreeDays();
        }else if (hariNya ==2){
            addItemsForTwoDays();
        }else if (hariNya ==4){
            addItemsForFourDays();
        }


        recyclerView.setAdapter(adapter);

        // Set click listener
        adapter.setOnTimelineClickListener(new TimelineAdapter.OnTimelineClickListener() {
            @Override
            public void onItemClick(int position) {

                // Stops built with 0,0 are plain entries with no place. Bundle.getDouble returns
                // 0.0 for a missing key, so a stop whose "latN" argument is absent also ends up
                // here. Only latitude is checked, so any stop whose latitude is exactly 0 takes
                // this branch.
                if (items.get(position).getLatitude()==0){
                    Toast.makeText(getActivity(), "This is your Itinerary", Toast.LENGTH_SHORT).show();
                }else {
                    // Open the stop's location in a maps app

                    String urlMaps = String.format(Locale.ENGLISH, "geo:%f,%f",
                            items.get(position).getLatitude(), items.get(position).getLongitude());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMaps));
                    startActivity(intent);
                }


            }
        });

        // Must run after the findViewById calls above, because each of these methods calls
        // setOnClickListener on a card field.
        wisakuCard();
        kulinerCard();
        eventCard();

        return view;


    }

    /**
     * Sends the coordinates parsed in onCreate to MenuPariwisataActivity as "lat" and "lng", with
     * no category extra.
     */
    private void wisakuCard() {

        wisataCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundleLatLng = new Bundle();
                bundleLatLng.putDouble("lat", latitude);
                bundleLatLng.putDouble("lng", longitude);
                location = new LatLng(latitude, longitude);

                startActivity(new Intent(getActivity(), MenuPariwisataActivity.class)
                        .putExtras(bundleLatLng));
            }
        });
    }

    /**
     * Sends the same "lat" and "lng" extras to CategoryPager, plus "category" set to 1.
     */
    private void kulinerCard() {

        kulinerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundleLatLng = new Bundle();
                bundleLatLng.putDouble("lat", latitude);
                bundleLatLng.putDouble("lng", longitude);
                location = new LatLng(latitude, longitude);
                bundleLatLng.putInt("category", 1);

                startActivity(new Intent(getActivity(), CategoryPager.class).putExtras(bundleLatLng));

            }
        });
    }

    /**
     * Sends the same "lat" and "lng" extras to EventActivity, plus "category" set to 88.
     */
    private void eventCard() {

        eventCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundleLatLng = new Bundle();
                bundleLatLng.putDouble("lat", latitude);
                bundleLatLng.putDouble("lng", longitude);
                location = new LatLng(latitude, longitude);
                bundleLatLng.putInt("category", 88);

                startActivity(new Intent(getActivity(), EventActivity.class).putExtras(bundleLatLng));

            }
        });
    }

    /**
     * Builds nine stops from mMessage1 to mMessage9 with mDate1 to mDate9. Only stops 4 to 7 get
     * coordinates, from lat1/lng1 through lat4/lng4, so their argument number is 3 less than the
     * message number. The other stops get 0,0. A missing string key gives a null title or date,
     * because Bundle.getString returns null.
     */
    private void addItemsForThreeDays() {


        items.add(new ItineraryItem(getArguments().getString("mMessage1"), getArguments().getString("mDate1"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage2"), getArguments().getString("mDate2"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage3"), getArguments().getString("mDate3"), 0,0));

        items.add(new ItineraryItem(getArguments().getString("mMessage4"), getArguments().getString("mDate4"), getArguments().getDouble("lat1"),getArguments().getDouble("lng1")));
        items.add(new ItineraryItem(getArguments().getString("mMessage5"), getArguments().getString("mDate5"), getArguments().getDouble("lat2"),getArguments().getDouble("lng2")));
        items.add(new ItineraryItem(getArguments().getString("mMessage6"), getArguments().getString("mDate6"), getArguments().getDouble("lat3"),getArguments().getDouble("lng3")));
        items.add(new ItineraryItem(getArguments().getString("mMessage7"), getArguments().getString("mDate7"), getArguments().getDouble("lat4"),getArguments().getDouble("lng4")));

        items.add(new ItineraryItem(getArguments().getString("mMessage8"), getArguments().getString("mDate8"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage9"), getArguments().getString("mDate9"), 0,0));

    }
    /**
     * The same first eight stops as the three-day list, without stop 9.
     */
    private void addItemsForTwoDays() {


        items.add(new ItineraryItem(getArguments().getString("mMessage1"), getArguments().getString("mDate1"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage2"), getArguments().getString("mDate2"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage3"), getArguments().getString("mDate3"), 0,0));

        items.add(new ItineraryItem(getArguments().getString("mMessage4"), getArguments().getString("mDate4"), getArguments().getDouble("lat1"),getArguments().getDouble("lng1")));
        items.add(new ItineraryItem(getArguments().getString("mMessage5"), getArguments().getString("mDate5"), getArguments().getDouble("lat2"),getArguments().getDouble("lng2")));
        items.add(new ItineraryItem(getArguments().getString("mMessage6"), getArguments().getString("mDate6"), getArguments().getDouble("lat3"),getArguments().getDouble("lng3")));
        items.add(new ItineraryItem(getArguments().getString("mMessage7"), getArguments().getString("mDate7"), getArguments().getDouble("lat4"),getArguments().getDouble("lng4")));

        items.add(new ItineraryItem(getArguments().getString("mMessage8"), getArguments().getString("mDate8"), 0,0));


    }
    /**
     * Builds thirteen stops. Stops 1 to 8 match the two-day list. Stops 9 to 11 take lat5 to lat7,
     * so their argument number is 4 less than the message number; for example, mMessage10 is
     * paired with lat6 and lng6. Stops 12 and 13 get 0,0.
     */
    private void addItemsForFourDays() {


        items.add(new ItineraryItem(getArguments().getString("mMessage1"), getArguments().getString("mDate1"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage2"), getArguments().getString("mDate2"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage3"), getArguments().getString("mDate3"), 0,0));

        items.add(new ItineraryItem(getArguments().getString("mMessage4"), getArguments().getString("mDate4"), getArguments().getDouble("lat1"),getArguments().getDouble("lng1")));
        items.add(new ItineraryItem(getArguments().getString("mMessage5"), getArguments().getString("mDate5"), getArguments().getDouble("lat2"),getArguments().getDouble("lng2")));
        items.add(new ItineraryItem(getArguments().getString("mMessage6"), getArguments().getString("mDate6"), getArguments().getDouble("lat3"),getArguments().getDouble("lng3")));
        items.add(new ItineraryItem(getArguments().getString("mMessage7"), getArguments().getString("mDate7"), getArguments().getDouble("lat4"),getArguments().getDouble("lng4")));

        items.add(new ItineraryItem(getArguments().getString("mMessage8"), getArguments().getString("mDate8"), 0,0));



        items.add(new ItineraryItem(getArguments().getString("mMessage9"), getArguments().getString("mDate9"), getArguments().getDouble("lat5"),getArguments().getDouble("lng5")));
        items.add(new ItineraryItem(getArguments().getString("mMessage10"), getArguments().getString("mDate10"), getArguments().getDouble("lat6"),getArguments().getDouble("lng6")));
        items.add(new ItineraryItem(getArguments().getString("mMessage11"), getArguments().getString("mDate11"), getArguments().getDouble("lat7"),getArguments().getDouble("lng7")));

        items.add(new ItineraryItem(getArguments().getString("mMessage12"), getArguments().getString("mDate12"), 0,0));
        items.add(new ItineraryItem(getArguments().getString("mMessage13"), getArguments().getString("mDate13"), 0,0));



    }


}
