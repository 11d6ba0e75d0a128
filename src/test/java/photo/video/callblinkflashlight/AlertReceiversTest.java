/*
 * Tests the receivers behind the SMS, battery, screen, power and boot alerts. They are driven by
 * broadcasts and sticky battery intents from RobolectricCase. A flash is checked through the
 * static FlashManager.instance: null means none was started, while torchSeen and stopped poll the
 * flash thread. Notifications are read by id 100. Started activities and services are read from
 * the application shadow's queue, which each getNext call pops.
 */
package photo.video.callblinkflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import photo.video.callblinkflashlight.activites.ChargeSettingActivity;
import photo.video.callblinkflashlight.activites.LockChargeActivity;
import photo.video.callblinkflashlight.activites.MainActivity;
import photo.video.callblinkflashlight.listener.FlashManager;
import photo.video.callblinkflashlight.listener.StopFlashService;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class AlertReceiversTest extends RobolectricCase {
    private static final Intent SMS = new Intent("android.provider.Telephony.SMS_RECEIVED");

    private String notificationTitle() {
        // Only id 100 is read. A later post with the same id replaces the earlier one, which is
        // why the second boot broadcast shows the Disabled title.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private String nextActivity() {
        // getNextStartedActivity removes what it returns, so each call sees only starts not yet
        // read; null means no activity was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void smsBlinksTimesTimes() throws Exception {
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app);
        prefs.setOnLength(100);
        prefs.setOffLength(150);
        prefs.setTimes(4);
        battery(80, 0);
        // The loop waits until the uptime clock has moved and the flash has ended. The assertion
        // expects the clock to advance by exactly the flash's on and off steps: 4 × (100 + 150) =
        // 1000 ms.
        long start = SystemClock.uptimeMillis();
        broadcast(SMS);
        for (int i = 0; i < 400 && (SystemClock.uptimeMillis() == start || FlashManager.instance.isRunning()); i++) {
            Thread.sleep(5);
        }
        assertEquals(4 * (100 + 150), SystemClock.uptimeMillis() - start);
    }

    @Test
    public void smsGivesNoFlashWhenItsModeIsOffOrTheBatteryIsLow() {
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        prefs.setSilentMode(false);
        battery(80, 0);
        broadcast(SMS);
        assertNull(FlashManager.instance);

        prefs.setSilentMode(true);
        battery(10, 0);
        prefs.setBattery(10);
        broadcast(SMS);
        assertNull(FlashManager.instance);
    }

    @Test
    public void batteryAtTheStoredLevelBlinksUntilStopped() throws Exception {
        SharePreferenceUtils.getInstance(app).setBattery(30);
        // MainActivity must exist because it registers BatteryEvent; later sticky broadcasts reach
        // that receiver.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Level 31 is above the stored 30 and starts nothing; level 30 starts a flash with repeat
        // 0 and also starts StopFlashService.
        battery(31, 0);
        assertNull(FlashManager.instance);

        battery(30, 0);
        assertTrue(torchSeen());
        assertEquals(0, FlashManager.instance.getRepeat());
        assertEquals(StopFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOnAtTheStoredLevelPostsNotificationAndOpensLockScreenWhilePlugged() throws Exception {
        SharePreferenceUtils.getInstance(app).setBattery(30);
        // Sent before setup, so BatteryEvent gets this sticky intent on registration and starts a
        // flash; that flash is stopped, and the services cleared, before the screen-on part.
        battery(30, BatteryManager.BATTERY_PLUGGED_AC);
        Robolectric.buildActivity(MainActivity.class).setup();
        FlashManager.instance.stop();
        assertTrue(stopped());
        shadowOf(app).clearStartedServices();

        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(notificationTitle().endsWith(" is Enabled"));
        assertEquals(LockChargeActivity.class.getName(), nextActivity());
        // The screen-on path gives repeat 3, unlike the 0 seen from the battery path.
        assertEquals(3, FlashManager.instance.getRepeat());

        // With the lock-screen setting off, screen off opens no activity.
        SharePreferenceUtils.getInstance(app).setBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, false);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());
    }

    @Test
    public void powerConnectedOpensLockScreenOnlyWithTheSettingOn() {
        // The setting is never written before this broadcast, so an unset KEY_LOCKSCREEN counts as
        // on.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(LockChargeActivity.class.getName(), nextActivity());

        SharePreferenceUtils.getInstance(app).setBoolean(ChargeSettingActivity.KEY_LOCKSCREEN, false);
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(nextActivity());
    }

    @Test
    public void bootPostsEnabledOrDisabled() {
        battery(50, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("Flash Alerts is Enabled", notificationTitle());

        SharePreferenceUtils.getInstance(app).setFlashOnOff(false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("Flash Alerts is Disabled", notificationTitle());
    }

    @Test
    public void lockScreenShowsTheBatteryLevelAndCloses() {
        // Scale is 100, so the level 42 becomes 42 * 100 / 100 = 42 and shows as "42%".
        battery(42, BatteryManager.BATTERY_PLUGGED_USB);
        LockChargeActivity lock = Robolectric.buildActivity(LockChargeActivity.class).setup().get();
        assertEquals("42%", ((TextView) lock.findViewById(R.id.tvBatteryLevel)).getText().toString());
        lock.findViewById(R.id.tvClose).performClick();
        assertTrue(lock.isFinishing());
    }
}
