package unnamed;

/**
 * One dated price of a commodity's history from hargapangan.id (statProvinceByCommodity), with its fields in the order
 * that answer lists them. It is a point of a price series, so the chart screens take it as one.
 */
public class HistoryPrice extends Series {

    public HistoryPrice(String unix, String price, String date, String longDate, String shortDate) {
        super(Long.parseLong(unix), date, shortDate, longDate, price);
    }
}
