package unnamed;

import android.content.res.Resources;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads AR destinations: from a places response of the content API ({"result":[...]}, the JSON the
 * category screen passes on), or, from the app's resources, the destinations bundled with the app
 * (none are).
 */
public class ArDataLoader {

    private final List<Destination> destinations = new ArrayList<>();

    public ArDataLoader(String json) {
        if (json == null) {
            return;
        }
        try {
            Location user = LocationProvider.getCurrentLocation();
            List<PlaceItem> places = JsonHelper.getLocationsByCategory(new JSONObject(json).getJSONArray("result"), 0,
                    new LatLng(user.getLatitude(), user.getLongitude()));
            for (PlaceItem place : places) {
                destinations.add(new Destination(place.getId(), place.getTitle(), place.getDescription(), place.getImageUrl(),
                        place.getRating(), place.getLatitude(), place.getLongitude(), place.getCategory(), 0xFFD4001F));
            }
        } catch (JSONException e) {
            AppUtils.logMessage("ArDataLoader", "json : " + e.getMessage());
        }
    }

    public ArDataLoader(Resources resources) {
    }

    public List<Destination> getDestinations() {
        return destinations;
    }
}
