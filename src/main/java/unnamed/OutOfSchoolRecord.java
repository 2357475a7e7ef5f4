package unnamed;

public class OutOfSchoolRecord {

    private String period;
    private String kelurahan;
    private String count;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
