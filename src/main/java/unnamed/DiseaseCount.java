/*
 * Holds one disease count row as strings for the kelurahan, month, disease, count and year; only
 * the disease name and the count can be read back.
 */
package unnamed;

public class DiseaseCount {

    private String kelurahan;
    private String month;
    private String disease;
    private String count;
    private String year;

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the disease field set through setDisease.
     */
    public String getNamaPenyakit() {
        return disease;
    }

    public String getCount() {
        return count;
    }
}
