/*
 * A serializable pair of strings with getters only. Its fields are package-private, so code in
 * this package sets them.
 */
package unnamed;

import java.io.Serializable;

public class KeyValuePair2 implements Serializable {

    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
