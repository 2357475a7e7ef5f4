/*
 * Holds one public gallery photo with its uploader, location and counts; several getters read
 * fields under other names, and values such as the coordinates stay strings as received.
 */
package unnamed;

/**
 * A photo of the public gallery; getUploadedBy reads the name, getFacebookId the user id.
 */
public class Gallery {

    private String galleryId;
    private String photo;
    private int totalComment;
    private int likes;
    /**
     * date is a string set by setDate; getDateUpload reads the separate createdTimestamp instead.
     */
    private String date;
    private String latitude;
    private String longitude;
    private String location;
    private String name;
    private String userId;
    private String description;
    private long createdTimestamp;

    /**
     * getId returns galleryId and getImage returns photo.
     */
    public String getId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getImage() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getLikes() {
        return likes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Latitude and longitude are strings, so a caller must parse them before any map use; a null
     * or non-numeric value fails there, not here.
     */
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUploadedBy() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacebookId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getDateUpload returns createdTimestamp, a long set through setCreatedTimestamp.
     */
    public long getDateUpload() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }
}
