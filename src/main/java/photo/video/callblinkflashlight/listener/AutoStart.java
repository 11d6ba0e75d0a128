/*
 * Broadcast receiver that reads the "data1" preferences on each broadcast and posts notification
 * id 100, saying whether the app's alerts are enabled or disabled. When "flash_alert" is true (the
 * default), it shows a toast with the stored "battery" value. It then passes intents for CallEvent
 * and SMSEvent to startService, gated by the "call" and "sms" flags, each defaulting to true.
 * Tapping the notification opens MainActivity on top of its declared parent stack.
 */
package photo.video.callblinkflashlight.listener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.activites.MainActivity;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class AutoStart extends BroadcastReceiver {
    private SharePreferenceUtils sharePreferenceUtils;
    private static SharedPreferences prefs;
    private int mBattery;

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without registering anything. Level and scale are turned into a whole percentage; for
     * example, level 3 of scale 4 gives 0.75 * 100 = 75.
     */
    public int getBatteryLevel(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50% when level or scale is unknown.
        Log.d("TEST", "Get battery " + level + " / " + scale);
        if (level == -1 || scale == -1) {
            return 50;
        }

        // The int cast truncates, so level 199 of scale 200 gives 99.5, which becomes 99.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        // From Honeycomb the file is opened with MODE_MULTI_PROCESS so values written by another
        // process are read again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs = context.getSharedPreferences("data1",
                    Context.MODE_MULTI_PROCESS);
        } else {
            prefs = context.getSharedPreferences("data1", Context.MODE_PRIVATE);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_flash_on_white_24dp).setContentText("Touch for other options.");
        Intent resultIntent = new Intent(context, MainActivity.class);
        mBattery = getBatteryLevel(context);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts and
        // replaces its extras each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // Not ongoing and auto-cancel: the user can swipe the notification away, and tapping it
        // removes it.
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);


        if (prefs.getBoolean("flash_alert", true)) {
            // The toast shows the stored battery setting, or 0 when it was never written.
            Toast.makeText(context, prefs.getInt("battery", 0) + "", Toast.LENGTH_SHORT).show();
            if (prefs.getBoolean("call", true)) {
                context.startService(new Intent(context, CallEvent.class));
            }
            if (prefs.getBoolean("sms", true)) {
                context.startService(new Intent(context, SMSEvent.class));
            }

            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Enabled");
        } else {
            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Disabled");
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes each broadcast replace the earlier notification instead of
        // stacking a new one.
        mNotificationManager.notify(100, mBuilder.build());
    }
}
