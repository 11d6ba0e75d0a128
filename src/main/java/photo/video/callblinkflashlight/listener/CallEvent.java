/*
 * Receiver for phone-state and volume-change broadcasts that drives flashing during calls. A
 * phone-state broadcast samples the battery and replaces the one static PhoneStateListener
 * registered with TelephonyManager. That inner listener reads this instance's fields. When the
 * phone rings and the ringer mode, preference flags and battery threshold all allow it, the
 * listener starts the shared FlashManager on a new thread, and it stops the flash when the call
 * goes idle or is answered. A volume-change broadcast stops the singleton unless it was started in
 * normal ringer mode.
 */
package photo.video.callblinkflashlight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import photo.video.callblinkflashlight.utils.Logcat;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class CallEvent extends BroadcastReceiver {

    public static final String TAG = "Broadcast_Headset";
    private Context mContext;
    private AudioManager audioManager;
    private int mBattery;
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    /**
     * Static, so a later receiver instance can find and unregister the listener that an earlier
     * instance registered.
     */
    private static PhoneStateListener phoneStateListener;

    private void startSceenOffService() {
        if (mContext == null)
            return;

        Intent screenOffService = new Intent(mContext, StopFlashService.class);
        mContext.startService(screenOffService);
    }

    /**
     * A null mContext, before any onReceive, leaves the service untouched.
     */
    private void stopSceenOffService() {
        if (mContext != null) {
            mContext.stopService(new Intent(mContext, StopFlashService.class));
        }
    }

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
        mContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        if (action.equals("android.intent.action.PHONE_STATE")) {
            mBattery = getBatteryLevel(context);
            Log.d("TEST", "PHONE battery: " + mBattery + " " + sharePreferenceUtils.getBattery());
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener reads mBattery, audioManager and sharePreferenceUtils from this
            // instance, so they must be set before listen. mBattery is sampled when this broadcast
            // arrives, not when the phone rings. The listener from the previous broadcast is
            // unregistered, so only this one reacts to later calls.
            if (phoneStateListener != null) {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = new MyPhoneStateListener();
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            Log.d("TEST", "Volume Press STOP FLASH");
            // The no-argument getInstance returns the existing singleton or, on first use, creates
            // an idle one with 500 ms timings and normal mode false.
            flashManager = FlashManager.getInstance();
            if (flashManager.isNormalMode() == false) {
                //Stop flash in other modes
                flashManager.stop();
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String numb) {
            // Set to true only in the normal ringer branch. It is handed to FlashManager so that a
            // later volume press leaves a normal-mode flash running.
            boolean isNormalMode = false;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // flashManager stays null until this instance starts a flash or handles a
                    // volume press. Once set it points at the shared singleton, so stop() ends
                    // whichever run is active, including one started for an SMS or battery event.
                    if (flashManager != null) {
                        flashManager.stop();
                        stopSceenOffService();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Unlike the idle case, answering stops the flash and the service only when a
                    // run is actually active.
                    if (flashManager != null && flashManager.isRunning()) {
                        flashManager.stop();
                        stopSceenOffService();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    boolean isDoFlash = false;
                    // Any ringer value other than the three handled cases leaves isDoFlash false,
                    // so no flash starts.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            isDoFlash = sharePreferenceUtils.isSilentMode();
                            Logcat.v("Phone slient mode");
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            isDoFlash = sharePreferenceUtils.isVibrateMode();
                            Logcat.v("Phone vibrate mode");
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            isDoFlash = sharePreferenceUtils.isNormalMode();
                            isNormalMode = true;
                            Logcat.v("Phone normal mode");
                            break;
                    }

                    Logcat.v("isOnOff: " + sharePreferenceUtils.isFlashOnOff() + " isCall " + sharePreferenceUtils.isCall() + " battery " + (mBattery > sharePreferenceUtils.getBattery()));

                    // Strictly greater than: with a threshold of 20, a battery of 20 does not
                    // flash and 21 does.
                    if (sharePreferenceUtils.isFlashOnOff() && sharePreferenceUtils.isCall() && isDoFlash && mBattery > sharePreferenceUtils.getBattery()) {
                        startSceenOffService();

                        // Repeat 0 makes run() blink until stop(), which here means until the call
                        // goes idle or off hook.
                        flashManager = FlashManager.getInstance(sharePreferenceUtils.getOnLength(), sharePreferenceUtils.getOffLength(), 0,
                                isNormalMode);
                        new Thread(flashManager).start();
                    }
                    break;
            }
        }
    }
}
