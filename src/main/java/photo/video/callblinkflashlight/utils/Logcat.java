/*
 * Writes text at debug level, not verbose, under CONSTANT.TAG.
 */
package photo.video.callblinkflashlight.utils;

import android.util.Log;

public class Logcat {
    public static void v(String text){
        Log.d(CONSTANT.TAG, text);
    }
}
