/*
 * Main screen: binds the master switch to the flash on/off preference, opens SettingActivity, and
 * sends back presses to ExitActivity instead of closing. onCreate also loads two public static
 * Typefaces from assets. It registers the shared ScreenOnOff and a new BatteryEvent, and onDestroy
 * unregisters both of them.
 */
package photo.video.callblinkflashlight.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.aaaaaaaa.activities.ExitActivity;
import photo.video.callblinkflashlight.listener.BatteryEvent;
import photo.video.callblinkflashlight.listener.ScreenOnOff;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

/**
 * Main screen: the master flash-alert switch and the way into the settings. While it lives it
 * listens for screen on/off and battery changes, which Android only sends to receivers registered
 * from code.
 */
public class MainActivity extends Activity {
	/**
	 * Public static and refilled on each onCreate; both stay null until MainActivity has been
	 * created once.
	 */
	public static Typeface type_Roboto_Medium, type_Roboto_Regular;

	private ScreenOnOff screenOnOff;
	private BatteryEvent batteryEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type_Roboto_Medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		type_Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		setContentView(R.layout.main_activity);
		final SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
		SwitchCompat swFlashAlert = (SwitchCompat) findViewById(R.id.swFlashAlert);
		// The switch is set from the stored value before the listener is attached, so this first
		// setChecked does not write the value back.
		swFlashAlert.setChecked(sharePreferenceUtils.isFlashOnOff());
		swFlashAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved at once; MainScreenTest shows that an SMS then starts no flash.
				sharePreferenceUtils.setFlashOnOff(isChecked);
			}
		});
		findViewById(R.id.tvSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// getInstance hands back one shared receiver, and onDestroy unregisters that same
		// reference.
		screenOnOff = ScreenOnOff.getInstance();
		registerReceiver(screenOnOff, screenFilter);
		batteryEvent = new BatteryEvent();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
		// intent at once; the battery tests depend on this.
		registerReceiver(batteryEvent, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// Both receivers go before super.onDestroy; a receiver left registered would leak with the
		// activity.
		unregisterReceiver(screenOnOff);
		unregisterReceiver(batteryEvent);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does not finish this screen; ExitActivity
		// decides whether to leave.
		startActivity(new Intent(this, ExitActivity.class));
	}
}
