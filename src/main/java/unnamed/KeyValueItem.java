/*
 * Plain mutable holder for a key string and a value string, both null until their setters run.
 */
package unnamed;

public class KeyValueItem {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
