/*
 * Stores the period, the kelurahan and the count as strings. Each value is read back by a getter
 * with a different name from its setter.
 */
package unnamed;

/**
 * Count for one kelurahan and period.
 */
public class KelurahanItem {

    private String period;
    private String kelurahan;
    private String count;

    public String getPeriode() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getKelurahanName() {
        return kelurahan;
    }

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public String getJumlah() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
