/*
 * Tests SettingActivity and ChargeSettingActivity by clicking their rows, seek bars, test buttons
 * and the battery dialog, then reading SharePreferenceUtils or the raw "data1" preferences. The
 * checked mappings: on or off progress p stores (p + 1) × 50 ms, times progress p stores p + 1,
 * and battery progress p means p × 5 percent. Test on and test off start and stop a real flash,
 * and recreating the screen also stops it.
 */
package photo.video.callblinkflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import photo.video.callblinkflashlight.activites.ChargeSettingActivity;
import photo.video.callblinkflashlight.activites.SettingActivity;
import photo.video.callblinkflashlight.listener.FlashManager;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class SettingsTest extends RobolectricCase {

    @Test
    public void rowsAndSeekBarsStoreWhatTheReceiversRead() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app);
        // Each row toggles one setting; all start on, so one click apiece turns every one off.
        for (int row : new int[]{R.id.rlCallOnOff, R.id.rlSMSOnOff, R.id.rlNomarlMode, R.id.rlVibrateMode, R.id.rlSilentMode}) {
            settings.findViewById(row).performClick();
        }
        assertFalse(prefs.isCall() || prefs.isSMS() || prefs.isNormalMode() || prefs.isVibrateMode() || prefs.isSilentMode());
        // A second click turns SMS alerts back on.
        settings.findViewById(R.id.rlSMSOnOff).performClick();
        assertTrue(prefs.isSMS());

        ((SeekBar) settings.findViewById(R.id.sbOnLength)).setProgress(3);
        ((SeekBar) settings.findViewById(R.id.sbOffLength)).setProgress(1);
        ((SeekBar) settings.findViewById(R.id.sbTime)).setProgress(4);
        // On progress 3 gives (3 + 1) × 50 = 200, off progress 1 gives 2 × 50 = 100, and times
        // progress 4 gives 5.
        assertEquals(200, prefs.getOnLength());
        assertEquals(100, prefs.getOffLength());
        assertEquals(5, prefs.getTimes());
        assertEquals("5 time(s)", ((TextView) settings.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void storedSettingsPlaceTheSeekBars() {
        // Raw keys go into "data1": "sms_on" holds the on length and "times" the count, while the
        // off length stays unset.
        app.getSharedPreferences("data1", 0).edit().putInt("sms_on", 300).putInt("times", 7).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 300 / 50 − 1 = 5 for the on bar, 7 − 1 = 6 for times, and the unset off length places
        // progress 9, that is 500 ms.
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.sbOnLength)).getProgress());
        assertEquals(9, ((SeekBar) settings.findViewById(R.id.sbOffLength)).getProgress());
        assertEquals(6, ((SeekBar) settings.findViewById(R.id.sbTime)).getProgress());
    }

    @Test
    public void smsSwitchOffMeansNoSmsFlash() {
        battery(80, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The SMS icon toggles the same setting as its row, so an SMS then starts no flash.
        settings.findViewById(R.id.ivSMSOnOff).performClick();
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertNull(FlashManager.instance);
    }

    @Test
    public void testOnBlinksTheTorchAndTestOffStopsIt() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        TextView on = settings.findViewById(R.id.tvTestOn), off = settings.findViewById(R.id.tvTestOff);
        // Test on starts a flash, disables itself and enables test off; test off stops it and
        // enables on again.
        on.performClick();
        assertTrue(torchSeen());
        assertFalse(on.isEnabled());
        assertTrue(off.isEnabled());

        off.performClick();
        assertTrue(stopped());
        assertTrue(on.isEnabled());

        on.performClick();
        assertTrue(torchSeen());
        // Recreating destroys the activity, and the flash must not outlive it.
        controller.recreate();
        assertTrue(stopped());
    }

    @Test
    public void batteryDialogOkStoresFivePercentStepsAndCancelStoresNothing() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlBattery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(6);
        // Progress 6 × 5 = 30, shown as "30 %" in the dialog.
        assertEquals("30 %", ((TextView) dialog.findViewById(R.id.battery_setting_onlength_count)).getText().toString());
        dialog.findViewById(R.id.battery_setting_bt_ok).performClick();
        assertEquals(30, SharePreferenceUtils.getInstance(app).getBattery());
        // OK stores 30 and also updates the percent shown on the settings row.
        assertEquals("30 %", ((TextView) settings.findViewById(R.id.tvBatteryPercent)).getText().toString());

        settings.findViewById(R.id.rlBattery).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(10);
        // Cancel leaves the stored 30 even though the bar moved to 10, and dismisses the dialog.
        dialog.findViewById(R.id.battery_setting_bt_cancel).performClick();
        assertEquals(30, SharePreferenceUtils.getInstance(app).getBattery());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockScreenRowTogglesTheSetting() {
        ChargeSettingActivity charge = Robolectric.buildActivity(ChargeSettingActivity.class).setup().get();
        // The row container turns the lock screen off and disables its first text; the checkbox
        // container turns it back on.
        charge.findViewById(R.id.setting_charge_container).performClick();
        assertFalse(SharePreferenceUtils.getInstance(app).getBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, true));
        assertFalse(charge.findViewById(R.id.setting_charge_tv_first).isEnabled());
        charge.findViewById(R.id.setting_charge_checkbox_container).performClick();
        assertTrue(SharePreferenceUtils.getInstance(app).getBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, true));
    }
}
