package unnamed;

/**
 * A district (kecamatan) of a regency in the job portal's region list.
 */
public class District {

    private String id;
    private String name;
    private String regencyId;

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

    public void setRegencyId(String regencyId) {
        this.regencyId = regencyId;
    }
}
