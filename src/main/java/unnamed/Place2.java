/*
 * Holds eleven text fields for one place and can be written to and rebuilt from a Parcel.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor reads them back
 * in that same sequence. CREATOR links that constructor to the platform. Beyond that pair, the
 * class has only getters and setters with no checks, so any field may be null and coordinates stay
 * strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Place2 implements Parcelable {
    private String id;
    private String name;
    private String description;
    private String address;
    private String phone;
    private String website;
    private String category;
    private String lat;
    private String lng;
    private String imageUrl;
    private String openHours;


    public Place2() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a field added in one place but not the
     * other shifts every later value, e.g. website's text would land in category.
     */
    protected Place2(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        phone = in.readString();
        website = in.readString();
        category = in.readString();
        lat = in.readString();
        lng = in.readString();
        imageUrl = in.readString();
        openHours = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both accept null, so unset fields come back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(category);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(imageUrl);
        dest.writeString(openHours);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform uses this to rebuild Place2 objects from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<Place2> CREATOR = new Creator<Place2>() {
        @Override
        public Place2 createFromParcel(Parcel in) {
            return new Place2(in);
        }

        @Override
        public Place2[] newArray(int size) {
            return new Place2[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLng() {
        return lng;
    }


    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenHours() {
        return this.openHours;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public String getWebsite() {
        return this.website;
    }


    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCategory() {
        return this.category;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Latitude stays text; nothing here checks that it parses as a number.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
