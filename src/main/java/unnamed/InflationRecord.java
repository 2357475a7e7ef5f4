package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One month of a commodity's inflation figures (a "months" entry of getPriceInflations), passed between screens as a
 * Parcelable. Its callers read the fields under several names: the date is also the name and the commodity id, the
 * short date the year label, the long date the month, the change (diff) the label, index, percentage and price
 * detail, the trend the monthly change, the limit the year-to-date change, the colour the yearly change, and the
 * top-five mark (1 or 0) the status and note.
 */
public class InflationRecord implements Parcelable {
    private long unix;
    private String date;
    private String shortDate;
    private String longDate;
    private String price;
    private String diff;
    private String trend;
    private String limit;
    private String color;
    private int topFive;

    public InflationRecord(long unix, String date, String shortDate, String longDate, String price, String diff,
                           String trend, String limit, String color, int topFive) {
        this.unix = unix;
        this.date = date;
        this.shortDate = shortDate;
        this.longDate = longDate;
        this.price = price;
        this.diff = diff;
        this.trend = trend;
        this.limit = limit;
        this.color = color;
        this.topFive = topFive;
    }

    protected InflationRecord(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public long getId() { return unix; }
    public String getDate() { return date; }
    public String getName() { return date; }
    public String getCommodityId() { return date; }
    public String getYear() { return shortDate; }
    public String getMonth() { return longDate; }
    public String getPrice() { return price; }
    public String getValue() { return price; }
    public String getLabel() { return diff; }
    public String getIndex() { return diff; }
    public String getPercentage() { return diff; }
    public String getPriceDetail() { return diff; }
    public String getTrend() { return trend; }
    public String getMonthlyChange() { return trend; }
    public String getMonthly() { return trend; }
    public String getYearToDateChange() { return limit; }
    public String getYearToDate() { return limit; }
    public String getColor() { return color; }
    public String getYearlyChange() { return color; }
    public String getYearly() { return color; }
    public int getStatus() { return topFive; }
    public int getNote() { return topFive; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(unix);
        dest.writeString(date);
        dest.writeString(shortDate);
        dest.writeString(longDate);
        dest.writeString(price);
        dest.writeString(diff);
        dest.writeString(trend);
        dest.writeString(limit);
        dest.writeString(color);
        dest.writeInt(topFive);
    }

    public static final Creator<InflationRecord> CREATOR = new Creator<InflationRecord>() {
        @Override
        public InflationRecord createFromParcel(Parcel in) {
            return new InflationRecord(in);
        }

        @Override
        public InflationRecord[] newArray(int size) {
            return new InflationRecord[size];
        }
    };
}
