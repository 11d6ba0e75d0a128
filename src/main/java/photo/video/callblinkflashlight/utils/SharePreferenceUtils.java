/*
 * Process-wide singleton over the KEY_DATA preferences file. Typed getters return stored values or
 * fixed defaults, and each setter writes one key and commits at once. One editor is made in the
 * constructor and reused by every setter. ScreenOnOff reads the flash timing, count, mode, battery
 * value and lock-screen flag through it.
 */
package photo.video.callblinkflashlight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public class SharePreferenceUtils {
	private static SharePreferenceUtils instance;
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private Context mContext;

	private SharePreferenceUtils(Context context) {
		this.mContext = context;
		// MODE_MULTI_PROCESS is passed only from Honeycomb on; older releases get MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.pre = context.getSharedPreferences(CONSTANT.KEY_DATA, Context.MODE_MULTI_PROCESS);
		} else {
			this.pre = context.getSharedPreferences(CONSTANT.KEY_DATA, Context.MODE_PRIVATE);
		}
		// The single editor is shared by all setters, and each setter commits, so no edit is left
		// pending between calls.
		this.editor = this.pre.edit();
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored because
	 * the instance already exists.
	 */
	public static SharePreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharePreferenceUtils(context);
		}
		return instance;
	}

	/**
	 * Defaults to 0 when unset; ScreenOnOff compares this value for exact equality with the
	 * battery level.
	 */
	public int getBattery() {
		return this.pre.getInt(CONSTANT.KEY_BATTERY, 0);
	}

	/**
	 * With nothing saved, both the on and off lengths default to 500 and times defaults to 3.
	 */
	public int getOffLength() {
		return this.pre.getInt(CONSTANT.KEY_OFF_LENGTH, 500);
	}

	public int getOnLength() {
		return this.pre.getInt(CONSTANT.KEY_ON_LENGTH, 500);
	}

	public int getTimes() {
		return this.pre.getInt(CONSTANT.KEY_TIME, 3);
	}

	/**
	 * The flash alert and all the mode and event flags default to true when unset.
	 */
	public boolean isFlashOnOff() {
		return this.pre.getBoolean(CONSTANT.KEY_FLASH_ALERT, true);
	}

	public boolean isSilentMode() {
		return this.pre.getBoolean(CONSTANT.KEY_SILENT_MODE, true);
	}

	public boolean isNormalMode() {
		return this.pre.getBoolean(CONSTANT.KEY_NORMAL_MODE, true);
	}

	public boolean isVibrateMode() {
		return this.pre.getBoolean(CONSTANT.KEY_VIBRATE_MODE, true);
	}

	public boolean isSMS() {
		return this.pre.getBoolean(CONSTANT.KEY_SMS, true);
	}

	public boolean isCall() {
		return this.pre.getBoolean(CONSTANT.KEY_CALL, true);
	}

	/**
	 * Generic access for keys outside the fixed set, such as the lock-screen flag that ScreenOnOff
	 * reads.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return this.pre.getBoolean(key, defaultValue);
	}

	/**
	 * commit writes synchronously, so each setter blocks until the value is stored and later reads
	 * see it.
	 */
	public void setBattery(int value) {
		this.editor.putInt(CONSTANT.KEY_BATTERY, value);
		this.editor.commit();
	}

	public void setOnLength(int value) {
		this.editor.putInt(CONSTANT.KEY_ON_LENGTH, value);
		this.editor.commit();
	}

	public void setOffLength(int value) {
		this.editor.putInt(CONSTANT.KEY_OFF_LENGTH, value);
		this.editor.commit();
	}

	public void setTimes(int value) {
		this.editor.putInt(CONSTANT.KEY_TIME, value);
		this.editor.commit();
	}

	public void setFlashOnOff(boolean value) {
		// Also logs the new value under the tag TEST.
		Log.d("TEST", "set on off: " + value);
		this.editor.putBoolean(CONSTANT.KEY_FLASH_ALERT, value);
		this.editor.commit();
	}

	public void setSilentMode(boolean value) {
		this.editor.putBoolean(CONSTANT.KEY_SILENT_MODE, value);
		this.editor.commit();
	}

	public void setNormalMode(boolean value) {
		this.editor.putBoolean(CONSTANT.KEY_NORMAL_MODE, value);
		this.editor.commit();
	}

	public void setVibrateMode(boolean value) {
		this.editor.putBoolean(CONSTANT.KEY_VIBRATE_MODE, value);
		this.editor.commit();
	}

	public void setSMS(boolean isSMS) {
		this.editor.putBoolean(CONSTANT.KEY_SMS, isSMS);
		this.editor.commit();
	}

	public void setCall(boolean isCall) {
		this.editor.putBoolean(CONSTANT.KEY_CALL, isCall);
		this.editor.commit();
	}

	public void setBoolean(String key, boolean value) {
		this.editor.putBoolean(key, value);
		this.editor.commit();
	}
}
