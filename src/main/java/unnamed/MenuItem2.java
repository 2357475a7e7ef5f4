package unnamed;

/**
 * One tile of the home menu grid: its id (what the tile opens), its type, its name and the URL of
 * its icon. Stored in the preferences as JSON with Gson.
 */
public class MenuItem2 {
    private String id;
    private String type;
    private String name;
    private String icon;

    public MenuItem2(String id, String type, String name, String icon) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return icon;
    }
}
