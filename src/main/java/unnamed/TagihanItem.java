/*
 * Serializable record of one bill, with eight text fields and an int amount. jenis and nama can be
 * set but never read back. The other fields have getters, which TagihanRetribusiAdapter uses to
 * fill its rows.
 */
package unnamed;

import java.io.Serializable;

public class TagihanItem implements Serializable {
    private String jenis;
    private String kartu;
    private String nama;
    private String npwrd;
    private String pasar;
    private String site;
    private String dasaran;
    private String status;
    /**
     * Whole-number amount that defaults to 0. The adapter formats it with
     * AppUtils.formatCurrencyPlain and, unlike the tax adapters, uses no "-" placeholder for 0.
     */
    private int jumlahTagihan;

    public void setJenis(String jenis) { this.jenis = jenis; }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getKartu() { return kartu; }

    public void setKartu(String kartu) {
        this.kartu = kartu;
    }

    public String getNpwrd() {
        return npwrd;
    }

    public void setNpwrd(String npwrd) {
        this.npwrd = npwrd;
    }

    public String getPasar() {
        return pasar;
    }

    public void setPasar(String pasar) {
        this.pasar = pasar;
    }

    public String getSite() { return site; }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDasaran() { return dasaran; }

    public void setDasaran(String dasaran) {
        this.dasaran = dasaran;
    }

    public String getStatus() { return status; }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getJumlahTagihan() {
        return jumlahTagihan;
    }

    public void setJumlahTagihan(int jumlahTagihan) {
        this.jumlahTagihan = jumlahTagihan;
    }
}
