/*
 * Broadcast receiver that calls setNetworkdetail on the splash or exit screen it was built with,
 * whatever broadcast arrives. The no-argument constructor leaves that Context null, and instanceof
 * is false for null, so onReceive then does nothing.
 */
package photo.video.callblinkflashlight.aaaaaaaa.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import photo.video.callblinkflashlight.aaaaaaaa.activities.ExitActivity;
import photo.video.callblinkflashlight.aaaaaaaa.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context activity;
    public NetworkChangeReceiver() {
    }
    public NetworkChangeReceiver(Context activity)
    {
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity instanceof SplashActivity) {
            ((SplashActivity) activity).setNetworkdetail();
        }
        else if(activity instanceof ExitActivity) {
            ((ExitActivity) activity).setNetworkdetail();
        }
    }
}
