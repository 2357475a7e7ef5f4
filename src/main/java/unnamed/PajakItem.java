/*
 * Serializable record of one tax row: six text fields and three int amounts, each with a plain
 * getter and setter and no other logic. The amounts default to 0, which PajakAdapter shows as "-",
 * and the strings default to null.
 */
package unnamed;

import java.io.Serializable;

public class PajakItem implements Serializable {

    private String name;
    private String address;
    private String npwrd;
    private String phone;
    private int principal;
    private int penalty;
    /**
     * Stored as text; PajakAdapter prints it by string concatenation, so a null period shows as
     * "null".
     */
    private String period;
    private String paidDate;
    /**
     * Stored exactly as given; nothing here checks it against principal or penalty.
     */
    private int total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNpwrd() {
        return npwrd;
    }

    public void setNpwrd(String npwrd) {
        this.npwrd = npwrd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPrincipal() {
        return principal;
    }

    public void setPrincipal(int principal) {
        this.principal = principal;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
