/*
 * Responds to a broadcast by reading the current battery level and the stored settings. When the
 * flash alert is on and the level exactly equals the saved battery value, it starts
 * StopFlashService, runs a FlashManager on a new thread with the saved on and off lengths, count
 * and mode, and posts a notification. Separately, when the lock-screen setting is on, the device
 * is plugged into AC or USB, and one fixed package is absent, it launches LockChargeActivity. The
 * settings come from the SharePreferenceUtils singleton, and onReceive stores mContext before the
 * service and notification helpers read it.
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

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.activites.ChargeSettingActivity;
import photo.video.callblinkflashlight.activites.LockChargeActivity;
import photo.video.callblinkflashlight.activites.MainActivity;
import photo.video.callblinkflashlight.utils.AppUtils;
import photo.video.callblinkflashlight.utils.CONSTANT;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class ScreenOnOff extends BroadcastReceiver {
    private int mBattery;
    private Context mContext;
    private FlashManager flashManager;
    private static SharedPreferences pre;
    private SharePreferenceUtils sharePreferenceUtils;
    public static ScreenOnOff instance;

    /**
     * Reads the sticky battery-changed intent by registering a null receiver, so no receiver is
     * left registered. Only AC and USB plugging count as connected. A missing plugged extra gives
     * -1, which matches neither.
     */
    public static boolean isConnected(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Creates one shared instance on the first call and returns that same object on later calls.
     */
    public static ScreenOnOff getInstance() {
        if (instance == null) {
            instance = new ScreenOnOff();
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        // mContext must be set here, before startSceenOffService and notificationBattery use it.
        this.mContext = context;
        mBattery = getBatteryLevel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pre = context.getSharedPreferences(CONSTANT.KEY_DATA, Context.MODE_MULTI_PROCESS);
        } else {
            pre = context.getSharedPreferences(CONSTANT.KEY_DATA, Context.MODE_PRIVATE);
        }
        // This is an equality test, not a threshold. With a saved value of 15, a level of 15 fires
        // the alert but 14 or 16 do not. The saved value defaults to 0 and the flash flag defaults
        // to true.
        if (sharePreferenceUtils.isFlashOnOff() && mBattery == sharePreferenceUtils.getBattery()) {
            startSceenOffService();
            this.flashManager = FlashManager.getInstance(sharePreferenceUtils.getOnLength(), sharePreferenceUtils.getOffLength(), sharePreferenceUtils.getTimes(), sharePreferenceUtils.isNormalMode());
            // FlashManager runs as a Runnable on its own thread, so onReceive returns without
            // waiting for the flashing.
            new Thread(this.flashManager).start();
            notificationBattery(this.mContext);
        }
        // The lock-screen key defaults to true when it was never saved. The charge screen is
        // skipped whenever otherAppInstalledOrNot finds its package.
        if (SharePreferenceUtils.getInstance(context).getBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, true)
                && isConnected(context) && !AppUtils.otherAppInstalledOrNot(context)) {
            Intent chargeIntent = new Intent(context, LockChargeActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            chargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            context.startActivity(chargeIntent);
        }
    }

    private void notificationBattery(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_flash_on_white_24dp).setContentText("Touch for other options.");
        Intent intent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Places MainActivity's declared parents beneath it, so Back from the notification target
        // moves up the app's hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
        // each post.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        // The fixed id 100 on the next call means each new alert replaces the earlier notification
        // instead of adding another.
        builder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Enabled");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, builder.build());
    }

    /**
     * Does nothing unless onReceive has already stored a context.
     */
    private void startSceenOffService() {
        if (this.mContext != null) {
            this.mContext.startService(new Intent(this.mContext, StopFlashService.class));
        }
    }

    private void stopSceenOffService() {
        if (this.mContext != null) {
            this.mContext.stopService(new Intent(this.mContext, StopFlashService.class));
        }
    }

    /**
     * Returns the raw EXTRA_LEVEL, not a percentage of EXTRA_SCALE: level 80 with scale 100 gives
     * 80. A missing scale (default -1) or a level of -1 gives the fixed fallback 50. A missing
     * level with a valid scale gives 0.
     */
    public int getBatteryLevel(Context context) {
        Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        Log.d("TEST", "Get battery "+ level +" / "+ scale);
        if(level ==-1||scale==-1){
            return 50;
        }
        else{
            return level;
        }
    }
}
