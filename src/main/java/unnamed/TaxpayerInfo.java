/*
 * Mutable taxpayer record of thirteen text fields that are set one at a time. Seven of them
 * (phone, email, status, date, amount, period, code) have setters only. The catalogue getters at
 * the end read the same fields as the ordinary getters, so several values can be read under two
 * names.
 */
package unnamed;

public class TaxpayerInfo {
    private String ownerName;
    private String npwrd;
    private String address;
    private String phone;
    private String email;
    private String status;
    private String date;
    private String amount;
    private String period;
    private String code;
    private String note;
    private String region;
    private String type;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getNpwrd() {
        return npwrd;
    }

    public void setNpwrd(String npwrd) {
        this.npwrd = npwrd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // The catalogue list (UmkmTokoAdapter) reads the business fields JsonHelper.getBusinesses stored here.
    public String getName() { return address; }
    public String getImageUrl() { return type; }
    /**
     * getCategory returns the npwrd field, so setNpwrd also sets what getCategory reports.
     */
    public String getCategory() { return npwrd; }
    /**
     * Latitude and longitude come back as the stored strings, with no parsing or range check here,
     * so a caller that needs numbers must convert them.
     */
    public String getLatitude() { return note; }
    public String getLongitude() { return region; }
}
