/*
 * Holds one commodity's price data as two parallel groups of strings, one for the retail or
 * traditional price and one for wholesale, each with its price, change, trend and colour plus a
 * price series. Everything is fixed at construction, since there are no setters, and the getters
 * hand the values back unchanged.
 */
package unnamed;

import java.util.List;

/**
 * One commodity of the PIHPS price list: its retail ("traditional") price, change, trend and colour, the same for
 * wholesale ("merchant"), and both price series. Retail and traditional name the same fields.
 */
public class Commodity {
    private int id;
    private String name;
    private String unit;
    /**
     * price, diff, trend and color back both the Traditional and the Retail getters, so those two
     * names always give the same values.
     */
    private String price;
    private String diff;
    private String trend;
    private String color;
    private List<Series> series;
    private String priceMerchant;
    private String diffMerchant;
    private String trendMerchant;
    private String colorMerchant;
    private String limitMerchant;
    private List<Series> seriesMerchant;

    /**
     * Keeps the series lists as the references passed in, so later changes to a caller's list show
     * through getSeries and getSeriesMerchant.
     */
    public Commodity(int id, String name, String unit, String price, String diff, String trend, String color,
                     List<Series> series, String priceMerchant, String diffMerchant, String trendMerchant,
                     String colorMerchant, String limitMerchant, List<Series> seriesMerchant) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.diff = diff;
        this.trend = trend;
        this.color = color;
        this.series = series;
        this.priceMerchant = priceMerchant;
        this.diffMerchant = diffMerchant;
        this.trendMerchant = trendMerchant;
        this.colorMerchant = colorMerchant;
        this.limitMerchant = limitMerchant;
        this.seriesMerchant = seriesMerchant;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * getCommodity is a second name for getName.
     */
    public String getCommodity() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getTraditionalPrice() {
        return price;
    }

    public String getTraditionalPercentage() {
        return diff;
    }

    public String getTraditionalTrend() {
        return trend;
    }

    public String getTraditionalColor() {
        return color;
    }

    public String getRetailPrice() {
        return price;
    }

    public String getRetailPercentage() {
        return diff;
    }

    public String getRetailTrend() {
        return trend;
    }

    public String getRetailColor() {
        return color;
    }

    /**
     * The Merchant getters read the wholesale fields, which are set independently of the retail
     * ones.
     */
    public String getMerchantPrice() {
        return priceMerchant;
    }

    public String getMerchantPercentage() {
        return diffMerchant;
    }

    public String getMerchantTrend() {
        return trendMerchant;
    }

    public String getMerchantColor() {
        return colorMerchant;
    }

    public List<Series> getSeries() {
        return series;
    }

    public List<Series> getSeriesMerchant() {
        return seriesMerchant;
    }
}
