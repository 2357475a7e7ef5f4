package unnamed;

/**
 * One budget account row with its five name levels and total, kept as strings.
 */
public class ApbdItem {

    private String accountCode;
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String total;

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public void setName5(String name5) {
        this.name5 = name5;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getTotal() {
        return total;
    }

    /** The row's own name: the deepest of the five levels that is filled. */
    public String getName() {
        String[] names = {name5, name4, name3, name2, name1};
        for (String name : names) {
            if (name != null && !name.trim().isEmpty()) {
                return name;
            }
        }
        return "";
    }
}
