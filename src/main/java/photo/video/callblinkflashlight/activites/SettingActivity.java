/*
 * Settings screen for flash alerts. It ties switches for call and SMS alerts and for the normal,
 * silent and vibrate ringer modes, seek bars for flash on-length, off-length and repeat count, and
 * a live test flasher to keys in the "data1" preferences file. Tapping a row flips its switch.
 * Each switch change goes through one shared listener, which picks a setter by view id, and that
 * setter writes the key and commits at once. Getters re-read preferences on every call and cache
 * the value in a field, so onCreate must assign preferences before initView runs. The test flasher
 * runs a FlashManager on its own thread, and each exit path (up, back, test off, destroy) stops it
 * and clears the reference.
 */
package photo.video.callblinkflashlight.activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.listener.CallEvent;
import photo.video.callblinkflashlight.listener.FlashManager;
import photo.video.callblinkflashlight.listener.SMSEvent;

public class SettingActivity extends Activity {
	public static final int REQUESTCODE_CREATE_PASSWORD = 10;

	/**
	 * Reloaded from assets on every initView; being static, they stay set after this activity is
	 * gone.
	 */
	public static Typeface type_Roboto_Medium, type_Roboto_Regular, type_Roboto_Bold;
	private RelativeLayout rlCallOnOff, rlSMSOnOff, rlNormalMode, rlSilentMode, rlVibrateMode, rlManageApp, rlAds;
	private SwitchCompat ivNormalMode, ivSilentMode, ivVibrateMode, ivManageApp, ivCallOnOff, ivSMSOnOff;
	private TextView tvCallOnOff, tvSMSOnOff, tvNormalMode, tvVibrateMode, tvSilentMode, tvBattery, tvBatteryPercent,
			tvTestOn, tvTestOff;
	private LinearLayout rlBack, lock_screen;
	private boolean isCall;
	private boolean isSMS;
	private boolean isNormalMode;
	private boolean isVibrateMode;
	private boolean isSilentMode;

	private TextView tvOnLength, tvOffLength, tvTime;
	private SeekBar sbOnLength, sbOffLength, sbTime;
	private int smsOn;
	private int smsOff;

	private int smsTimes;

	private SharedPreferences.Editor editor;
	/**
	 * Static, so every instance shares the one reference that the latest onCreate assigned; the
	 * getters and the editor depend on it being set first.
	 */
	private static SharedPreferences preferences;
	private int battery;

	/**
	 * Counts switches turned off plus presses of test-off; its parity decides which of those
	 * events call showAdsFull.
	 */
	private int count = 0;

	/**
	 * Shared by all five switches; the view id picks the preference setter, so a switch and its
	 * row end up in the same code path.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			switch (buttonView.getId()) {
			case R.id.ivNormalMode:
				setNormalMode(isChecked);
				break;
			case R.id.ivSMSOnOff:
				setSMS(isChecked);
				break;
			case R.id.ivSilentMode:
				setSilentMode(isChecked);
				break;
			case R.id.ivVibrateMode:
				setVibrateMode(isChecked);
				break;
			case R.id.ivCallOnOff:
				setCall(isChecked);
				break;
			default:
				break;
			}

			// Only turning a switch off counts: the 1st, 3rd, 5th such event (count 0, 2, 4 before
			// the increment) calls showAdsFull.
			if (isChecked == false) {
				if(count % 2 == 0) showAdsFull(false);
				count++;
			}
		}
	};

	/**
	 * Non-null only while a test flash is running; the null check on the test-on path is what
	 * stops a second thread from starting.
	 */
	FlashManager flashManager;

