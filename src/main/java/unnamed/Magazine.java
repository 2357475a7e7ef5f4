/*
 * Holds a magazine or page row as strings filled by setters. getTitle returns the name and
 * getCoverUrl the cover. magId, uploadTime and publishing can be set but have no getter.
 */
package unnamed;

/**
 * A magazine or one of its pages; getLink and getImageUrl read the content URL.
 */
public class Magazine {

    private String id;
    private String magId;
    private String name;
    private String content;
    private String uploadTime;
    private String publishing;
    private String edition;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMagId(String magId) {
        this.magId = magId;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getLink and getImageUrl both return content, so one stored value serves as the link and as
     * the image source.
     */
    public String getLink() {
        return content;
    }

    public String getImageUrl() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setPublishing(String publishing) {
        this.publishing = publishing;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * Separate from content, so the cover and the content URL can differ.
     */
    public String getCoverUrl() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
