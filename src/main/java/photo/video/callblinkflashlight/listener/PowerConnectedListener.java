/*
 * Receiver that, when power is connected, opens LockChargeActivity as a new task. It does so only
 * if the lock-screen preference (default true) is on and AppUtils.otherAppInstalledOrNot returns
 * false.
 */
package photo.video.callblinkflashlight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import photo.video.callblinkflashlight.activites.ChargeSettingActivity;
import photo.video.callblinkflashlight.activites.LockChargeActivity;
import photo.video.callblinkflashlight.utils.AppUtils;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class PowerConnectedListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context,Intent intent) {
		SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
		if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")
				&& sharePreferenceUtils.getBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, true)
				&& !AppUtils.otherAppInstalledOrNot(context)) {
			Intent lockScreenIntent = new Intent(context, LockChargeActivity.class);
			// A receiver's context is not an activity, so starting an activity from it requires
			// FLAG_ACTIVITY_NEW_TASK.
			lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockScreenIntent);
		}
	}
}
