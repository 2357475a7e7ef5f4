/*
 * Holds a downloadable file's metadata as strings and works out its extension from the file name
 * on request, using the stored type as the fallback.
 */
package unnamed;

/**
 * A downloadable file; getDate reads the insert time and getExtension the file name's extension
 * (the file type when the name has none).
 */
public class FileItem {

    private String fileId;
    private String fileName;
    private String description;
    private String title;
    private String url;
    private String type;
    private String size;
    private String insertDatetime;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        // Examples: "report.pdf" gives "pdf", "a.tar.gz" gives "gz" since only the last dot
        // counts, "file." gives an empty string, and "README" or a null name gives type.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return insertDatetime;
    }

    public void setInsertDatetime(String insertDatetime) {
        this.insertDatetime = insertDatetime;
    }
}
