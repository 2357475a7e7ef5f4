package unnamed;

/**
 * A kelurahan of the dashboard's reference list: its id and name.
 */
public class KelurahanItem2 {

    private String id;
    private String nama;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
