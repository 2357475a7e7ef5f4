/*
 * All state is static and every accessor is synchronized on the class. Each Destination keeps its
 * distance from the current location: setCurrentLocation recomputes it for all stored
 * destinations, and addDestinations does it for each new one before storing. This lets
 * getDestinations filter and sort on getDistance without measuring again.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AR screen's shared data: the user's current location and the destinations around it, kept
 * by id and measured from the current location; the search radius and the radar's range in km.
 */
public class LocationProvider {

    /**
     * Keyed by id in a LinkedHashMap: a destination with an id already present replaces the old
     * one but keeps its first position.
     */
    private static final Map<Integer, Destination> destinations = new LinkedHashMap<>();
    /**
     * Starts at AppConfig's default coordinates, so distances have a reference point before any
     * real fix arrives.
     */
    private static Location currentLocation = defaultLocation();
    private static float radius = 20f;
    private static float radarRange = 20f;

    private static Location defaultLocation() {
        Location location = new Location("default");
        location.setLatitude(AppConfig.defaultLatitude);
        location.setLongitude(AppConfig.defaultLongitude);
        return location;
    }

    public static synchronized Location getCurrentLocation() {
        return currentLocation;
    }

    public static synchronized void setCurrentLocation(Location location) {
        currentLocation = location;
        for (Destination destination : destinations.values()) {
            destination.update(location);
        }
    }

    public static synchronized void addDestinations(List<Destination> list) {
        if (list == null) {
            // A null list is ignored and the map stays as it was.
            return;
        }
        for (Destination destination : list) {
            destination.update(currentLocation);
            destinations.put(destination.getId(), destination);
        }
    }

    /** The destinations within the search radius, nearest first. */
    public static synchronized List<Destination> getDestinations() {
        List<Destination> within = new ArrayList<>();
        for (Destination destination : destinations.values()) {
            // The radius is in km and is multiplied by 1000 for the comparison, so a radius of 20
            // keeps distances up to 20000.
            if (destination.getDistance() <= radius * 1000) {
                within.add(destination);
            }
        }
        // The new list is sorted, not the map, so the map keeps its insertion order.
        Collections.sort(within, new Comparator<Destination>() {
            @Override
            public int compare(Destination a, Destination b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        return within;
    }

    /**
     * Only the destinations go; the location, radius and radar range keep their values.
     */
    public static synchronized void clear() {
        destinations.clear();
    }

    public static synchronized float getRadius() {
        return radius;
    }

    public static synchronized void setRadius(float km) {
        radius = km;
        // Setting the radius also sets the radar range, so the two stay equal through this method.
        radarRange = km;
    }

    public static synchronized float getRadarRange() {
        return radarRange;
    }
}
