/*
 * Holds one service counter's values exactly as they were set, with no checks and nothing derived.
 * Only the counter name, the two category ids, the remaining count and the current queue value can
 * be read back. The other fields have setters only.
 */
package unnamed;

/**
 * A service counter of the queue system; getKategoriId and getSubKategoriId read the category ids.
 */
public class QueueCounter {

    private String id;
    private String userId;
    private String counterName;
    private String floor;
    /**
     * counterNumber, remaining and total are ints that start at 0. queue and next are strings kept
     * with no parsing.
     */
    private int counterNumber;
    private String categoryId;
    private String subCategoryId;
    private String audio;
    private String audioNumber;
    /**
     * status is false until setStatus is called.
     */
    private boolean status;
    /**
     * remaining has no range check, so a negative value is stored and returned as it is.
     */
    private int remaining;
    private String queue;
    private String next;
    private String icon;
    private int total;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setCounterNumber(int counterNumber) {
        this.counterNumber = counterNumber;
    }

    public String getKategoriId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubKategoriId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioNumber(String audioNumber) {
        this.audioNumber = audioNumber;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * QueueCounterAdapter shows this value after "Sisa ", so 3 is shown as "Sisa 3".
     */
    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /**
     * The string shown on the counter's tile as the number now being served; it is null until set.
     */
    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
