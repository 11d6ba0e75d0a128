/*
 * Boots the app's launcher activity under Robolectric against a local catalog server, waits for
 * the splash app list to fill, then prints the visible text and, with native graphics, saves a PNG
 * of the screen.
 */
package photo.video.callblinkflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import catalog.AppCatalogServer;
import photo.video.callblinkflashlight.aaaaaaaa.parser.Globals;

/**
 * Starts the app under Robolectric as Android would and prints what its first screen shows:
 * mvn -q test -Dtest=StartApp (add -Drobolectric.graphicsMode=NATIVE for target/screen.png).
 * Surefire's default patterns skip this class, so it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppCatalogServer catalog = new AppCatalogServer();
        // Set before the activity is built, so anything started during setup already sees the
        // local server's URL.
        Globals.strURL = catalog.url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Polls at most 200 times with 50 ms sleeps (about 10 seconds), stopping once
        // splashAppLists has entries; idling the main looper runs posted callbacks. On timeout the
        // screen is printed anyway.
        for (int i = 0; i < 200 && Globals.splashAppLists.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "  ");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }
        // Reached only if nothing above throws.
        catalog.stop();
    }

    /**
     * Walks the tree depth-first and skips hidden views with their whole subtrees. The indent is
     * passed on unchanged, so output stays flat; TextView subclasses such as Button print too,
     * e.g. "  TextView: Hello".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
