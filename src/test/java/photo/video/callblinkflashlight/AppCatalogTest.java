/*
 * Tests the splash and exit catalog screens against a local AppCatalogServer, whose URL replaces
 * Globals.strURL before each test so the screens' requests go to it. shown() waits for rows, then
 * joins their texts with ';'. The tests check that an online reply is listed and cached and that
 * an offline screen reuses the cache. They also check that a connectivity broadcast fetches again
 * and that bad replies list nothing while start still opens MainActivity.
 */
package photo.video.callblinkflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import catalog.AppCatalogServer;
import photo.video.callblinkflashlight.aaaaaaaa.activities.ExitActivity;
import photo.video.callblinkflashlight.aaaaaaaa.activities.SplashActivity;
import photo.video.callblinkflashlight.aaaaaaaa.parser.Globals;
import photo.video.callblinkflashlight.activites.MainActivity;

public class AppCatalogTest extends RobolectricCase {
    private AppCatalogServer catalog;

    @Before
    public void startCatalog() throws Exception {
        catalog = new AppCatalogServer();
        // Globals.strURL is static and is set again for each test; the error test changes it to a
        // wrong path.
        Globals.strURL = catalog.url();
    }

    @After
    public void stopCatalog() {
        catalog.stop();
    }

    /** Lets Volley's reply reach the main thread (at most 5 s), then lists the names shown. */
    private static String shown(Activity activity) throws Exception {
        LinearLayout list = activity.findViewById(R.id.llAppList);
        // A list that should stay empty runs this loop to its end, so tests that expect "" spend
        // the whole wait here.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            // Runs the main-looper tasks so the reply callback and OnAppListReceived run on this
            // thread.
            idle();
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i)).getText()).append(';');
        }
        return names.toString();
    }

    private static void assertStartOpensMain(SplashActivity splash) {
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashListsTheCatalogAndStartOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // These are the three default splash entries of the catalog server.
        assertEquals("Photo Frames;Video Cutter;Torch Light;", shown(splash));
        assertEquals(3, Globals.splashAppLists.size());

        ((LinearLayout) splash.findViewById(R.id.llAppList)).getChildAt(1).performClick();
        // The tap was on row index 1, Video Cutter, so the view intent carries that entry's link.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.videocutter", view.getDataString());
        assertStartOpensMain(splash);
    }

    @Test
    public void offlineSplashListsTheCachedReplyAndFetchesWhenTheNetworkReturns() throws Exception {
        // The first online run fills the cache; destroy unregisters its receiver before the
        // offline screen is built.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        shown(first.get());
        first.destroy();
        // This entry exists only on the server, so its absence in the next list proves the names
        // came from the cache.
        catalog.addApp(AppCatalogServer.SPLASH, "New App", "market://details?id=com.example.newapp", "new.png");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the screen takes the offline path, as the cached names it then
        // shows confirm.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Photo Frames;Video Cutter;Torch Light;", shown(splash));

        // The network is restored and the rows cleared so shown() waits for fresh rows; four names
        // prove that the broadcast caused a new fetch.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((LinearLayout) splash.findViewById(R.id.llAppList)).removeAllViews();
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Photo Frames;Video Cutter;Torch Light;New App;", shown(splash));
    }

    @Test
    public void falseStatusMissingKeyOrHttpErrorListsNothing() throws Exception {
        // The catalog with no splash entries replies with status false, which is still cached
        // while no rows appear.
        catalog.clear(AppCatalogServer.SPLASH);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("", shown(splash));
        assertTrue(Globals.getPrefString(app, Globals.SPLASH_JSON).contains("\"status\":false"));
        assertStartOpensMain(splash);

        // One entry without an icon leaves the whole list empty, yet the raw reply, "No icon"
        // included, is still cached.
        catalog.addApp(AppCatalogServer.SPLASH, "Good", "market://details?id=com.example.good", "good.png");
        catalog.addApp(AppCatalogServer.SPLASH, "No icon", "market://details?id=com.example.noicon", null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("", shown(splash));
        assertTrue(Globals.getPrefString(app, Globals.SPLASH_JSON).contains("No icon"));

        // A wrong path makes the server return an HTTP error; no rows appear and splashAppLists
        // stays empty.
        Globals.strURL = catalog.url() + "/missing";
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("", shown(splash));
        assertTrue(Globals.splashAppLists.isEmpty());
        assertStartOpensMain(splash);
    }

    @Test
    public void exitListsTheExitAppsAndLeaveClosesTheApp() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // These are the two exit entries, served for the exit URL rather than the splash one.
        assertEquals("Collage Maker;Slide Show;", shown(exit));
        assertEquals(2, Globals.exitAppLists.size());
        // btnExit calls finishAffinity, which finishes this activity along with the rest of its
        // task.
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());

        // A fresh ExitActivity is built because the first one is already finishing.
        ExitActivity back = Robolectric.buildActivity(ExitActivity.class).setup().get();
        back.findViewById(R.id.btnCancel).performClick();
        assertTrue(back.isFinishing());
    }
}
