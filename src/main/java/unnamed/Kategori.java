package unnamed;

import java.util.List;

/**
 * A service category of the public-service mall queue, with the sub-categories listed under it.
 */
public class Kategori {

    private String id;
    private String name;
    private List<SubKategori> subKategori;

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

    public List<SubKategori> getSubKategori() {
        return subKategori;
    }

    public void setSubKategori(List<SubKategori> subKategori) {
        this.subKategori = subKategori;
    }
}
