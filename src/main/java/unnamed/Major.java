package unnamed;

/**
 * A major (detail tingkat pendidikan) of one education level of the job portal.
 */
public class Major {

    private int id;
    private int educationLevelId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEducationLevelId(int educationLevelId) {
        this.educationLevelId = educationLevelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
