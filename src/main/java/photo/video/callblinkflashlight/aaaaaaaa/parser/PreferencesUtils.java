/*
 * Singleton that reads strings from the preference file named after the app_name string. Each
 * getInstance call replaces the shared Context and file name, so getPrefString reads through
 * whichever Context was passed last. A missing key reads as an empty string.
 */
package photo.video.callblinkflashlight.aaaaaaaa.parser;

import android.content.Context;

import photo.video.callblinkflashlight.R;

public class PreferencesUtils {

   private static Context mContext;
   public static String PREF_NAME;
   private static PreferencesUtils preferencesUtils;

   public static PreferencesUtils getInstance(Context context) {
      PreferencesUtils.mContext = context;
      PREF_NAME = mContext.getString(R.string.app_name);
      if (preferencesUtils == null)
         preferencesUtils = new PreferencesUtils();
      return preferencesUtils;
   }

   public String getPrefString(String key) {
      return mContext != null ? mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).
              getString(key, "") : "";
   }
}
