/*
 * Holds one business category's id, name and icon as strings; getIconUrl returns the stored icon
 * value unchanged.
 */
package unnamed;

public class BusinessCategory {

    private String id;
    private String name;
    private String icon;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIconUrl() { return icon; }
}
