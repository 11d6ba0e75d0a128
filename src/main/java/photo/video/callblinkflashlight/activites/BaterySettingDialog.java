/*
 * Dialog for choosing a battery percentage in steps of 5 with a seek bar. The bar's progress is
 * the percentage divided by 5. It opens at SettingActivity.getBattery()/5, the label shows
 * progress*5, and OK sends progress*5 back through setBattery and updateBattery before dismissing.
 * Cancel or Back closes the dialog without changes, while a touch outside does not close it.
 */
package photo.video.callblinkflashlight.activites;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.video.callblinkflashlight.R;

public class BaterySettingDialog extends Dialog {
    private SeekBar sbOnLength;
    private TextView tvOnLength;
    private TextView btCancle;
    private TextView btOK;
    private SettingActivity settingActivity;

    public BaterySettingDialog(SettingActivity context, int themeResId) {
        super(context, themeResId);
        this.settingActivity = context;
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.battery_setting_dialog);
        tvOnLength = (TextView) findViewById(R.id.battery_setting_onlength_count);
        btOK = (TextView) findViewById(R.id.battery_setting_bt_ok);
        btCancle = (TextView) findViewById(R.id.battery_setting_bt_cancel);
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancle.setTypeface(MainActivity.type_Roboto_Medium);
        ((TextView) findViewById(R.id.battery_setting_title)).setTypeface(MainActivity.type_Roboto_Medium);
        ((TextView) findViewById(R.id.battery_setting_onlength_title)).setTypeface(MainActivity.type_Roboto_Regular);
        ((TextView) findViewById(R.id.battery_setting_onlength_count)).setTypeface(MainActivity.type_Roboto_Regular);
        sbOnLength = (SeekBar) findViewById(R.id.battery_setting_onlength_seekbar);
        // The bar is reset to 0 before the listener is attached; the stored value is applied at
        // the end of the constructor.
        sbOnLength.setProgress(0);
        sbOnLength.setOnSeekBarChangeListener(onSeekBar);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, progress 7 stores 35 and shows "35 %".
                settingActivity.setBattery(sbOnLength.getProgress()*5);
                settingActivity.updateBattery(sbOnLength.getProgress()*5+" %");
                BaterySettingDialog.this.dismiss();
            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaterySettingDialog.this.dismiss();
            }
        });
        // Integer division rounds down. A stored 37 puts the bar at 7, whose change sets the label
        // to "35 %", and the next line then shows "37 %" until the bar moves.
        sbOnLength.setProgress(context.getBattery()/5);
        tvOnLength.setText(context.getBattery()+" %");
    }

    private SeekBar.OnSeekBarChangeListener onSeekBar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the battery bar updates the label; any other id is ignored.
            switch (seekBar.getId()) {
                case R.id.battery_setting_onlength_seekbar:
                    tvOnLength.setText(progress*5 + " %");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