	/**
	 * Row taps do not write preferences themselves; they flip the switch, and the checked-change
	 * listener does the write.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.container_up:
				// Stopping before finish keeps the flasher thread from outliving the screen;
				// clearing the field keeps a later stop from reaching a dead instance.
				if (flashManager != null) {
					flashManager.stop();
					flashManager = null;
				}
				finish();
				overridePendingTransition(0, R.anim.out);
				break;
			case R.id.lock_screen:
				startActivity(new Intent(SettingActivity.this, ChargeSettingActivity.class));
				break;
			case R.id.rlSMSOnOff:
				ivSMSOnOff.setChecked(!ivSMSOnOff.isChecked());

				break;
			case R.id.rlBattery:
				BaterySettingDialog baterySettingDialog = new BaterySettingDialog(SettingActivity.this,
						android.R.style.Theme_Holo_Dialog_NoActionBar);
				baterySettingDialog.show();
				// Registered after show(); the listener only fires when the dialog is dismissed,
				// which happens later.
				baterySettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						showAdsFull(false);
					}
				});
				break;
			case R.id.rlCallOnOff:
				ivCallOnOff.setChecked(!ivCallOnOff.isChecked());
				break;
			case R.id.rlNomarlMode:
				ivNormalMode.setChecked(!ivNormalMode.isChecked());
				break;
			case R.id.rlSilentMode:
				ivSilentMode.setChecked(!ivSilentMode.isChecked());
				break;
			case R.id.rlVibrateMode:
				ivVibrateMode.setChecked(!ivVibrateMode.isChecked());
				break;
			// Turns the test-on label off and test-off on, so only one of the two can be pressed
			// at a time.
			case R.id.tvTestOn:
				tvTestOff.setEnabled(true);
				tvTestOff.setTextColor(getResources().getColor(R.color.textcolor));
				tvTestOn.setEnabled(false);
				tvTestOn.setTextColor(getResources().getColor(R.color.lollipop_dark_subtitle_text));
				// Lengths are read fresh from preferences, so the test uses whatever the seek bars
				// last stored.
				if (flashManager == null) {
					flashManager = FlashManager.getInstance(getOnLength(), getOffLength(), 0, false);
					new Thread(flashManager).start();
				}
				break;
			case R.id.tvTestOff:
				tvTestOff.setEnabled(false);
				tvTestOff.setTextColor(getResources().getColor(R.color.lollipop_dark_subtitle_text));
				tvTestOn.setEnabled(true);
				tvTestOn.setTextColor(getResources().getColor(R.color.textcolor));
				if (flashManager != null) {
					flashManager.stop();
					flashManager = null;
				}
				// Unlike the switch path, every test-off press advances count, and on even values
				// it calls showAdsFull with true.
				if(count % 2 == 0) showAdsFull(true);
				count++;
				break;
			}

		}

	};

	/**
	 * Each getter re-reads its key and stores the value in the matching field, so the field only
	 * reflects preferences as of the last call.
	 */
	public int getBattery() {
		battery = preferences.getInt("battery", 0);
		return battery;
	}

	public int getOffLength() {
		// Defaults when the key is absent: 500 ms on, 500 ms off, 3 times, battery 0; every
		// boolean setting defaults to true.
		smsOff = preferences.getInt("sms_off", 500);
		return smsOff;
	}

	public int getOnLength() {
		smsOn = preferences.getInt("sms_on", 500);
		return smsOn;
	}

	public int getTimes() {
		smsTimes = preferences.getInt("times", 3);
		return smsTimes;
	}

	/**
	 * Needs preferences set and the content view inflated first; onCreate does both before calling
	 * this.
	 */
	@SuppressLint("NewApi")
	public void initView() {
		type_Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		type_Roboto_Medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		type_Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		rlBack = (LinearLayout) findViewById(R.id.container_up);
		lock_screen = (LinearLayout) findViewById(R.id.lock_screen);
		rlCallOnOff = (RelativeLayout) findViewById(R.id.rlCallOnOff);
		rlSMSOnOff = (RelativeLayout) findViewById(R.id.rlSMSOnOff);
		rlNormalMode = (RelativeLayout) findViewById(R.id.rlNomarlMode);
		rlVibrateMode = (RelativeLayout) findViewById(R.id.rlVibrateMode);
		rlSilentMode = (RelativeLayout) findViewById(R.id.rlSilentMode);
		rlBack.setOnClickListener(clickListener);
		rlCallOnOff.setOnClickListener(clickListener);
		rlSMSOnOff.setOnClickListener(clickListener);
		lock_screen.setOnClickListener(clickListener);
		rlNormalMode.setOnClickListener(clickListener);
		rlVibrateMode.setOnClickListener(clickListener);
		rlSilentMode.setOnClickListener(clickListener);

		tvCallOnOff = (TextView) findViewById(R.id.tvCallOnOff);
		tvSMSOnOff = (TextView) findViewById(R.id.tvSMSOnOff);
		tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
		tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
		tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);
		tvBattery = (TextView) findViewById(R.id.tvBattery);
		tvBatteryPercent = (TextView) findViewById(R.id.tvBatteryPercent);

