/*
 * A FrameLayout whose own onTouchEvent claims every touch it is offered, so events that no child
 * consumes stop here instead of reaching views behind it.
 */
package photo.video.callblinkflashlight.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeFamelayout extends FrameLayout {

    public SwipeFamelayout(Context context) {
        super(context);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true takes over the gesture, so its later move and up events also come here,
        // where they are ignored.
        return true;
    }

}
