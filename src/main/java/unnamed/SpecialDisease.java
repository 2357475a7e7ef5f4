/*
 * Plain mutable record of an int id, a name and an int count, filled through setters; the ints
 * start at 0 and the name at null until set.
 */
package unnamed;

public class SpecialDisease {

    private int id;
    private String name;
    private int count;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
