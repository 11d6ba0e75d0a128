/*
 * Screen with one switch for a lock-screen option, stored as a boolean under KEY_LOCKSCREEN
 * through SharePreferenceUtils. onCreate reads the saved value, which is true when never set,
 * before initLayout sets the switch to match. initLayout also enables or greys out the title and
 * detail text to agree with it. Tapping either row container flips the switch, saves the new state
 * at once and updates the text, and the up button closes the screen.
 */
package photo.video.callblinkflashlight.activites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import photo.video.callblinkflashlight.R;
import photo.video.callblinkflashlight.utils.SharePreferenceUtils;

public class ChargeSettingActivity extends Activity {
    private static final String TAG = ChargeSettingActivity.class.getName();
    private boolean isCharging = true;
    private boolean isScreenLock;

    private SharePreferenceUtils sharedPreferenceUtils;
    private SwitchCompat swCheck;
    private TextView tvScreenLockDetail;
    private TextView tvScreenLockTitle;
    public static String KEY_LOCKSCREEN = "key_lockscreen";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference helper is fetched before initData, which reads through it.
        this.sharedPreferenceUtils = SharePreferenceUtils.getInstance(this);
        setContentView(R.layout.setting_screen_lock);
        // initData must run before initLayout, because initLayout sets the switch from
        // isScreenLock.
        initData();
        initLayout();
    }

    private void initData() {
        isScreenLock = sharedPreferenceUtils.getBoolean(KEY_LOCKSCREEN, true);
    }

    public void finish() {
        super.finish();
    }

    public void initLayout() {
        findViewById(R.id.setting_bt_up).setOnClickListener(onClickListener);
        findViewById(R.id.setting_charge_container).setOnClickListener(onClickListener);
        findViewById(R.id.setting_charge_checkbox_container).setOnClickListener(onClickListener);
        tvScreenLockTitle = ((TextView) findViewById(R.id.setting_charge_tv_first));
        tvScreenLockDetail = ((TextView) findViewById(R.id.setting_charge_tv_second));
        swCheck = (SwitchCompat) findViewById(R.id.setting_charge_checkbox);
        swCheck.setChecked(isScreenLock);
        setViewFastChargeEnable(isScreenLock);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the two labels are enabled or disabled. The containers stay clickable, so the option
     * can be switched back on.
     */
    public void setViewFastChargeEnable(boolean enabled) {
        tvScreenLockTitle.setEnabled(enabled);
        tvScreenLockDetail.setEnabled(enabled);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_charge_container:
                case R.id.setting_charge_checkbox_container:
                    // The switch is flipped in code rather than by a tap on it, and the checked
                    // state read afterwards is what gets saved.
                    swCheck.setChecked(!swCheck.isChecked());
                    sharedPreferenceUtils.setBoolean(KEY_LOCKSCREEN, swCheck.isChecked());
                    setViewFastChargeEnable(swCheck.isChecked());
                    break;
                case R.id.setting_bt_up:
                    finish();
                    break;
            }
        }
    };

}
