package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dated price of a commodity's price series (the "series" and "series_merchant" entries of the price API), passed
 * between screens as a Parcelable. The retail and the wholesale series are both lists of it.
 */
public class Series implements Parcelable {
    private long unix;
    private String date;
    private String shortDate;
    private String longDate;
    private String price;

    public Series(long unix, String date, String shortDate, String longDate, String price) {
        this.unix = unix;
        this.date = date;
        this.shortDate = shortDate;
        this.longDate = longDate;
        this.price = price;
    }

    protected Series(Parcel in) {
        unix = in.readLong();
        date = in.readString();
        shortDate = in.readString();
        longDate = in.readString();
        price = in.readString();
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    /** The short date, the chart's axis label for this point. */
    public String getLabel() {
        return shortDate;
    }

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
    }

    public static final Creator<Series> CREATOR = new Creator<Series>() {
        @Override
        public Series createFromParcel(Parcel in) {
            return new Series(in);
        }

        @Override
        public Series[] newArray(int size) {
            return new Series[size];
        }
    };
}
