/*
 * Holds one job posting in plain private fields whose getters and setters store and return values
 * unchanged, with no checks. Five getters at the end read existing fields under second names:
 * getId shares position, getClosingDate shares salary, getMenCount shares quota, getWomenCount
 * shares minAge and getField shares contact. A setter call therefore changes what both names of a
 * pair return.
 */
package unnamed;

public class DataItemModel {

    /**
     * Backs getPosition and getId alike; after setPosition(7), getId() also returns 7.
     */
    private int position;
    /**
     * Kept apart from the id that getId returns; setting jobId leaves getId unchanged.
     */
    private int jobId;

    private String title;
    private String company;
    private String description;
    private String details;
    private String category;
    private String startDate;
    private String endDate;
    private String photoUrl;
    private String website;

    /**
     * setQuota(12) makes getMenCount() return 12 as well.
     */
    private int quota;

    /**
     * setMinAge(5) makes getWomenCount() return 5 too; like the other int fields it is 0 until
     * set.
     */
    private int minAge;
    private String requirement;

    /**
     * A String read by getSalary and getClosingDate alike; it stays null until setSalary is
     * called.
     */
    private String salary;
    /**
     * Read by getContact and getField alike; null until setContact is called.
     */
    private String contact;
    private String notes;
    /**
     * Stored and returned as given, with no range enforced.
     */
    private int rating;

    private String location;
    private int sortOrder;
    private int workHours;
    private int workDays;

    /**
     * Returns jobId only; getId reads position instead, so the two can differ.
     */
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSalary() {
        return salary;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getContact() {
        return contact;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWorkDays(int workDays) {
        this.workDays = workDays;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /** The posting's id (id_lowongan), which JsonHelper.getJobPostings stores as the position. */
    public int getId() {
        return position;
    }

    /** The closing date (tgl_akhir_lowongan), stored in the salary text. */
    public String getClosingDate() {
        return salary;
    }

    /** The places for men (jml_lowongan_pria), stored as the quota. */
    public int getMenCount() {
        return quota;
    }

    /** The places for women (jml_lowongan_wanita), stored as the minimum age. */
    public int getWomenCount() {
        return minAge;
    }

    /** The field of expertise (detail_kejuruan_lowongan), stored as the contact. */
    public String getField() {
        return contact;
    }

}
