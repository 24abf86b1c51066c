/*
 * Plain data holder for one screen entry: a title, a description and an int image value, set
 * through the constructor and exposed by getters and setters.
 */
package in.dranotra.customer;

public class ScreenItem {
    String Title;
    String Description;
    /**
     * Kept as an int, so callers pass an identifier rather than image data.
     */
    int ScreenImg;

    //constructor
    public ScreenItem(String title, String description, int ScreenImg) {
        this.Title = title;
        Description = description;
        this.ScreenImg = ScreenImg;
    }

    //setter
    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }


    //getter
    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }
}
