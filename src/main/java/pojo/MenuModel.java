/*
 * One row of MenuFragment's category menu: the title shown and the drawable id of its icon.
 */
package pojo;

public class MenuModel {

    private final String title;
    private final int image;

    public MenuModel(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
