/*
 * Holds one area's figure for a month as raw strings. The year can only be set, while the
 * kelurahan, month and percent have getters, which KunjunganBulanAdapter shows.
 */
package unnamed;

public class MonthlyVisit {

    private String year;
    private String kelurahan;
    private String month;
    private String percent;

    public void setYear(String year) {
        this.year = year;
    }

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getKelurahan() {
        return kelurahan;
    }

    public String getMonth() {
        return month;
    }

    public String getPercent() {
        return percent;
    }
}
