/*
 * Holds an id, a name and a count as raw strings. They are written through setters and read
 * through getters, with no checking or conversion.
 */
package unnamed;

public class MonthlyCount {

    private String id;
    private String name;
    private String count;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
