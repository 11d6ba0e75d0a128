/*
 * Fetches a list of promoted apps as JSON with a Volley GET and hands the result to the calling
 * Context, which must implement AppListListener. SelectAllApps builds the URL from Globals and
 * saves the raw reply in shared preferences under the splash or exit key. It then copies the
 * privacy and account links into Globals and turns the "data" array into AppList objects through
 * SetAppListPropertiesFromJSONArray. A network error, a false status or a thrown exception each
 * ends in OnAppListReceived(null, isExit). The isExit flag passes unchanged from request to
 * callback, so one listener can tell the two requests apart.
 */
package photo.video.callblinkflashlight.aaaaaaaa.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.video.callblinkflashlight.aaaaaaaa.model.AppList;

public class AppListJSONParser {
    public void SelectAllApps(final Context context, String str, final boolean isExit) {
        try {
            // Each call makes its own queue, which is stopped once its one reply has come.
            final RequestQueue obRequestQueue = Volley.newRequestQueue(context);
            // The URL is strURL, then the path passed in, then "/" and the app id. For example,
            // passing Globals.strURLExitHalf gives strURL +
            // "/app_link/photo_video_developer_exit/587".
            String appListUrl = Globals.strURL + str + "/" + Globals.AppId;
            obRequestQueue.add(new JsonObjectRequest(Request.Method.GET,
                    appListUrl, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSonResult) {
                    // The queue is stopped before any parsing, so its threads are released whether
                    // the code below succeeds or throws.
                    obRequestQueue.stop();
                    try {Log.e("reponse1", jSonResult.toString());
                        if (jSonResult != null) {
                            if (isExit) {
                                // The raw reply is cached before status is checked, so a reply
                                // with a false status still overwrites the stored copy.
                                Globals.setPrefString(context, Globals.EXIT_JSON, jSonResult.toString());
                            } else {
                                Globals.setPrefString(context, Globals.SPLASH_JSON, jSonResult.toString());
                            }
                            // getBoolean, getString and getJSONArray throw when a key is missing,
                            // which falls into the catch below and reports null.
                            if (jSonResult.getBoolean("status")) {
                                Globals.privacyPolicy = jSonResult.getString("privacy_link");
                                Globals.accountLink = jSonResult.getString("ac_link");
                                JSONArray jsonarray = jSonResult.getJSONArray("data");
                                if (jsonarray != null) { // check json object
                                    // The listener is taken from the Context only when a reply
                                    // arrives, so that Context must implement AppListListener.
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(
                                            SetAppListPropertiesFromJSONArray(jsonarray), isExit);
                                }
                            } else {
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        } else {
                            // invalid Json Response...
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    obRequestQueue.stop();

                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Copies "application_name", "application_link" and "icon_link" from each entry into an
     * AppList, keeping array order. An empty array gives an empty list. A missing key or an entry
     * that is not an object discards the whole list and returns null rather than a partial list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonarray) {
        ArrayList<AppList> objAppLists = new ArrayList<AppList>();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(jsonarray.getJSONObject(i).getString("application_name"));
                appList.setAppUrl(jsonarray.getJSONObject(i).getString("application_link"));
                appList.setAppImage(jsonarray.getJSONObject(i).getString("icon_link"));
                objAppLists.add(appList);
            }
        } catch (Exception e) {
            objAppLists = null;
        }
        return objAppLists;
    }

    private AppListListener objAppListListener;

    /**
     * On failure objAppLists is null. On success it may be empty or, if parsing failed, null as
     * well. isExit repeats the flag given to SelectAllApps.
     */
    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> objAppLists, boolean isExit);
    }
}
