/*
 * A TextView whose four constructors each run the matching superclass constructor, then set the
 * typeface returned by AppUtils.getTypefaceRobotoThin and force white text. Because both are set
 * after super, a typeface or textColor given in XML or a style is overwritten.
 */
package photo.video.callblinkflashlight.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import photo.video.callblinkflashlight.utils.AppUtils;

public class TextViewRobotoThin extends TextView {
    public TextViewRobotoThin(Context context) {
        super(context);
        setTypeface(AppUtils.getTypefaceRobotoThin(context));
        setTextColor(Color.WHITE);
    }

    public TextViewRobotoThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtils.getTypefaceRobotoThin(context));
        setTextColor(Color.WHITE);
    }

    public TextViewRobotoThin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppUtils.getTypefaceRobotoThin(context));
        setTextColor(Color.WHITE);
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this constructor must
     * only be reached on that API level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewRobotoThin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(AppUtils.getTypefaceRobotoThin(context));
        setTextColor(Color.WHITE);
    }

}
