/*
 * Shows a CalculatorView as a floating window over other apps and lets the user drag it around.
 * startOverlay is the entry point: on Android M and later it first checks the draw-over-other-apps
 * permission. If the permission is missing, it sends the user to that permission's settings page
 * instead of starting the service. The service's onCreate adds the window, dragging updates the
 * window's x and y, and the close button stops the service so that onDestroy removes the window.
 */
package sjw.core.monkeysphone;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;

public class CalculatorSerivce extends Service {

    View overlayView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    /**
     * When the permission is missing, nothing starts; the settings page opens when the explanation
     * dialog is dismissed, and the user has to start the feature again afterwards.
     */
    public static void startOverlay(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            BasicDialog dialog = new BasicDialog(context);
            dialog.setMessage("해당 기능을 이용하기 위해서는 '다른 앱 위에 그리기' 권한이 필요합니다.\n권한 허용 설정 후 다시 시도해 주세요.");
            dialog.setOkButton((View.OnClickListener) null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    });
            dialog.show();
        } else {
            context.startService(new Intent(context, CalculatorSerivce.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        overlayView = new CalculatorView(this);
        // Stopping the service here triggers onDestroy, which removes the window from the
        // WindowManager.
        overlayView.findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopSelf();
                    }
                });

        overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            // Records where the finger and the window started so each move applies
                            // the total offset from the start, not from the last event.
                            case MotionEvent.ACTION_DOWN:
                                touchStartX = event.getRawX();
                                touchStartY = event.getRawY();
                                viewStartX = layoutParams.x;
                                viewStartY = layoutParams.y;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int diffX = (int) (event.getRawX() - touchStartX);
                                int diffY = (int) (event.getRawY() - touchStartY);

                                int intendedX = (int) (viewStartX + diffX);
                                int intendedY = (int) (viewStartY + diffY);

                                int width = CommonUtils.getUsableHeight(CalculatorSerivce.this, windowManager);
                                int height = CommonUtils.getContentHeight(CalculatorSerivce.this, windowManager);

                                // keep the overlay inside the screen
                                int maxX = width / 2 - view.getWidth() / 2;
                                int maxY = height / 2 - view.getHeight() / 2;

                                int actualX = Math.min(Math.max(intendedX, -1 * maxX), maxX);
                                int actualY = Math.min(Math.max(intendedY, -1 * maxY), maxY);

                                layoutParams.x = actualX;
                                layoutParams.y = actualY;

                                windowManager.updateViewLayout(overlayView, layoutParams);
                                break;
                        }
                        // Returns false, so the event is not reported as consumed by this
                        // listener.
                        return false;
                    }
                });

        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);

        // TYPE_APPLICATION_OVERLAY is used from Android O onward; older releases use TYPE_PHONE.
        int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        // The window is one third of the usable bound wide and the content height divided by 1.2
        // tall, for example 1080 / 3 = 360 px by 1800 / 1.2 = 1500 px. FLAG_NOT_FOCUSABLE keeps
        // key input with the app underneath.
        layoutParams = new WindowManager.LayoutParams(CommonUtils.getUsableHeight(this, windowManager) / 3, (int) (CommonUtils.getContentHeight(this, windowManager) / 1.2f), overlayType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.windowAnimations = android.R.style.Animation_Dialog;

        windowManager.addView(overlayView, layoutParams);
    }

    /**
     * Drag state written on ACTION_DOWN and read on each ACTION_MOVE.
     */
    float touchStartX, viewStartX;
    float touchStartY, viewStartY;

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(overlayView);
        windowManager = null;
    }

}
