/*
 * Shows a toast whose look comes from the dlg_toast layout instead of the platform default. The
 * two short overloads fill in center gravity, a vertical offset from the all50 dimension and the
 * short duration. They then defer to the full method, which inflates the view, sets the message
 * and shows the toast.
 */
package sjw.core.monkeysphone.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sjw.core.monkeysphone.R;

public class ToastHelper {

    public static void show(Context context, String msg) {
        // Reads the offset through context before delegating, so a null context fails here.
        show(context, msg, Gravity.CENTER, context.getResources().getDimensionPixelOffset(R.dimen.all50), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int gravity) {
        show(context, msg, gravity, context.getResources().getDimensionPixelOffset(R.dimen.all50), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int gravity, int yOffset, int length) {
        View view = View.inflate(context, R.layout.dlg_toast, null);
        final TextView tv = (TextView) view.findViewById(R.id.tv_test_toast);
        tv.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(length);
        // The horizontal offset is always 0. yOffset moves the toast away from the edge or center
        // chosen by gravity.
        toast.setGravity(gravity, 0, yOffset);
        toast.setView(view);
        toast.show();

    }

}
