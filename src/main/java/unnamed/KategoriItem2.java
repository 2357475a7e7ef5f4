/*
 * Holds a category's id, name and image path. KategoriAdapter reads them to label each row and to
 * fill the extras of the screen a tap opens.
 */
package unnamed;

public class KategoriItem2 {
    private String id;
    private String name;
    private String imagePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
