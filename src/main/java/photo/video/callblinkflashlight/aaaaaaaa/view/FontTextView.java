/*
 * TextView that applies the PTN57F.ttf font from the app's assets in each of its three
 * constructors, so the typeface is set whether the view is built in code or inflated from XML.
 * Every construction loads the file again through Typeface.createFromAsset, and onDraw only defers
 * to TextView.
 */
package photo.video.callblinkflashlight.aaaaaaaa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);

        // Typeface.createFromAsset throws a RuntimeException if the font file is not in assets,
        // which makes the view fail to construct.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "PTN57F.ttf");
        setTypeface(tf);
    }



    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "PTN57F.ttf");
        setTypeface(tf);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "PTN57F.ttf");
        setTypeface(tf);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
