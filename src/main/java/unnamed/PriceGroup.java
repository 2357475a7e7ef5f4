/*
 * Bundles a group name with its InflationRecord list as a Parcelable, so a group can travel in an
 * Intent or Bundle. The Parcel constructor reads fields in the same order writeToParcel writes
 * them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PriceGroup implements Parcelable{
    private String name;
    private List<InflationRecord> items;

    public PriceGroup() {
    }

    public PriceGroup(String name, List<InflationRecord> items) {
        this.name = name;
        this.items = items;
    }

    /**
     * Name first, then list; changing this order without changing writeToParcel garbles both
     * fields.
     */
    protected PriceGroup(Parcel in) {
        name = in.readString();
        // Each record is rebuilt through InflationRecord.CREATOR, and a null list written by
        // writeTypedList comes back as null.
        items = in.createTypedArrayList(InflationRecord.CREATOR);
    }

    public static final Creator<PriceGroup> CREATOR = new Creator<PriceGroup>() {
        @Override
        public PriceGroup createFromParcel(Parcel in) {
            return new PriceGroup(in);
        }

        @Override
        public PriceGroup[] newArray(int size) {
            return new PriceGroup[size];
        }
    };

    public List<InflationRecord> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(items);
    }
}
