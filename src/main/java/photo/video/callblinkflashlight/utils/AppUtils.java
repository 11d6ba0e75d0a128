/*
 * Static helpers with no shared state, so they can be called in any order. Five loaders build a
 * Typeface from a font file under assets/fonts and return Typeface.DEFAULT when the result is null
 * or any exception is thrown. One more check reports whether a single fixed package is installed.
 */
package photo.video.callblinkflashlight.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

public class AppUtils {

    /**
     * Every call reads the asset again and nothing is cached, so callers that reuse a font should
     * keep the returned Typeface.
     */
    public static Typeface getTypefaceRobotoCond(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/RobotoCondensed-Light.ttf");
            if (tf == null)
                tf = Typeface.DEFAULT;
            return tf;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }

    }

    public static Typeface getTypefaceRobotoLight(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Light.ttf");
            if (tf == null)
                tf = Typeface.DEFAULT;
            return tf;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }

    }

    public static Typeface getTypefaceRobotoMedium(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf");
            if (tf == null)
                tf = Typeface.DEFAULT;
            return tf;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoRegular(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            if (tf == null)
                tf = Typeface.DEFAULT;
            return tf;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoThin(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Thin.ttf");
            if (tf == null)
                tf = Typeface.DEFAULT;
            return tf;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Asks PackageManager for the package info: a successful lookup means installed, and
     * NameNotFoundException means absent. ScreenOnOff uses a true result to suppress its charge
     * screen.
     */
    public static boolean otherAppInstalledOrNot(Context context) {
        String packageName = "com.istudio.flashnotification";
        boolean app_installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
