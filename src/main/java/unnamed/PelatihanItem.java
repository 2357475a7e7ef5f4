/*
 * Stores one workshop entry field by field, with no checks and no derived values; id and quota are
 * 0 and each string is null until its setter runs.
 */
package unnamed;

/**
 * A workshop; getTitle reads the name, getPoster and getPosterPath the poster.
 */
public class PelatihanItem {

    private int id;
    private String name;
    private String location;
    /**
     * The date stays the string given, with no parsing or format check.
     */
    private String date;
    private int quota;
    private String poster;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * Reads the same field as getPoster, so the two getters return the same value.
     */
    public String getPosterPath() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
