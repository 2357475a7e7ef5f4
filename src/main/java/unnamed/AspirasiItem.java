/*
 * Mutable holder for one aspirasi record, returned in lists by AspirasiParser and turned into
 * cards by AspirasiListFragment. Most fields have a getter and setter. The no-argument constructor
 * leaves id and timestamp at zero and every string and the attachment list null until a setter
 * fills them.
 */
package unnamed;

import java.util.List;

public class AspirasiItem {
    private int id;
    private String title;
    private String description;
    private String status;
    private String category;
    private String image;
    private String date;
    private String time;
    private String name;
    private String email;
    private String phone;
    private String delegate;
    private String media;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Used by AspirasiListFragment as the thumbnail path when the attachment list is empty; it is
     * compared with equals there, so it must be non-null in that case.
     */
    private String unit;
    private String extra;
    private String track;
    /**
     * Formatted by TimeAgoFormatter.formatTimeAgo on the card and passed on as the "timeStamp"
     * extra.
     */
    private long timestamp;
    /**
     * appendItems calls size() on this list and reads element 0 for the thumbnail, so items given
     * to it need a non-null list. The detail click casts it to ArrayList to put it in a Bundle.
     */
    private List<AspirasiUnit> attachments;


    public AspirasiItem(){
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDelegate() {
        return delegate;
    }

    public void setDelegate(String delegate) {
        this.delegate = delegate;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * Stored without a matching getter.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<AspirasiUnit> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AspirasiUnit> attachments) {
        this.attachments = attachments;
    }
}
