/*
 * Carries one travel agent's strings across Intents as a Parcelable: writeToParcel writes nine
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The English name and description are parceled and settable but have no getters,
 * so readers only see idName and idDesc through getName and getDescription.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A travel agent of a tour package, Parcelable for Intent extras; texts are the Indonesian ones.
 */
public class TravelAgent implements Parcelable {

    private String id;
    private String enName;
    private String idName;
    private String idDesc;
    private String enDesc;
    private String phone;
    private String latitude;
    private String longitude;
    private String image;

    /**
     * Empty instance for filling through the setters; every field stays null until set.
     */
    public TravelAgent() {
    }

    /**
     * Each readString must match the writeToParcel sequence position by position; reordering one
     * side without the other shifts every later field into the wrong one.
     */
    protected TravelAgent(Parcel in) {
        id = in.readString();
        enName = in.readString();
        idName = in.readString();
        idDesc = in.readString();
        enDesc = in.readString();
        phone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Returns idName; enName is never read back by this class.
     */
    public String getName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getDescription() {
        return idDesc;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public void setEnDesc(String enDesc) {
        this.enDesc = enDesc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * writeString accepts null and the reader gets null back, so unset fields survive the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enName);
        dest.writeString(idName);
        dest.writeString(idDesc);
        dest.writeString(enDesc);
        dest.writeString(phone);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances from a Parcel;
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<TravelAgent> CREATOR = new Creator<TravelAgent>() {
        @Override
        public TravelAgent createFromParcel(Parcel in) {
            return new TravelAgent(in);
        }

        @Override
        public TravelAgent[] newArray(int size) {
            return new TravelAgent[size];
        }
    };
}
