/*
 * Carries a hotel row of 32 strings, filled by setters after the no-argument constructor, and
 * moves between screens as a Parcelable. writeToParcel and the Parcel constructor write and read
 * the fields in one fixed order, since a Parcel stores values by position. Several getters read
 * fields under other names: getCategoryName returns categoryCode, getName titleId, getDescription
 * contentId, getImage images, getRoomAvailability rooms, getTariff tarif, getRoomFacility facility
 * and getRating rate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel of a tour package, Parcelable for Intent extras; texts are the Indonesian ones.
 */
public class PackageHotel implements Parcelable {

    /**
     * Every field is a raw string, including the coordinates, rate, counts, flags and timestamps,
     * so any arithmetic or comparison needs parsing by the caller.
     */
    private String id;
    private String categoryId;
    private String categoryCode;
    private String categoryEn;
    private String catContentId;
    private String catContentEn;
    private String districtId;
    private String district;
    private String author;
    private String titleEn;
    private String titleId;
    private String contentEn;
    private String contentId;
    private String type;
    private String phone;
    private String address;
    private String latitude;
    private String longitude;
    private String images;
    private String imagesOldTime;
    private String active;
    private String rooms;
    private String tarif;
    private String facility;
    private String roomType;
    private String slide;
    private String imageCount;
    private String insertUserId;
    private String insertTimestamp;
    private String updateUserId;
    private String updateTimestamp;
    private String rate;

    /**
     * Leaves all 32 fields null. writeString accepts null, so an object that was never filled
     * still parcels and reads back as nulls.
     */
    public PackageHotel() {
    }

    /**
     * Reads the 32 strings in writeToParcel's exact order. A field read out of place would not
     * fail; it would quietly put every later value into the wrong field.
     */
    protected PackageHotel(Parcel in) {
        id = in.readString();
        categoryId = in.readString();
        categoryCode = in.readString();
        categoryEn = in.readString();
        catContentId = in.readString();
        catContentEn = in.readString();
        districtId = in.readString();
        district = in.readString();
        author = in.readString();
        titleEn = in.readString();
        titleId = in.readString();
        contentEn = in.readString();
        contentId = in.readString();
        type = in.readString();
        phone = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        images = in.readString();
        imagesOldTime = in.readString();
        active = in.readString();
        rooms = in.readString();
        tarif = in.readString();
        facility = in.readString();
        roomType = in.readString();
        slide = in.readString();
        imageCount = in.readString();
        insertUserId = in.readString();
        insertTimestamp = in.readString();
        updateUserId = in.readString();
        updateTimestamp = in.readString();
        // The last read pairs with the last write, rate; a new field needs a read and a write at
        // the same position in both lists.
        rate = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns categoryCode, not a separate name field, so a list showing this displays the code.
     */
    public String getCategoryName() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryEn(String categoryEn) {
        this.categoryEn = categoryEn;
    }

    public void setCatContentId(String catContentId) {
        this.catContentId = catContentId;
    }

    public void setCatContentEn(String catContentEn) {
        this.catContentEn = catContentEn;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     * Returns titleId; titleEn is stored and parcelled but has no getter here.
     */
    public String getName() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    /**
     * Returns contentId; contentEn is kept only for parcelling.
     */
    public String getDescription() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The latitude and longitude come back as text, so a caller building a map position has to
     * parse them and deal with null or malformed values.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the images string exactly as stored; nothing here splits it or turns it into a URL.
     */
    public String getImage() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setImagesOldTime(String imagesOldTime) {
        this.imagesOldTime = imagesOldTime;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Returns rooms as stored; the method name does not add any availability logic.
     */
    public String getRoomAvailability() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    /**
     * The tariff is returned as a string, so currency formatting is left to the caller.
     */
    public String getTariff() {
        return tarif;
    }

    public void setTarif(String tarif) {
        this.tarif = tarif;
    }

    public String getRoomFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public void setInsertUserId(String insertUserId) {
        this.insertUserId = insertUserId;
    }

    public void setInsertTimestamp(String insertTimestamp) {
        this.insertTimestamp = insertTimestamp;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    /**
     * Returns rate as text; a caller setting a rating bar must parse it, and a null rate fails
     * there, not here.
     */
    public String getRating() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Changing this order alone would
     * scramble every object unparcelled afterwards.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryId);
        dest.writeString(categoryCode);
        dest.writeString(categoryEn);
        dest.writeString(catContentId);
        dest.writeString(catContentEn);
        dest.writeString(districtId);
        dest.writeString(district);
        dest.writeString(author);
        dest.writeString(titleEn);
        dest.writeString(titleId);
        dest.writeString(contentEn);
        dest.writeString(contentId);
        dest.writeString(type);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(images);
        dest.writeString(imagesOldTime);
        dest.writeString(active);
        dest.writeString(rooms);
        dest.writeString(tarif);
        dest.writeString(facility);
        dest.writeString(roomType);
        dest.writeString(slide);
        dest.writeString(imageCount);
        dest.writeString(insertUserId);
        dest.writeString(insertTimestamp);
        dest.writeString(updateUserId);
        dest.writeString(updateTimestamp);
        dest.writeString(rate);
    }

    /**
     * Returns 0 because the object holds only strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild PackageHotel objects from an Intent
     * extra. newArray supplies typed arrays when a list of hotels is unparcelled.
     */
    public static final Creator<PackageHotel> CREATOR = new Creator<PackageHotel>() {
        @Override
        public PackageHotel createFromParcel(Parcel in) {
            return new PackageHotel(in);
        }

        @Override
        public PackageHotel[] newArray(int size) {
            return new PackageHotel[size];
        }
    };
}
