/*
 * Tests MainActivity. Turning off the master switch must keep later broadcasts from starting any
 * flash. The settings control and the back key must open their screens.
 */
package photo.video.callblinkflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;

import photo.video.callblinkflashlight.aaaaaaaa.activities.ExitActivity;
import photo.video.callblinkflashlight.activites.MainActivity;
import photo.video.callblinkflashlight.activites.SettingActivity;
import photo.video.callblinkflashlight.listener.FlashManager;

public class MainScreenTest extends RobolectricCase {

    @Test
    public void masterSwitchOffStopsReceiversFromFlashing() {
        battery(80, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat master = main.findViewById(R.id.swFlashAlert);
        // The switch starts on, the unset default; one click turns it off, and the listener stores
        // that.
        master.performClick();

        // Reads the raw "data1" file and "flash_alert" key with a default of true, so passing
        // proves false was written.
        assertFalse(app.getSharedPreferences("data1", 0).getBoolean("flash_alert", true));
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // The SMS receiver reads the same preference, so no FlashManager is created.
        assertNull(FlashManager.instance);
    }

    @Test
    public void settingsControlAndBackOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSetting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        // Back opens ExitActivity rather than finishing MainActivity.
        assertEquals(ExitActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
