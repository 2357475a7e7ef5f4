/*
 * Holds one registered business record filled through setters. Only name, category, description,
 * address, owner name and phone have getters. Social media, website, district, village, rt, rw,
 * coordinates, email and npwp are only written here. No value is checked or converted, so any
 * getter returns exactly what was set, or null if it never was.
 */
package unnamed;

/**
 * Detail of one registered business, all values kept as strings.
 */
public class BusinessDetail {

    private String id;
    private String category;
    private String name;
    private String socialMedia;
    private String description;
    private String website;
    private String district;
    private String village;
    /**
     * rt and rw are stored beside district and village as given, with no formatting or padding.
     */
    private String rt;
    private String rw;
    private String address;
    /**
     * Coordinates stay strings. A reader that needs numbers must parse them and handle empty or
     * non-numeric text itself.
     */
    private String latitude;
    private String longitude;
    private String ownerName;
    private String email;
    private String phone;
    private String npwp;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSocialMedia(String socialMedia) {
        this.socialMedia = socialMedia;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setRw(String rw) {
        this.rw = rw;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNpwp(String npwp) {
        this.npwp = npwp;
    }

    // Read by DaftarProdukUKMActivity's shop header.
    public String getName() { return name; }
    /**
     * Returns the category string as set, not a BusinessCategory object.
     */
    public String getCategory() { return category; }
    public String getDescription() { return description; }
    public String getAddress() { return address; }
    public String getOwnerName() { return ownerName; }
    public String getPhone() { return phone; }
}
