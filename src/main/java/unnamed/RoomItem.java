/*
 * Stores one room type's values through plain setters and getters with no checks; the image is set
 * with setImage but read back through getImageUrl.
 */
package unnamed;

/**
 * A hotel room type.
 */
public class RoomItem {

    private int id;
    private String name;
    private String image;
    /**
     * price is a string kept exactly as given, not a number.
     */
    private String price;
    private int hotelId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return image;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
