/*
 * Base class for every Robolectric test here. Before each test it points app at the running
 * application, clears SharePreferenceUtils, FlashManager and ScreenOnOff instances and gives
 * Globals fresh lists. After each test it stops any flash and waits for the flash thread. Helpers
 * send normal or sticky broadcasts and then idle the main looper. Two pollers read FlashManager's
 * private camera field to tell when the torch came on or was released.
 */
package photo.video.callblinkflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import photo.video.callblinkflashlight.aaaaaaaa.parser.Globals;
import photo.video.callblinkflashlight.listener.FlashManager;
import photo.video.callblinkflashlight.listener.ScreenOnOff;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

/** Shared set-up: each test starts with the app's singletons cleared, and stops any flash. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {
    protected Application app;

    @Before
    public void clearSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(SharePreferenceUtils.class, null, "instance", null);
        FlashManager.instance = null;
        ScreenOnOff.instance = null;
        // Fresh lists, so size and empty checks see only this test's replies.
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
    }

    @After
    public void stopFlash() throws Exception {
        if (FlashManager.instance != null) {
            // Stops the flash and then waits up to 2 s, so a thread still running cannot touch the
            // next test's camera; the wait result is ignored.
            FlashManager.instance.stop();
            stopped();
        }
    }

    /**
     * Pass null as target for a static field.
     */
    protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static Camera camera() throws Exception {
        Field field = FlashManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // Null when no FlashManager exists; the field itself may also be null once the camera is
        // released, which stopped() relies on.
        return FlashManager.instance == null ? null : (Camera) field.get(FlashManager.instance);
    }

    /** Sends a broadcast as Android would and lets the main thread deliver it. */
    protected void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; idle delivers it before
        // returning.
        app.sendBroadcast(intent);
        idle();
    }

    protected void battery(int level, int plugged) {
        // Sticky, so later registrations, such as MainActivity's BatteryEvent and
        // LockChargeActivity's null receiver, still get these values; a scale of 100 makes the
        // level a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    protected static void idle() {
        // Runs every task that is due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once the flash thread has switched the camera to torch mode (within 2 s). */
    protected static boolean torchSeen() throws Exception {
        for (int i = 0; i < 400; i++) {
            Camera camera = camera();
            try {
                // getParameters throws once the camera is released; the catch treats that as not
                // yet on and polls again.
                if (camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()))
                    return true;
            } catch (RuntimeException released) {
            }
            Thread.sleep(5);
        }
        return false;
    }

    /** True once the flash thread has ended and released the camera (within 2 s). */
    protected static boolean stopped() throws Exception {
        for (int i = 0; i < 400; i++) {
            // A null instance counts as stopped, because no flash was ever made.
            if (FlashManager.instance == null || (!FlashManager.instance.isRunning() && camera() == null))
                return true;
            Thread.sleep(5);
        }
        return false;
    }
}
