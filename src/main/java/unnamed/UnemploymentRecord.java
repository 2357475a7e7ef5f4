package unnamed;

/**
 * A count for one period; getName reads the period, getTotal and getValue the count.
 */
public class UnemploymentRecord {

    private String count;
    private String period;

    public String getTotal() {
        return count;
    }

    public String getValue() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
