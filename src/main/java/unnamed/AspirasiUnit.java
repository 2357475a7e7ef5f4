/*
 * Parcelable holder for one unit entry (id, name, code), so a list of them can travel in Intent
 * extras to the detail screen. Fields are filled through setters; only unitName has a getter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AspirasiUnit implements Parcelable{
    private String id, unitName, code;
    public AspirasiUnit(){
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitName() {

        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them (id, unitName, code); changing
     * one order without the other mixes up the fields.
     */
    protected AspirasiUnit(Parcel in) {
        id = in.readString();
        unitName = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(unitName);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; readers of a parcelled list use it to rebuild each element and to
     * size arrays.
     */
    public static final Creator<AspirasiUnit> CREATOR = new Creator<AspirasiUnit>() {
        @Override
        public AspirasiUnit createFromParcel(Parcel in) {
            return new AspirasiUnit(in);
        }

        @Override
        public AspirasiUnit[] newArray(int size) {
            return new AspirasiUnit[size];
        }
    };
}
