/*
 * Records touch points in a list and redraws them as connected segments with a 15 px black,
 * round-capped, anti-aliased stroke. ACTION_DOWN adds a point flagged non-continuous, and MOVE or
 * UP adds a continuous one. onDraw joins each continuous point to the point before it, so each new
 * press starts a separate line. The shown code only appends points; SignDialog reads isEmpty and
 * draws the view into a bitmap.
 */
package sjw.core.monkeysphone.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SignatureView extends View {

    /**
     * Ordered touch points; a non-continuous entry marks a pen-down that starts a new line.
     */
    ArrayList<BaseProduct> strokes = new ArrayList<BaseProduct>();
    Paint paint = new Paint();

    public SignatureView(final Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(15f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
    }

    public boolean isEmpty() {
        return strokes.size() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < strokes.size(); i++) {
            // A segment runs from the previous point, which relies on each line's first point
            // being its non-continuous ACTION_DOWN entry.
            if (strokes.get(i).isContinuous()) {
                canvas.drawLine(
                        strokes.get(i - 1).getX(),
                        strokes.get(i - 1).getY(),
                        strokes.get(i).getX(),
                        strokes.get(i).getY(),
                        paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // getAction is compared whole, so extra-finger pointer actions and ACTION_CANCEL add no
        // point, though the view still redraws.
        if (action == MotionEvent.ACTION_DOWN) {
            strokes.add(new BaseProduct(x, y, false));
        } else if (action == MotionEvent.ACTION_MOVE) {
            strokes.add(new BaseProduct(x, y, true));
        } else if (action == MotionEvent.ACTION_UP) {
            strokes.add(new BaseProduct(x, y, true));
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
        // following MOVE and UP events.
        return true;
    }
}
