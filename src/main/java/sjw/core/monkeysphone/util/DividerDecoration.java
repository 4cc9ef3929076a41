/*
 * Draws a solid divider of a fixed pixel height under each visible RecyclerView item.
 * getItemOffsets reserves that height below every item, and onDraw paints a rectangle into the
 * reserved gap. The rectangle spans the list's width minus its left and right padding.
 */
package sjw.core.monkeysphone.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int color;
    private int height;
    private Paint paint;
    private Drawable drawable;

    public DividerDecoration(int color, int height) {
        this.color = color;
        this.height = height;
        // The paint is built once here with the divider color and antialiasing, so onDraw
        // allocates nothing per frame.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.color);
        this.drawable = null;
    }


    //아이템 간의 간격을 지정합니다.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds to whatever the base offsets set rather than replacing them, so the height is extra
        // space below each item, the last one included.
        outRect.bottom += height;
    }

    //실제 간격에 들어갈 border를 그립니다.
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts just below the child's bottom margin. For a child ending at 200 px
            // with margin 0 and height 2, it covers 200 to 202. While drawable is null, the strip
            // is filled with the paint color.
            final int top = child.getBottom() + params.bottomMargin;
            final int childBottom = top + height;
            if (drawable == null) {
                c.drawRect(left, top, right, childBottom, paint);
            } else {
                drawable.setBounds(left, top, right, childBottom);
                drawable.draw(c);
            }
        }
    }
}
