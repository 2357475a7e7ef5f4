package unnamed;

/**
 * A regency (kabupaten/kota) of a province in the job portal's region list.
 */
public class Regency {

    private String id;
    private String name;
    private String provinceId;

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

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
