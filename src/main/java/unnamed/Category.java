package unnamed;

/**
 * Written for the build from its callers (the class was missing): a complaint category as
 * AspirasiParser.parseCategories fills it (cat_id, cat_name).
 */
public class Category {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
