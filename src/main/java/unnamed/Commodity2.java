package unnamed;

/**
 * One commodity row of the hargapangan.id price list: id, name, unit (denom), price, change and trend, all as sent.
 */
public class Commodity2 {
    private String id;
    private String name;
    private String unit;
    private String price;
    private String diff;
    private String trend;

    public Commodity2(String id, String name, String unit, String price, String diff, String trend) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.diff = diff;
        this.trend = trend;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getTrend() {
        return trend;
    }
}
