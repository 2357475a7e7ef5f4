/*
 * Holds one area row as raw strings. The getters read the fields under other names: getName
 * returns kelurahan, getCode the population and getValue the percent.
 */
package unnamed;

public class KecamatanPopulation {

    private String kelurahan;
    private String population;
    private String year;
    private String percent;

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getCode() {
        return population;
    }

    public String getName() {
        return kelurahan;
    }

    public String getValue() {
        return percent;
    }
}
