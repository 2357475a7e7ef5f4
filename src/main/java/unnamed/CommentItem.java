/*
 * Carries one user comment with its rating, keeping each value in a single field, so all getters
 * that share a field return the same value.
 */
package unnamed;

/**
 * A user comment; the name, text and date are read under several getter names.
 */
public class CommentItem {

    private String userId;
    private String name;
    private float rating;
    private String comment;
    private long date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * getUserName, getUsername and getSenderName all return the one name field set by setName.
     */
    public String getUserName() {
        return name;
    }

    public String getUsername() {
        return name;
    }

    public String getSenderName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public String getText() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * getDate and getTimestamp return the same long, stored as given by setDate with no
     * conversion.
     */
    public long getDate() {
        return date;
    }

    public long getTimestamp() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
