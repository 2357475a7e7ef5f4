/*
 * Holds one room class's capacity and available figures as Strings, so they can be passed straight
 * to TextView.setText.
 */
package unnamed;

public class RoomPrice {

    private String roomClass;
    /**
     * Kept as text and never parsed here. Any formatting done upstream is shown exactly as given.
     */
    private String capacity;
    private String available;

    public void setRoomClass(String roomClass) {
        this.roomClass = roomClass;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
