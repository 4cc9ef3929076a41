/*
 * A ScrollView whose onInterceptTouchEvent always returns false. It never takes touch streams away
 * from its children, so a child receives a gesture's touches through to the end even while it
 * moves.
 */
package sjw.core.monkeysphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public CustomScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        // Returning false for every event means the scroll view only scrolls on touches that reach
        // it directly, not ones it would otherwise steal from a child.
        return false;
    }
}
