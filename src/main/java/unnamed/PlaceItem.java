/*
 * Holds one place and serves it as a map cluster item; getPosition builds its LatLng from the
 * stored coordinates. The 15-argument constructor fills the listing fields, while the address,
 * room, price and facility fields come only from their setters or from withDetailsOf copying them
 * from another instance. Some getters are aliases for one field: getImage and getImageUrl,
 * getTarif and getTariff.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

/**
 * A place from the content API; getCategory reads the menu id, getCategoryName the category.
 */
public class PlaceItem implements ClusterItem {

    private int id;
    private String name;
    private String description;
    private double latitude;
    private double longitude;
    private String image;
    private String content;
    private float rating;
    private int comment;
    private int viewCount;
    /**
     * distance is stored as given; nothing here works it out from the coordinates.
     */
    private double distance;
    private String openTime;
    private String closeTime;
    private int menuId;
    private String categoryName;
    private String address;
    private String phone;
    /**
     * The price, room availability and facility values stay the strings received, read back
     * through getTarif or getTariff, getRoomAvailability and getRoomFacility.
     */
    private String tarif;
    private String roomType;
    private String rooms;
    private String facility;
    private String date;
    /**
     * getGallery, getImageGallery and getGalleryImages all return this one stored reference, so a
     * change made through any of them is seen by the others.
     */
    private List<GalleryItem> galleryImages;

    public PlaceItem() {
    }

    /**
     * title is stored as name and imageUrl as image. comment, menuId, date, address, tarif,
     * roomType, rooms and facility keep their defaults, 0 or null.
     */
    public PlaceItem(int id, String title, String description, double latitude, double longitude,
                     String imageUrl, String content, float rating, int viewCount, double distance,
                     String openTime, String closeTime, String categoryName,
                     List<GalleryItem> gallery, String phone) {
        this.id = id;
        this.name = title;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image = imageUrl;
        this.content = content;
        this.rating = rating;
        this.viewCount = viewCount;
        this.distance = distance;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.categoryName = categoryName;
        this.galleryImages = gallery;
        this.phone = phone;
    }

    /** Copies the address, room and price fields the 15-value constructor leaves out; returns this. */
    public PlaceItem withDetailsOf(PlaceItem from) {
        // Each assignment overwrites this instance's value even when the value in from is null.
        // phone and date are not copied, and from must not be null.
        address = from.address;
        roomType = from.roomType;
        rooms = from.rooms;
        facility = from.facility;
        tarif = from.tarif;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds a new LatLng on each call from the current fields, with no cached position, so
     * setLatitude and setLongitude change what later calls return.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getViewCount() {
        return viewCount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public int getCategory() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Writes categoryName, the field getCategoryName reads; the menu id that getCategory returns
     * is set only by setMenuId.
     */
    public void setCategory(String categoryName) {
        this.categoryName = categoryName;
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

    public String getTarif() {
        return tarif;
    }

    public String getTariff() {
        return tarif;
    }

    public void setTarif(String tarif) {
        this.tarif = tarif;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomAvailability() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getRoomFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<GalleryItem> getGallery() {
        return galleryImages;
    }

    public List<GalleryItem> getImageGallery() {
        return galleryImages;
    }

    public List<GalleryItem> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(List<GalleryItem> galleryImages) {
        this.galleryImages = galleryImages;
    }
}
