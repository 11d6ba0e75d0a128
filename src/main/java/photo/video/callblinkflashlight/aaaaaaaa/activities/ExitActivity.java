package photo.video.callblinkflashlight.aaaaaaaa.activities;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import photo.video.callblinkflashlight.R;

/**
 * Asked on leaving the main screen: lists the exit apps, then leaves the app or goes back.
 */
public class ExitActivity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isExit = true;
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAffinity(ExitActivity.this);
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
