package unnamed;

/**
 * Contact strings, all null until set. Email and website can only be written; address and phone
 * can also be read.
 */
public class ContactInfo2 {
    private String address;
    private String phone;
    private String email;
    private String website;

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

    /** The name shown for the entry; the market list keeps the market name in phone. */
    public String getName() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
