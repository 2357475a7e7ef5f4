package unnamed;

/**
 * A province of the job portal's region list (id and name as the API sends them).
 */
public class Province {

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
