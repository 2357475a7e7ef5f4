/*
 * Holds one itinerary stop: a title, a date and a latitude and longitude pair. It is Parcelable,
 * so it can be written into a Parcel and rebuilt from one. Only the coordinates have getters; the
 * fragment treats latitude 0 as a stop with no place.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ItineraryItem implements Parcelable {
    /**
     * Leaves title and date null and both coordinates 0, so an item built this way counts as a
     * stop with no place.
     */
    public ItineraryItem() {
    }

    private String title;
    private String date;
    private double latitude;
    private double longitude;

    public ItineraryItem(String title, String date, double latitude, double longitude) {
        this.title = title;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: title, date, latitude,
     * longitude. If one order changes without the other, values land in the wrong fields.
     */
    protected ItineraryItem(Parcel in) {
        title = in.readString();
        date = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<ItineraryItem> CREATOR = new Creator<ItineraryItem>() {
        @Override
        public ItineraryItem createFromParcel(Parcel in) {
            return new ItineraryItem(in);
        }

        @Override
        public ItineraryItem[] newArray(int size) {
            return new ItineraryItem[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
