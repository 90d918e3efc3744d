package lt.bratero.fieldsareameasure.models;

/**
 * A measure group: id, name and colour. toString gives the name, so spinners show it.
 */
public class GroupModel {

    private int id;
    private String name = "";
    private int color;

    public GroupModel() {
    }

    public GroupModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return name;
    }
}
