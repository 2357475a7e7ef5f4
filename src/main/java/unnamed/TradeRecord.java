/*
 * Mutable record in which three fields are each read under two names: getImageUrl returns
 * currency, getPrice returns maximum and getPreviousPrice returns minimum. Each pair of getters
 * shares one stored value.
 */
package unnamed;

public class TradeRecord {
    private int rank;
    private String title;
    private String unit;
    private String currency;
    private int minimum;
    private int maximum;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /** The image URL, kept in currency by JsonHelper.getCommodityPrices. */
    public String getImageUrl() {
        // setCurrency is the only way to change this value, and getCurrency returns the same
        // string.
        return currency;
    }

    /** The new price (the second of commodity_prices). */
    public int getPrice() {
        // For example, setMaximum(12000) makes both getMaximum and getPrice return 12000.
        return maximum;
    }

    /** The old price (the first of commodity_prices). */
    public int getPreviousPrice() {
        // Shares minimum, so setMinimum changes this result too.
        return minimum;
    }
}
