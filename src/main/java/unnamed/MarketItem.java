/*
 * Mutable data for one market row: a name, an int target and three values kept as text.
 * MarketAdapter parses tunggakan and penerimaan as numbers but shows persentase as it is. jenis
 * can be set but has no getter.
 */
package unnamed;

public class MarketItem {
    private String namaPasar;
    private int target;
    private String tunggakan;
    private String jenis;
    private String penerimaan;
    private String persentase;

    public void setJenis(String jenis) { this.jenis = jenis; }

    public String getNamaPasar() {
        return namaPasar;
    }

    public void setNamaPasar(String namaPasar) {
        this.namaPasar = namaPasar;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getTunggakan() {
        return tunggakan;
    }

    public void setTunggakan(String tunggakan) {
        this.tunggakan = tunggakan;
    }

    public String getPenerimaan() {
        return penerimaan;
    }

    public void setPenerimaan(String penerimaan) {
        this.penerimaan = penerimaan;
    }

    public String getPersentase() {
        return persentase;
    }

    public void setPersentase(String persentase) {
        this.persentase = persentase;
    }
}
