/*
 * Receiver that, on each broadcast, compares the current battery percentage with the stored
 * threshold. When flashing is switched on and the two are exactly equal, it starts
 * StopFlashService and runs the shared FlashManager on a new thread with repeat 0. With repeat 0,
 * the loop continues until stop() is called elsewhere.
 */
package photo.video.callblinkflashlight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class BatteryEvent extends BroadcastReceiver {
	private Context mContext;
	private int mBattery;
	private SharePreferenceUtils sharePreferenceUtils;
	private FlashManager flashManager;

	private void startSceenOffService() {
		// mContext is assigned in onReceive before this runs; without it the method does nothing.
		if (mContext == null)
			return;
		
		Intent screenOffService = new Intent(mContext, StopFlashService.class);
		mContext.startService(screenOffService);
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
		mBattery = getBatteryLevel(context);
		// Exact equality: with a threshold of 15, this fires only while the reading is exactly 15,
		// and 14 or 16 do nothing.
		if (sharePreferenceUtils.isFlashOnOff() && mBattery == sharePreferenceUtils.getBattery()) {
			startSceenOffService();
			// getInstance rewrites the singleton's settings. If a run is already active, run() on
			// the new thread finds mFinished false and returns at once.
			flashManager = FlashManager.getInstance(sharePreferenceUtils.getOnLength(), sharePreferenceUtils.getOffLength(), 0, sharePreferenceUtils
					.isNormalMode());
			new Thread(flashManager).start();
		}

	}
}
