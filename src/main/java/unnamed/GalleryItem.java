/*
 * Holds one gallery image of a place as five strings and moves them through a Parcel; the Parcel
 * constructor and writeToParcel must list the fields in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image of a place; Parcelable because the gallery list travels in Intent extras.
 */
public class GalleryItem implements Parcelable {

    private String imageId;
    private String contentId;
    private String image;
    private String descImage;
    private String date;

    public GalleryItem() {
    }

    protected GalleryItem(Parcel in) {
        // Reads imageId, contentId, image, descImage and date in the order writeToParcel wrote
        // them; swapping two lines would put each value in the wrong field.
        imageId = in.readString();
        contentId = in.readString();
        image = in.readString();
        descImage = in.readString();
        date = in.readString();
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescImage(String descImage) {
        this.descImage = descImage;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(contentId);
        dest.writeString(image);
        dest.writeString(descImage);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    /**
     * Android rebuilds the item through this static CREATOR field, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}
