/*
 * Builds the list of catalog apps for the launcher screen or, with isExit set, the exit screen.
 * onCreate picks the layout from isExit, so a subclass must set that flag before calling
 * super.onCreate. It then calls setNetworkdetail, which either starts a fetch through
 * AppListJSONParser, whose reply comes back through OnAppListReceived, or rebuilds the list from
 * the JSON kept in preferences under SPLASH_JSON or EXIT_JSON. A NetworkChangeReceiver is handed
 * this activity and stays registered from onCreate to onDestroy; in the tests a connectivity
 * broadcast refills the list. OnAppListReceived stores the list in Globals and replaces every row.
 */
package photo.video.callblinkflashlight.aaaaaaaa.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.util.ArrayList;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.aaaaaaaa.model.AppList;
import photo.video.callblinkflashlight.aaaaaaaa.parser.AppListJSONParser;
import photo.video.callblinkflashlight.aaaaaaaa.parser.Globals;
import photo.video.callblinkflashlight.aaaaaaaa.parser.NetworkChangeReceiver;
import photo.video.callblinkflashlight.aaaaaaaa.parser.PreferencesUtils;
import photo.video.callblinkflashlight.aaaaaaaa.view.FontTextView;
import photo.video.callblinkflashlight.activites.MainActivity;

/**
 * Launcher screen: lists the maker's apps from the catalog, or from its cached reply when there is
 * no network, and opens MainActivity from its start control. ExitActivity reuses it for the exit
 * list.
 */
public class SplashActivity extends Activity implements AppListJSONParser.AppListListener {
    /**
     * Read at the top of onCreate, so ExitActivity sets it to true before super.onCreate. It
     * chooses the layout, the URL, the cache key and which Globals list is filled.
     */
    protected boolean isExit = false;
    private LinearLayout llAppList;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(isExit ? R.layout.exit_activity : R.layout.splash_activity);
        llAppList = (LinearLayout) findViewById(R.id.llAppList);
        // Only the splash screen wires btnStart; starting MainActivity and finishing here keeps
        // the launcher off the back stack.
        if (!isExit) {
            findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            });
        }
        // Runs once at creation; the receiver registered next only reacts to later connectivity
        // changes.
        setNetworkdetail();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same instance that onCreate registered. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so this depends on onCreate having
        // run to its end.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Fetches the list while online; offline it shows the reply cached by the last fetch.
     */
    public void setNetworkdetail() {
        // Online path: the request is asynchronous and its result reaches OnAppListReceived later,
        // so return here rather than fall through to the cache.
        if (Globals.CheckNet(this)) {
            new AppListJSONParser().SelectAllApps(this, isExit ? Globals.strURLExitHalf : Globals.strURLSplashHalf, isExit);
            return;
        }
        // Offline path: any exception while parsing the stored string or its "data" array ends in
        // a null list, which OnAppListReceived ignores, so the rows stay as the layout had them.
        String cached = PreferencesUtils.getInstance(this).getPrefString(isExit ? Globals.EXIT_JSON : Globals.SPLASH_JSON);
        try {
            OnAppListReceived(new AppListJSONParser().SetAppListPropertiesFromJSONArray(
                    new JSONObject(cached).getJSONArray("data")), isExit);
        } catch (Exception e) {
            OnAppListReceived(null, isExit);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> objAppLists, boolean isExit) {
        // Null means nothing usable came back, and the Globals lists and rows keep their old
        // contents. An empty list does not stop here: it clears the rows and is stored.
        if (objAppLists == null)
            return;
        // This parameter shadows the field; it is the flag that was passed to the parser with the
        // request.
        if (isExit) {
            Globals.exitAppLists = objAppLists;
        } else {
            Globals.splashAppLists = objAppLists;
        }
        // Clearing first makes a second reply, such as one after the network returns, replace the
        // rows instead of adding to them.
        llAppList.removeAllViews();
        for (final AppList appList : objAppLists) {
            FontTextView tvApp = new FontTextView(this);
            tvApp.setText(appList.getAppName());
            tvApp.setTextSize(18);
            tvApp.setPadding(0, 16, 0, 16);
            tvApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.getAppUrl())));
                }
            });
            llAppList.addView(tvApp);
        }
    }
}
