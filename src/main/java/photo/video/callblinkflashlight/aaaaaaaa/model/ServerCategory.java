/*
 * Holds a category's image reference and its name as two plain strings with getters and setters.
 * Nothing here checks or converts the values, so either one stays null until it is set.
 */
package photo.video.callblinkflashlight.aaaaaaaa.model;

public class ServerCategory {
    public String getServerCategoryImage() {
        return serverCategoryImage;
    }
    public String getServerCategoryName() {
        return serverCategoryName;
    }
    public void setServerCategoryImage(String serverCategoryImage) {
        this.serverCategoryImage = serverCategoryImage;
    }
    public void setServerCategoryName(String serverCategoryName) {
        this.serverCategoryName = serverCategoryName;
    }
    private String serverCategoryImage,serverCategoryName;
}
