/*
 * Holds a hotel's details and its room list, set through setters and read through getters that
 * sometimes use other names.
 */
package unnamed;

import java.util.List;

/**
 * A hotel with its room types; getStatus reads the hotel type.
 */
public class Hotel {

    private int id;
    private String image;
    private String name;
    private String address;
    private String email;
    private String contact;
    private int type;
    private int stars;
    private List<RoomItem> rooms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getImageUrl returns the image set by setImage.
     */
    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * getContactPerson returns contact.
     */
    public String getContactPerson() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getStatus() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * stars is an int kept as given, with no range check.
     */
    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    /**
     * Returns the list reference given to setRooms, so changes to that list show in the hotel;
     * null until setRooms is called.
     */
    public List<RoomItem> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomItem> rooms) {
        this.rooms = rooms;
    }
}
