package unnamed;

import java.util.List;

/**
 * One commodity of the inflation list, with its price groups per year (getYears and getPriceGroups are the same list;
 * callers send it on as an ArrayList).
 */
public class CommodityRow {
    private int commodityId;
    private String name;
    private String unit;
    private String price;
    private String diff;
    private String trend;
    private String color;
    private List<PriceGroup> years;

    public CommodityRow(int commodityId, String name, String unit, String price, String diff, String trend, String color,
                        List<PriceGroup> years) {
        this.commodityId = commodityId;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.diff = diff;
        this.trend = trend;
        this.color = color;
        this.years = years;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public String getName() {
        return name;
    }

    public String getCommodityName() {
        return name;
    }

    public List<PriceGroup> getYears() {
        return years;
    }

    public List<PriceGroup> getPriceGroups() {
        return years;
    }
}
