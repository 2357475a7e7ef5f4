/*
 * Holds one check-in. Every field is final, set once by the seven-argument constructor and only
 * read afterwards.
 */
package unnamed;

/**
 * A check-in of the journal table (TableHelper.getAllJournals rows: id_check_in, id, category,
 * name, time, date, path).
 */
public class Journal {

    private final String checkInId;
    private final String id;
    private final String category;
    private final String title;
    private final String time;
    private final String date;
    private final String imageUrl;

    /**
     * Arguments follow the row's column order, from the check-in id to the path. All seven are
     * Strings, so two swapped arguments still compile and only show up as wrong text on screen.
     */
    public Journal(String checkInId, String id, String category, String title, String time, String date, String imageUrl) {
        this.checkInId = checkInId;
        this.id = id;
        this.category = category;
        this.title = title;
        this.time = time;
        this.date = date;
        this.imageUrl = imageUrl;
    }

    public String getCheckInId() {
        return checkInId;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
