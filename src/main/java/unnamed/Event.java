/*
 * Holds one event from a response: name, description, coordinates, raw and display dates, image,
 * category and district. Several getters are alternate names for one field, and distance stays 0
 * until a caller sets it with setDistance.
 */
package unnamed;

/**
 * A calendar event; getImg, getDesc, getLat/getLng and getDisplay*Date read the parsed fields.
 */
public class Event {

    private int id;
    private String name;
    private String description;
    private double latitude;
    private double longitude;
    private String startDate;
    private String endDate;
    private String image;
    private String category;
    /**
     * districtId and district are set separately, so nothing keeps the id and the name consistent
     * with each other.
     */
    private int districtId;
    private String district;
    private String idnStartDate;
    private String idnEndDate;
    private double distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * getTitle and getName both return name.
     */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * getLat and getLatitude read the same field, as do getLng and getLongitude below.
     */
    public double getLat() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLng() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The raw start and end dates are separate from the display dates; setting one pair leaves the
     * other unchanged.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getImg() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategoryName() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the value set through setIdnStartDate, not startDate; if only setStartDate was
     * called this is null.
     */
    public String getDisplayStartDate() {
        return idnStartDate;
    }

    public void setIdnStartDate(String idnStartDate) {
        this.idnStartDate = idnStartDate;
    }

    public String getDisplayEndDate() {
        return idnEndDate;
    }

    public void setIdnEndDate(String idnEndDate) {
        this.idnEndDate = idnEndDate;
    }

    /**
     * Zero until setDistance is called; the units are whatever the caller stores.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