		((TextView) findViewById(R.id.tvTitle)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvStatus)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvmanage_lock)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvModeSetting)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvBatteryTitle)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvSpeed)).setTypeface(type_Roboto_Medium);
		((TextView) findViewById(R.id.tvOffLengthTitle)).setTypeface(type_Roboto_Regular);
		((TextView) findViewById(R.id.tvOffLengthTitle)).setTypeface(type_Roboto_Regular);
		((TextView) findViewById(R.id.tvTimeTitle)).setTypeface(type_Roboto_Regular);
		tvCallOnOff.setTypeface(type_Roboto_Regular);
		tvSMSOnOff.setTypeface(type_Roboto_Regular);
		tvNormalMode.setTypeface(type_Roboto_Regular);
		tvVibrateMode.setTypeface(type_Roboto_Regular);
		tvSilentMode.setTypeface(type_Roboto_Regular);
		tvBattery.setTypeface(type_Roboto_Regular);
		tvBatteryPercent.setTypeface(type_Roboto_Regular);

		ivCallOnOff = (SwitchCompat) findViewById(R.id.ivCallOnOff);
		ivSMSOnOff = (SwitchCompat) findViewById(R.id.ivSMSOnOff);
		ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
		ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
		ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);

		// Listeners go on before the stored states are applied. Any restore that changes a switch
		// therefore runs onCheckedChanged, which writes the same value back and, for a restored
		// false, can also advance count.
		ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
		ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
		ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
		ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
		ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
		ivCallOnOff.setChecked(isCall());
		ivSMSOnOff.setChecked(isSMS());
		ivNormalMode.setChecked(isNormalMode());
		ivVibrateMode.setChecked(isVibrateMode());
		ivSilentMode.setChecked(isSilentMode());

		sbOnLength = (SeekBar) findViewById(R.id.sbOnLength);
		sbOffLength = (SeekBar) findViewById(R.id.sbOffLength);
		sbTime = (SeekBar) findViewById(R.id.sbTime);
		// setSplitTrack exists only from Lollipop on, which is why the version check is there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sbOnLength.setSplitTrack(false);
			sbOffLength.setSplitTrack(false);
			sbTime.setSplitTrack(false);
		}

		// Attached before setProgress below, so a restored progress that differs from the layout's
		// also runs onProgressChanged; it rewrites the same value, and flashManager is still null
		// at that point.
		sbOnLength.setOnSeekBarChangeListener(seekBarChangeListener);
		sbOffLength.setOnSeekBarChangeListener(seekBarChangeListener);
		sbTime.setOnSeekBarChangeListener(seekBarChangeListener);

		tvOnLength = (TextView) findViewById(R.id.tvOnLength);
		tvOffLength = (TextView) findViewById(R.id.tvOffLength);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvOnLength.setTypeface(type_Roboto_Regular);
		tvOffLength.setTypeface(type_Roboto_Regular);
		tvTime.setTypeface(type_Roboto_Regular);

		findViewById(R.id.rlBattery).setOnClickListener(clickListener);
		smsOn = getOnLength();
		smsOff = getOffLength();
		smsTimes = getTimes();
		// Reverses the seek bar mapping: a stored 500 ms gives progress 500/50 - 1 = 9, and the
		// default 3 times gives progress 2. Values written by this screen are multiples of 50, so
		// the integer division loses nothing.
		sbOnLength.setProgress((smsOn / 50) - 1);
		sbOffLength.setProgress((smsOff / 50) - 1);
		sbTime.setProgress(smsTimes - 1);
		tvOnLength.setText(smsOn + " ms");
		tvOffLength.setText(smsOff + " ms");
		tvTime.setText(smsTimes + " time(s)");
		// Shows the stored battery number with a percent sign; updateBattery can later replace
		// this text.
		tvBatteryPercent.setText(getBattery() + "%");
		tvTestOn = (TextView) findViewById(R.id.tvTestOn);
		tvTestOn.setOnClickListener(clickListener);
		tvTestOff = (TextView) findViewById(R.id.tvTestOff);
		tvTestOff.setOnClickListener(clickListener);
		tvTestOn.setTypeface(type_Roboto_Regular);
		tvTestOff.setTypeface(type_Roboto_Regular);
	}

	public boolean isCall() {
		isCall = preferences.getBoolean("call", true);
		return isCall;
	}

	public boolean isNormalMode() {
		isNormalMode = preferences.getBoolean("nomal", true);
		return isNormalMode;
	}

	/**
	 * Master switch read by startCallService and startSMSService; key "flash_alert", default true.
	 */
	public boolean isOnOff() {
		return preferences.getBoolean("flash_alert", true);
	}

	public boolean isSMS() {
		isSMS = preferences.getBoolean("sms", true);
		return isSMS;
	}

	public boolean isSilentMode() {
		isSilentMode = preferences.getBoolean("silent", true);
		return isSilentMode;
	}

	public boolean isVibrateMode() {
		isVibrateMode = preferences.getBoolean("vibrate", true);
		return isVibrateMode;
	}

	@Override
	public void onBackPressed() {
		// Stops the test flasher before leaving, just like the up button does.
		if (flashManager != null) {
			flashManager.stop();
			flashManager = null;
		}
		finish();
		overridePendingTransition(0, R.anim.out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every key this screen reads and writes lives in the file "data1".
		preferences = getSharedPreferences("data1", MODE_PRIVATE);
		editor = preferences.edit();
		// The layout must be inflated before initView calls findViewById.
		setContentView(R.layout.setting_activity);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * A rotation or any other end of this screen stops the test flasher, which a new instance
	 * could not reach.
	 */
	@Override
	protected void onDestroy() {
		if (flashManager != null) {
			flashManager.stop();
			flashManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Stores and commits only; the battery label is not refreshed here.
	 */
	public void setBattery(int battery) {
		this.battery = battery;
		editor.putInt("battery", battery);
		editor.commit();
	}

	/**
	 * Every setter follows the same pattern: update the field, put the key, then commit
	 * synchronously, so the value is on disk before the method returns.
	 */
	public void setCall(boolean isCall) {
		this.isCall = isCall;
		editor.putBoolean("call", isCall);
		editor.commit();
	}

	public void setNormalMode(boolean isNormalMode) {
		this.isNormalMode = isNormalMode;
		editor.putBoolean("nomal", isNormalMode);
		editor.commit();
	}

	public void setOffLength(int smsOff) {
		this.smsOff = smsOff;
		editor.putInt("sms_off", smsOff);
		editor.commit();
	}

	public void setOnLength(int smsOn) {
		this.smsOn = smsOn;
		editor.putInt("sms_on", smsOn);
		editor.commit();
	}

	public void setSMS(boolean isSMS) {
		this.isSMS = isSMS;
		editor.putBoolean("sms", isSMS);
		editor.commit();
	}

	public void setSilentMode(boolean isSilentMode) {
		this.isSilentMode = isSilentMode;
		editor.putBoolean("silent", isSilentMode);
		editor.commit();
	}

	public void setTimes(int smsTimes) {
		this.smsTimes = smsTimes;
		editor.putInt("times", smsTimes);
		editor.commit();
	}

	public void setVibrateMode(boolean isVibrateMode) {
		this.isVibrateMode = isVibrateMode;
		editor.putBoolean("vibrate", isVibrateMode);
		editor.commit();
	}

	/**
	 * Starts the service only when flash_alert is true; with it false, this does nothing.
	 */
	public void startCallService() {
		if (isOnOff()) {
			startService(new Intent(this, CallEvent.class));
		}
	}

	public void startSMSService() {
		if (isOnOff()) {
			startService(new Intent(this, SMSEvent.class));
		}
	}

	/**
	 * Unlike the start methods, stopping is not gated on flash_alert.
	 */
	public void stopCallService() {
		stopService(new Intent(this, CallEvent.class));
	}

	public void stopSMSService() {
		stopService(new Intent(this, SMSEvent.class));
	}

	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.sbOnLength:
				if (flashManager != null) {
					flashManager.setTime_on((progress + 1) * 50);
				}
				tvOnLength.setText(((progress + 1) * 50) + " ms");
				setOnLength((progress + 1) * 50);
				break;
			case R.id.sbOffLength:
				if (flashManager != null) {
					flashManager.setTime_off((progress + 1) * 50);
				}
				tvOffLength.setText(((progress + 1) * 50) + " ms");
				setOffLength((progress + 1) * 50);
				break;
			// Repeat count is progress + 1, so progress 0 stores 1 time and progress 2 stores 3.
			// The running test flasher is not told about it.
			case R.id.sbTime:
				tvTime.setText((progress + 1) + " time(s)");
				setTimes(progress + 1);
				break;
			}
		}
	};

	/**
	 * Sets the text exactly as given, so the caller must include any percent sign; unlike
	 * setBattery, it writes nothing to preferences.
	 */
	public void updateBattery(String battery) {
		tvBatteryPercent.setText(battery);
	}
	
	private void showAdsFull(final boolean showFlash){
	}
}
