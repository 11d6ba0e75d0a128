/*
 * Shared static state and helpers for the promoted-app feature. It holds the app lists, the URL
 * pieces and app id that AppListJSONParser uses, the links that parser fills in, and preference
 * accessors. Two preference files are in use. The getPrefString, setPrefString, getPrefBoolean and
 * setPrefBoolean group uses a file named after the app_name string. The getBoolPref, setBoolPref,
 * getPref and setPref group uses the package name, so a key written through one group is not seen
 * by the other. CheckNet tells whether an active network is connected.
 */
package photo.video.callblinkflashlight.aaaaaaaa.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.aaaaaaaa.model.AppList;

public class Globals {

    /**
     * The three lists start empty and are shared by every caller; no method in this class fills or
     * clears them.
     */
    public static  ArrayList<AppList> splashAppLists = new ArrayList<AppList>();
    public static  ArrayList<AppList> splashAppListsRev = new ArrayList<AppList>();
    public static  ArrayList<AppList> exitAppLists = new ArrayList<AppList>();
    public static String AppId = "587";

    public static String strURL = "https://appcatalog.example/dj/service";
    public static String strURLSplashHalf = "/app_link/photo_video_developer_splash";
    public static String strURLExitHalf = "/app_link/photo_video_developer_exit";
    /**
     * These stay empty until a reply with a true status sets them in AppListJSONParser.
     */
    public static String privacyPolicy = "";
    public static String accountLink = "";
    public static String strBanner="http://appcatalog.example/dj/images/";

    public static final String SPLASH_JSON = "splash_json";
    public static final String EXIT_JSON = "exit_json";

    /**
     * A null context gives false without touching preferences, and a missing key also reads as
     * false.
     */
    public static boolean getPrefBoolean(Context context, String key) {
        return context != null ? context
                .getSharedPreferences(context.getString(R.string.app_name),
                        Context.MODE_PRIVATE).getBoolean(key, false) : false;
    }

    public static String getPrefString(Context context, String key) {
        return context != null ? context
                .getSharedPreferences(context.getString(R.string.app_name),
                        Context.MODE_PRIVATE).getString(key, "") : "";
    }

    /**
     * commit() writes synchronously, so the value is stored when this returns. Unlike the getters
     * above, there is no null-context guard.
     */
    public static void setPrefString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String TOKEN = "token";

    public static  boolean getBoolPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences
                (context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * apply() queues the write in the background, unlike the commit() helpers that use the other
     * file.
     */
    public static void setBoolPref(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A key that was never stored reads as 1, not 0.
     */
    public static  int getPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences
                (context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }


    /**
     * Returns false when there is no active network or the active one is not connected.
     */
    public static Boolean CheckNet(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        else
            return false;
    }

}
