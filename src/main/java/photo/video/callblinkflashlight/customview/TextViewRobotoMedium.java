/*
 * A TextView whose four constructors each run the matching superclass constructor and then set the
 * typeface returned by AppUtils.getTypefaceRobotoMedium for the context. Any typeface given
 * through XML attributes or a style is overridden.
 */
package photo.video.callblinkflashlight.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import photo.video.callblinkflashlight.utils.AppUtils;

public class TextViewRobotoMedium extends TextView {
    public TextViewRobotoMedium(Context context) {
        super(context);
        setTypeface(AppUtils.getTypefaceRobotoMedium(context));
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtils.getTypefaceRobotoMedium(context));
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppUtils.getTypefaceRobotoMedium(context));
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this constructor must
     * only be reached on that API level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(AppUtils.getTypefaceRobotoMedium(context));
    }

}
