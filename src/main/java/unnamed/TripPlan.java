/*
 * Holds the data for one trip package: text fields, price strings, and lists of Itinerary,
 * IncludedEvent, PackageHotel and TravelAgent. Besides the plain getters and setters, a second set
 * of accessors at the end returns the same fields under other names. For example, getName returns
 * title and getInclude returns location, so any setter also changes what its alias returns.
 * setCategoryId writes the itinerary field, which means a category id and itinerary text cannot
 * both be stored at once.
 */
package unnamed;

import java.util.List;

public class TripPlan {

    private String id;
    private String title;
    private String subtitle;
    /**
     * Kept as a string. TripAdapter parses it with Integer.valueOf, so list screens expect digits
     * only here.
     */
    private String price;
    private String location;
    private String duration;
    /**
     * Also read back through getWithHotel.
     */
    private String thumbnailUrl;
    private List<Itinerary> timeline;
    private String imageUrl;
    /**
     * This field and returnDate and originalPrice can only be written through this class, because
     * it offers no getters for them.
     */
    private String arrivalDate;
    private List<IncludedEvent> events;
    private String returnDate;
    private String departure;
    private List<PackageHotel> gallery;
    private String description;
    /**
     * Holds either itinerary text or a category id, whichever was written last.
     */
    private String itinerary;
    private List<TravelAgent> packages;
    private String contactPhone;
    private String website;
    private String address;
    /**
     * Also read back through getTourGuide, and address is read through getPhotographer in the same
     * way.
     */
    private String mapUrl;
    private String originalPrice;
    private String tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public List<Itinerary> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<Itinerary> timeline) {
        this.timeline = timeline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setArrivalDate(String arrivalDate){
        this.arrivalDate = arrivalDate;
    }

    public List<IncludedEvent> getEvents() {
        return events;
    }

    public void setReturnDate(String returnDate){
        this.returnDate = returnDate;
    }

    public String getDeparture() {
        return departure;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<PackageHotel> getGallery() {
        return gallery;
    }

    public void setDeparture(String departure){
        this.departure = departure;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public List<TravelAgent> getPackages() {
        return packages;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapUrl() {
        return this.mapUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return this.tags;
    }

    public void setEvents(List<IncludedEvent> events) {
        this.events = events;
    }

    public void setGallery(List<PackageHotel> gallery) {
        this.gallery = gallery;
    }

    public void setPackages(List<TravelAgent> packages) {
        this.packages = packages;
    }

    // paket_cat_id: the list screens read it back as getItinerary() (their "idKategori").
    public void setCategoryId(String categoryId) {
        // This field is shared with setItinerary, so the two setters overwrite each other, and
        // getItinerary and getCategoryId both return the value written last.
        this.itinerary = categoryId;
    }

    // The similar-trips list of TimelineTripActivity reads the same fields under these names.
    public String getCategoryId() { return itinerary; }
    public String getName() { return title; }
    public String getCategoryName() { return description; }
    /**
     * Aliases hold no separate state. For example, setLocation("pool, breakfast") makes getInclude
     * return "pool, breakfast", and setDuration sets what getExclude returns.
     */
    public String getInclude() { return location; }
    public String getExclude() { return duration; }
    public String getHotelId() { return departure; }
    public String getWithHotel() { return thumbnailUrl; }
    public String getTourGuide() { return mapUrl; }
    public String getPhotographer() { return address; }
    public String getTransport() { return website; }
    /**
     * Returns the tags string as it is stored, without parsing it into a number.
     */
    public String getMinimumParticipant() { return tags; }
    public String getImage() { return imageUrl; }
    /**
     * Returns the same list object that setTimeline stored, so changes made through either name
     * are seen by both.
     */
    public List<Itinerary> getItineraries() { return timeline; }
    public List<TravelAgent> getTravelAgents() { return packages; }
    public List<PackageHotel> getHotels() { return gallery; }
}
