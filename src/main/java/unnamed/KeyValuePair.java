/*
 * Mutable title, label and value triple. getKey and getLabel both return the label field, and the
 * title can be set but never read.
 */
package unnamed;

public class KeyValuePair {
    private String title;
    private String label;
    private String value;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
