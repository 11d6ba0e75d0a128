package photo.video.callblinkflashlight.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import photo.video.callblinkflashlight.R;

/**
 * Charging lock screen, opened by PowerConnectedListener and ScreenOnOff: shows the battery level
 * while the phone charges, until its close control is tapped.
 */
public class LockChargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_charge_activity);
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		((TextView) findViewById(R.id.tvBatteryLevel)).setText((level * 100 / scale) + "%");
		findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
