/*
 * Holds one poor-household record: setters fill year, name, rts and individual, but only name and
 * rts have getters, with rts read back through getValue.
 */
package unnamed;

public class PoorHousehold {

    private String year;
    private String name;
    private String rts;
    private String individual;

    public void setYear(String year) {
        this.year = year;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRts(String rts) {
        this.rts = rts;
    }

    public void setIndividual(String individual) {
        this.individual = individual;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return rts;
    }
}
