package photo.video.callblinkflashlight.aaaaaaaa.model;

/**
 * One app of the maker's catalog: its name, its store link and its icon link.
 */
public class AppList {
    public String getAppName() {
        return appName;
    }
    public String getAppUrl() {
        return appUrl;
    }
    public String getAppImage() {
        return appImage;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
    private String appName,appUrl,appImage;
}
