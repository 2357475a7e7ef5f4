/*
 * Holds eight string fields that describe one labelled address, each read and written through a
 * plain getter and setter, with no validation and no values derived from one another.
 */
package unnamed;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through standard Java serialization; every field is
 * a String, which is itself serializable.
 */
public class AddressRecord implements Serializable{
    private String label;
    private String value;
    private String category;
    private String region;
    private String street;
    private String postalCode;
    private String city;
    private String country;

    /**
     * All fields start null until their setters are called, and nothing here requires any of them
     * to be filled.
     */
    public AddressRecord() {
        // Empty constructor
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
