/*
 * Holds a text with an int position; only the text can be read back.
 */
package unnamed;

public class IndexedText {
    private int position;
    private String text;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
