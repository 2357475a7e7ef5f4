/*
 * Mutable holder of six text fields filled through setters. Only address, phone and website can be
 * read back, and each of them through two getters; name, email and fax can be set but have no
 * getter.
 */
package unnamed;

public class ContactInfo {

    private String name;

    private String address;

    private String phone;

    private String email;

    private String fax;

    private String website;

    public void setName(String name) {
        this.name = name;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    // ProdukAdapter reads the product fields JsonHelper.getProducts stored here.
    public String getImageUrl() { return website; }
    /**
     * getTitle returns the address field and getPrice returns the phone field, so setAddress and
     * setPhone decide what these two report.
     */
    public String getTitle() { return address; }
    public String getPrice() { return phone; }
}
