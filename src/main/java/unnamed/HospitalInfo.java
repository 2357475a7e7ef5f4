/*
 * Holds one hospital's details and its list of room figures as a plain mutable bean, filled
 * through setters and read back through getters. HospitalRoomAdapter reads the name, update time,
 * contact fields and the first four rooms of each instance to fill one list row. Nothing is
 * checked or copied: every setter stores the given value as it is, and every getter returns the
 * stored reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HospitalInfo {

    private String id;
    private String name;
    private String address;
    private String phone;
    private String category;
    private String grade;
    private String owner;
    private String email;
    private String note;
    /**
     * Raw long handed unchanged to TimeAgoFormatter.formatTimeAgo by the adapter; it stays 0 until
     * setUpdatedAt is called.
     */
    private long updatedAt;

    /**
     * Starts as an empty list, so getRooms is non-null until setRooms is given null. The adapter
     * reads indexes 0 to 3, so a displayed hospital needs at least four rooms.
     */
    private List<RoomPrice> rooms = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<RoomPrice> getRooms() {
        return rooms;
    }

    /**
     * Replaces the list reference itself. Later changes the caller makes to that list show up
     * here.
     */
    public void setRooms(List<RoomPrice> rooms) {
        this.rooms = rooms;
    }
}
