/*
 * Tests the incoming-call flash. A PHONE_STATE broadcast is followed by a call state set on the
 * TelephonyManager shadow. Ringing starts the flash and StopFlashService; the idle or off-hook
 * state stops it, and so do a volume press outside normal ringer mode and screen off. A battery
 * level of 80 is sent first, because a level equal to the stored battery setting gives no flash.
 */
package photo.video.callblinkflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import photo.video.callblinkflashlight.listener.FlashManager;
import photo.video.callblinkflashlight.listener.StopFlashService;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class CallFlashTest extends RobolectricCase {

    /**
     * The ringer mode is set, then the PHONE_STATE broadcast is sent, then the state becomes
     * ringing; every call test keeps this order.
     */
    private void ring(int ringerMode) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
        broadcast(new Intent("android.intent.action.PHONE_STATE"));
        callState(TelephonyManager.CALL_STATE_RINGING);
    }

    private void callState(int state) {
        // Setting the state notifies phone-state listeners with the number "123"; idle then runs
        // the work they queue on the main thread.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "123");
        idle();
    }

    @Test
    public void ringingBlinksAndIdleStops() throws Exception {
        battery(80, 0);
        // An extra PHONE_STATE comes before ring, yet only one StopFlashService start follows, as
        // the null check confirms.
        broadcast(new Intent("android.intent.action.PHONE_STATE"));
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(torchSeen());
        assertEquals(StopFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // Idle ends the flash and also stops StopFlashService.
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(stopped());
        assertEquals(StopFlashService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void answeringStopsTheFlash() throws Exception {
        battery(80, 0);
        // A silent ringer still flashes, because silent-mode alerts are on by default.
        ring(AudioManager.RINGER_MODE_SILENT);
        assertTrue(torchSeen());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(stopped());
    }

    @Test
    public void modeSwitchedOffOrBatteryAtThresholdGivesNoFlash() {
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app);
        battery(80, 0);
        // With vibrate-mode alerts off, ringing under a vibrate ringer starts nothing.
        prefs.setVibrateMode(false);
        ring(AudioManager.RINGER_MODE_VIBRATE);
        assertNull(FlashManager.instance);

        // The state goes back to idle so the next ringing is a real change of state.
        callState(TelephonyManager.CALL_STATE_IDLE);
        // The stored battery setting now equals the level 80, and no flash starts.
        prefs.setBattery(80);
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertNull(FlashManager.instance);
    }

    @Test
    public void volumePressStopsOnlyAFlashOutsideNormalMode() throws Exception {
        battery(80, 0);
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(torchSeen());
        // In normal ringer mode the volume broadcast leaves the flash running.
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(FlashManager.instance.isRunning());

        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(stopped());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(torchSeen());
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(stopped());
    }

    @Test
    public void screenOffWhileStopFlashServiceRunsStopsTheFlash() throws Exception {
        battery(80, 0);
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(torchSeen());
        // The service is built from the queued start intent; create registers its screen receiver,
        // so the screen-off broadcast reaches it.
        StopFlashService service = Robolectric.buildService(StopFlashService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();

        // Screen off stops FlashManager and makes the service stop itself.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(stopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(FlashManager.instance.isRunning());
    }
}
