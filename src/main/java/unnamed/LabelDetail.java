/*
 * Plain mutable holder pairing a label string with a detail string; both start null until set.
 */
package unnamed;

public class LabelDetail {
    private String label;
    private String detail;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
