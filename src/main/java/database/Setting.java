package database;

/** One row of the settings table Hami_Set: a setting's name and value. */
public class Setting {

    int id;
    String name;
    String value;

    /**
     * The argument order is name, value, id, matching DbHelper.select's columns.
     */
    public Setting(String name, String value, int id) {
        this.name = name;
        this.value = value;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
