/*
 * A TextView whose four constructors each run the matching superclass constructor and then set the
 * typeface returned by AppUtils.getTypefaceRobotoLight for the context. Any typeface given through
 * XML attributes or a style is overridden.
 */
package photo.video.callblinkflashlight.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import photo.video.callblinkflashlight.utils.AppUtils;

public class TextViewRobotoLight extends TextView {
    public TextViewRobotoLight(Context context) {
        super(context);
        setTypeface(AppUtils.getTypefaceRobotoLight(context));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtils.getTypefaceRobotoLight(context));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppUtils.getTypefaceRobotoLight(context));
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this constructor must
     * only be reached on that API level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(AppUtils.getTypefaceRobotoLight(context));
    }

}
