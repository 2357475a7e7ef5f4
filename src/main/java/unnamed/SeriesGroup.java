/*
 * Pairs a group name with its list of Commodity2 entries as a plain mutable holder that stores
 * what it is given.
 */
package unnamed;

import java.util.List;

public class SeriesGroup {

    String name;
    List<Commodity2> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Commodity2> getItems() {
        return items;
    }

    public void setItems(List<Commodity2> items) {
        this.items = items;
    }
}
