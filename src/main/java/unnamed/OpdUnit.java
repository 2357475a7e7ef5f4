/*
 * Holds a unit row as strings set one by one. Only getId and getName read values back; the parent
 * id, path, level, code, alternative name, first and last flags and number are stored without a
 * getter. The flags and the number stay text, so anything comparing them has to parse them itself.
 */
package unnamed;

/**
 * A region or unit row; every value is kept as the raw string.
 */
public class OpdUnit {

    private String id;
    private String parentId;
    private String path;
    private String level;
    private String code;
    private String name;
    private String altName;
    private String isFirst;
    private String isLast;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
