/*
 * Plain bean of seven text fields, each starting as null and set one at a time through its setter.
 * Every field except email has a getter; email can be stored but not read back.
 */
package unnamed;

public class ContactRecord {

    /**
     * Each field stays null until its setter runs, and no getter substitutes a default value.
     */
    private String kode;

    private String nama;

    private String alamat;

    private String npwrd;

    private String telepon;

    private String email;

    private String keterangan;


    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getNpwrd() {
        return npwrd;
    }

    public void setNpwrd(String npwrd) {
        this.npwrd = npwrd;
    }

    public String getTelepon() {
        return telepon;
    }

    public void setTelepon(String telepon) {
        this.telepon = telepon;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

}
