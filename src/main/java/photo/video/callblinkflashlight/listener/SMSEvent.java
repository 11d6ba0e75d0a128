/*
 * Receiver that flashes on incoming SMS. When flashing and SMS alerts are both enabled, it matches
 * the current ringer mode against the corresponding per-mode preference and the battery against
 * the stored threshold. It then configures the shared FlashManager with the stored on and off
 * lengths and times count and runs it on a new thread. Normal mode is passed as false, so a later
 * volume press handled by CallEvent stops this flash in any ringer mode. StopFlashService is not
 * started here.
 */
package photo.video.callblinkflashlight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.util.Log;

import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class SMSEvent extends BroadcastReceiver {
    public static final String TAG = "Broadcast_Headset";
    private int mBattery;
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    public int getBatteryLevel(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50% when level or scale is unknown.
        Log.d("TEST", "Get battery " + level + " / " + scale);
        if (level == -1 || scale == -1) {
            return 50;
        }

        return (int) (((float) level / (float) scale) * 100.0f);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            if (sharePreferenceUtils.isFlashOnOff() && sharePreferenceUtils.isSMS()) {
                // The battery is read only after both enable flags pass.
                mBattery = getBatteryLevel(context);
                Log.d("TEST", "SMS " + audioManager.getRingerMode() + " " + sharePreferenceUtils.isVibrateMode() + "batery: " + mBattery + " " + sharePreferenceUtils.getBattery());
                boolean isDoFlash = false;
                // Any ringer value other than the three handled cases leaves isDoFlash false.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        if (sharePreferenceUtils.isSilentMode()) {
                            Log.d("TEST", "Silent");
                            isDoFlash = true;
                        }
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        if (sharePreferenceUtils.isVibrateMode()) {
                            Log.d("TEST", "Vibrate");
                            isDoFlash = true;
                        }
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        if (sharePreferenceUtils.isNormalMode()) {
                            Log.d("TEST", "Normal");
                            isDoFlash = true;
                        }
                        break;
                }
                // Strictly greater than: a battery of 30 against a threshold of 30 does not flash.
                if (isDoFlash && mBattery > sharePreferenceUtils.getBattery()) {
                    Log.d("TEST", "Start Flash SMS");
                    // The stored times count becomes the repeat: 0 blinks until stop(), and n
                    // gives n on and off cycles.
                    flashManager = FlashManager.getInstance(sharePreferenceUtils.getOnLength(), sharePreferenceUtils.getOffLength(), sharePreferenceUtils.getTimes(), false);
                    new Thread(flashManager).start();
                }
            }

        }
    }

}
