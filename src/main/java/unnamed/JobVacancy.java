/*
 * Holds a vacancy's id, company, vacancy text, description and start and end dates as strings, set
 * one by one and read back through getters.
 */
package unnamed;

/**
 * A job vacancy; getTitle reads the vacancy text.
 */
public class JobVacancy {

    private String id;
    private String company;
    private String vacancy;
    private String description;
    private String startDate;
    private String endDate;

    /**
     * The id can be set but has no getter in this class, so callers cannot read it back from here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return vacancy;
    }

    public void setVacancy(String vacancy) {
        this.vacancy = vacancy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
