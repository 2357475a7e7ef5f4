/*
 * Carries one price category's name and its figures as ten String fields plus a list of Commodity
 * details. It is Parcelable, so lists of it can pass through Bundle arguments. The getRetail and
 * getMerchant getters read the same fields as the plain getters under other names. The parcel
 * constructor reads the ten strings in exactly the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickyHeader implements Parcelable {

    String name;
    String commodity;
    String market;
    String regency;
    String province;
    String date;
    String type;
    String period;
    String unit;
    String code;

    /**
     * Not written to or read from the parcel, so a header rebuilt from a Parcel has details null
     * until setDetails is called.
     */
    List<Commodity> details;

    /**
     * Needed alongside the Parcel constructor so callers can build empty headers and fill them
     * through setters.
     */
    public StickyHeader() {
    }

    public String getName() {
        return name;
    }

    public void setDetails(List<Commodity> details) {
        this.details = details;
    }

    public List<Commodity> getDetails() {
        return details;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setRegency(String regency) {
        this.regency = regency;
    }

    public String getRegency() {
        return regency;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return period;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    // The category's retail and wholesale figures, kept in the fields PihpsSoloActivity sets them in.
    public String getRetailPercentage() { return regency; }
    public String getRetailPrice() { return market; }
    public String getRetailTrend() { return province; }
    public String getRetailColor() { return date; }
    public String getMerchantPercentage() { return period; }
    public String getMerchantPrice() { return type; }
    public String getMerchantTrend() { return unit; }
    public String getMerchantColor() { return code; }

    /**
     * The read order must match writeToParcel field for field. Reordering either side without the
     * other shifts every value into the wrong field.
     */
    protected StickyHeader(Parcel in) {
        name = in.readString();
        commodity = in.readString();
        market = in.readString();
        regency = in.readString();
        province = in.readString();
        date = in.readString();
        type = in.readString();
        period = in.readString();
        unit = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Null strings are allowed, because Parcel.writeString and readString carry
     * null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(commodity);
        dest.writeString(market);
        dest.writeString(regency);
        dest.writeString(province);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(period);
        dest.writeString(unit);
        dest.writeString(code);
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds headers from a
     * Bundle.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<StickyHeader> CREATOR = new Parcelable.Creator<StickyHeader>() {
        @Override
        public StickyHeader createFromParcel(Parcel in) {
            return new StickyHeader(in);
        }

        @Override
        public StickyHeader[] newArray(int size) {
            return new StickyHeader[size];
        }
    };
}
