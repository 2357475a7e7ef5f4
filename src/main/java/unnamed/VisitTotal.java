/*
 * Holds a year and a percent; getTotal returns the percent, and the year has no getter.
 */
package unnamed;

public class VisitTotal {

    private String year;
    private String percent;

    public void setYear(String year) {
        this.year = year;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getTotal() {
        return percent;
    }
}
