/*
 * Serves as one record for two shapes of data: a featured place with coordinates, category, rating
 * and comment count, and a home banner with its id, name, link and slide image. Fields are filled
 * through setters and read through getters that often use other names, so a caller has to know
 * which getter maps to which field.
 */
package unnamed;

/**
 * A featured item or a home banner; getLanguage and getActive read the order ("ord").
 */
public class FeatureItem {

    private int id;
    private String name;
    private String description;
    private String image;
    private double latitude;
    private double longitude;
    private int menuId;
    private String categoryName;
    private float rating;
    /**
     * comment holds a count, not text, and rating is a float.
     */
    private int comment;
    private int order;
    private String startDate;
    private String endDate;
    private String bannerId;
    private String bannerName;
    private String bannerUrl;
    private String bannerImageName;
    private String bannerImageUrl;
    private String inApp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getTitle returns the name set by setName.
     */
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
     * getCategoryId and getCategory both return menuId, so category means the menu id here.
     */
    public int getCategoryId() {
        return menuId;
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

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLanguage() {
        return order;
    }

    public int getActive() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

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

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    /**
     * getBannerUrl returns the banner's link URL, distinct from its image URL.
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBannerImageName(String bannerImageName) {
        this.bannerImageName = bannerImageName;
    }

    /**
     * getSlideImage returns bannerImageUrl, while getImage returns the separate image field.
     */
    public String getSlideImage() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    /**
     * inApp is kept as a string, so callers compare its text rather than a boolean.
     */
    public String getInApp() {
        return inApp;
    }

    public void setInApp(String inApp) {
        this.inApp = inApp;
    }
}
