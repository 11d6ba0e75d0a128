/*
 * Process-wide singleton Runnable that blinks the camera flash through the legacy Camera API. Each
 * run() opens the camera, switches torch mode on and off with the stored on and off durations,
 * then turns the flash off and releases the camera. Callers set the timings through getInstance
 * and start the object on a new thread. stop() only sets a volatile flag that the loop polls. The
 * mFinished and mHolding flags, guarded by the monitor, let one run at a time own the camera: a
 * start while a run is active returns at once, and a start just after stop() waits for the
 * release.
 */
package photo.video.callblinkflashlight.listener;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

import photo.video.callblinkflashlight.utils.Logcat;

public class FlashManager implements Runnable {
    private Camera camera;
    private boolean isFlashOn = false;
    public volatile boolean done = true;

    private Camera.Parameters params;
    public static FlashManager instance;
    private boolean isNormalMode;
    private int countNormalMode;
    /**
     * True whenever no loop is active. stop() writes it without taking the lock, so it is volatile
     * for the looping thread to see.
     */
    private volatile boolean mFinished = true;
    // Guarded by this: true from a run's start until it has released the camera.
    private boolean mHolding = false;
    private int time_on = 200;
    private int time_off = 200;
    private int repeat = 0;

    /**
     * Releases any camera still held, then opens the default camera, caches its parameters and
     * starts preview. A failure is printed and swallowed; if open fails, camera stays null, and
     * turnOnFlash and turnOffFlash then log and return.
     */
    private void getCamera() {
        Logcat.v("Get camera");
        if (camera != null) {
            try {
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
                // Only models whose Build.MODEL contains "Nexus" get a dummy SurfaceTexture as the
                // preview target. An IOException from setting it is ignored, and preview still
                // starts.
                if (Build.MODEL.contains("Nexus")) {
                    try {
                        camera.setPreviewTexture(new SurfaceTexture(0));
                    } catch (IOException ex) {
                    }
                }
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    private FlashManager(int time_on, int time_off, int repeat) {
        Logcat.v("Flash: on " + time_on + " off " + time_off + " repeat " + repeat);
        this.time_on = time_on;
        this.time_off = time_off;
        this.repeat = repeat;
    }

    /**
     * 500 ms on, 500 ms off, blinking until stop(). The argument form of getInstance overwrites
     * these values right after creation.
     */
    private FlashManager() {
        this.time_on = 500;
        this.time_off = 500;
        this.repeat = 0;
    }

    public static FlashManager getInstance() {
        if (instance == null) {
            instance = new FlashManager();
        }

        return instance;
    }

    /**
     * Creates the singleton on first use, then overwrites mode, timings and repeat on every call,
     * even while a run is in progress.
     */
    public static FlashManager getInstance(int timeon, int timeoff, int repeat, boolean isNomalMode) {

        if (instance == null) {
            instance = new FlashManager();
        }
        instance.setNormalMode(isNomalMode);
        instance.setTime_on(timeon);
        instance.setTime_off(timeoff);
        instance.setRepeat(repeat);
        return instance;
    }

    public int getCountNormalMode() {
        return countNormalMode;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getTime_off() {
        return time_off;
    }

    public int getTime_on() {
        return time_on;
    }

    public void increaseCoundNormalMode() {
        this.countNormalMode++;
    }

    public boolean isNormalMode() {
        return isNormalMode;
    }

    /**
     * True from the moment a run claims the flag until stop() is called or a counted loop
     * finishes.
     */
    public boolean isRunning() {
        return !mFinished;
    }

    @Override
    public void run() {
        boolean start;
        // Checking and claiming the flags inside one synchronized block keeps two threads started
        // together from both passing.
        synchronized (this) {
            // A thread started after stop() waits until the stopped loop has released the camera.
            while (mFinished == true && mHolding == true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            // If another run is active (mFinished false), start stays false and this thread
            // returns without touching the camera.
            start = mFinished == true;
            if (start) {
                mFinished = false;
                mHolding = true;
            }
        }
        if (start) {
            Logcat.v("Flash run: on " + time_on + " off " + time_off + " repeat " + repeat);
            getCamera();

            // Repeat 0 blinks until stop(). A positive repeat gives that many cycles; for example,
            // 3 cycles of 200 ms on and 200 ms off take about 1.2 s. A negative repeat skips the
            // loop entirely.
            if (repeat == 0) {
                while (mFinished == false) {
                    turnOnFlash();
                    SystemClock.sleep(time_on);
                    turnOffFlash();
                    SystemClock.sleep(time_off);
                }
            } else {
                for (int i = 0; i < repeat; ++i) {
                    // Checked once per cycle, so stop() takes effect within at most one on plus
                    // off period.
                    if (mFinished == true)
                        break;
                    turnOnFlash();
                    SystemClock.sleep(time_on);
                    turnOffFlash();
                    SystemClock.sleep(time_off);
                }
            }

            // Makes sure the torch ends up off whichever loop ended and at whatever point.
            turnOffFlash();
            //Release
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (RuntimeException ex) {
                }
                try {
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Also marks the run finished when a counted loop ends without stop(). notifyAll wakes
            // a thread waiting at the top of run(), which can then claim the camera.
            synchronized (this) {
                mFinished = true;
                mHolding = false;
                notifyAll();
            }
        }

    }

    public void setNormalMode(boolean isNormalMode) {
        this.isNormalMode = isNormalMode;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTime_off(int time_off) {
        this.time_off = time_off;
    }

    public void setTime_on(int time_on) {
        this.time_on = time_on;
    }


    /**
     * Does not wait or release anything: the running thread sees mFinished and releases the camera
     * itself. When nothing is running, this only resets the counter.
     */
    public void stop() {
        Logcat.v("Flash stop");
        mFinished = true;
        countNormalMode = 0;
    }

    public void turnOffFlash() {
        // isFlashOn flips only after setParameters succeeds, so repeated calls skip redundant
        // writes, and a failed write is retried on the next call.
        if (isFlashOn) {
            if (camera == null || params == null) {
                Logcat.v("camera off == null");
                return;
            }
            try {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                isFlashOn = false;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void turnOnFlash() {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                Logcat.v("camera on == null");
                return;
            }
            try {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                isFlashOn = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

}
