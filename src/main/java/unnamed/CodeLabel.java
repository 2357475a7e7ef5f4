/*
 * Immutable pair of an integer code and a text label, both set once in the constructor and only
 * read afterwards.
 */
package unnamed;

public class CodeLabel {
    private int code;
    private String label;

    public CodeLabel(int code, String label){
        this.code = code;
        this.label = label;
    }

    public int getCode(){
        return this.code;
    }

    public String getLabel(){
        return this.label;
    }
}
