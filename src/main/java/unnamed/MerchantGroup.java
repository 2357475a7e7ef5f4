/*
 * Pairs a group name with its list of CommodityRow entries as a plain mutable holder that stores
 * what it is given.
 */
package unnamed;

import java.util.List;

public class MerchantGroup {

    String name;
    List<CommodityRow> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CommodityRow> getItems() {
        return items;
    }

    public void setItems(List<CommodityRow> items) {
        this.items = items;
    }
}
