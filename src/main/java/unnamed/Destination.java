package unnamed;

import android.location.Location;

/**
 * A place shown as a marker on the AR screen. Its distance (in metres) and its position relative to
 * the user (x metres east, y metres up, z metres south) follow the user's location through update.
 */
public class Destination {

    /** A point relative to the user, in metres. */
    public static class Position {
        float x, y, z;

        public void copyTo(float[] out) {
            out[0] = x;
            out[1] = y;
            out[2] = z;
        }
    }

    private final int id;
    private final String title;
    private final String description;
    private final String image;
    private final float rating;
    private final double latitude;
    private final double longitude;
    private final int category;
    private final int color;
    private final Position position = new Position();
    private double distance;

    public Destination(int id, String title, String description, String image, float rating,
                       double latitude, double longitude, int category, int color) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.rating = rating;
        this.latitude = latitude;
        this.longitude = longitude;
        this.category = category;
        this.color = color;
    }

    /** Recomputes the distance and relative position from the user's location. */
    public void update(Location user) {
        float[] result = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), latitude, longitude, result);
        distance = result[0];
        float[] east = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), user.getLatitude(), longitude, east);
        float[] north = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), latitude, user.getLongitude(), north);
        position.x = longitude >= user.getLongitude() ? east[0] : -east[0];
        position.y = (float) -user.getAltitude();
        position.z = latitude >= user.getLatitude() ? -north[0] : north[0];
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public float getRating() {
        return rating;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public double getDistance() {
        return distance;
    }

    public Position getPosition() {
        return position;
    }
}
