/*
 * Mutable pair of a string id and a name, both null until their setters run.
 */
package unnamed;

/**
 * A sub-category of a queue category.
 */
public class SubKategori {

    private String id;
    private String name;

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
}
