/*
 * Plain holder for one point-history entry, filled through setters; only action, date and point
 * have getters, the three fields PointHistoryAdapter reads.
 */
package unnamed;

public class PointHistoryItem{
    /**
     * Every value, point included, is kept as the string that was set; unset fields stay null.
     */
    private String id, action, date, point, note, status;

    public PointHistoryItem() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
