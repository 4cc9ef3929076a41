/*
 * Shows a dialog that captures a hand-drawn signature. It sizes its window from the screen's
 * content height, places a SignatureView in the sign panel and wires three buttons. OK rejects an
 * empty drawing, draws the view into a bitmap, deletes earlier prefixed files, saves the bitmap
 * through CommonUtils and passes the returned File to the save listener. Clear deletes those files
 * and runs the clear listener. Every button ends by dismissing the dialog, and a listener is only
 * called if it was set before its button is pressed.
 */
package sjw.core.monkeysphone.signature;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import java.io.File;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class SignDialog extends Dialog {

    /**
     * A saved name is filePrefix, a millisecond timestamp and fileExtension, e.g.
     * sign_<millis>.png; deleteSignFiles matches on this prefix, so changing it leaves older files
     * behind.
     */
    String filePrefix = "sign_";
    String fileExtension = ".png";
    Runnable clearListener;
    OnSaveListener saveListener;

    public interface OnSaveListener {
        public void onSaved(File f);
    }

    public SignDialog(Context context) {
        super(context);
    }

    public void setClearListener(Runnable clearListener) {
        this.clearListener = clearListener;
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_sign);

        // Color 0 is fully transparent, so only the layout's own background shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Height is 70% of the content height and width is the full content height: with 1000 px
        // of content the window is 1000 wide by 700 tall.
        int height = CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager());
        getWindow().getAttributes().height = (int) (height * 0.7f);
        getWindow().getAttributes().width = height;

        // The view is built in code and fills fl_sign_panel, so the later capture takes the
        // panel's size.
        final SignatureView signView = new SignatureView(getContext());
        FrameLayout flSignPanel = (FrameLayout) findViewById(R.id.fl_sign_panel);
        flSignPanel.addView(signView);
        signView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        findViewById(R.id.btn_dlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty turns false as soon as any touch point is recorded, even a single tap.
                if (signView.isEmpty()) {
                    ToastHelper.show(getContext(), "서명을 해 주세요.");
                    return;
                }

                String fileName = filePrefix + System.currentTimeMillis() + fileExtension;
                // Deletion runs before the save, so the file written next cannot be caught by the
                // prefix match.
                deleteSignFiles();
                // The returned File goes to the listener as is; with no listener set, the result
                // is only written.
                File f = CommonUtils.saveBitmapScaled(capture(signView), fileName, 200);
                if (saveListener != null) {
                    saveListener.onSaved(f);
                }
                dismiss();
            }

            private Bitmap capture(View v) {
                // An ARGB_8888 bitmap sized to the view's current width and height, so the view
                // must already be laid out.
                Bitmap image = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                // SignatureView is a plain View, so for it the else branch draws; the SurfaceView
                // branch raises z-order around the draw and restores it afterwards.
                if (v instanceof SurfaceView) {
                    SurfaceView sv = (SurfaceView)v;
                    sv.setZOrderOnTop(true);
                    sv.draw(canvas);
                    sv.setZOrderOnTop(false);
                } else {
                    v.draw(canvas);
                }
                return image;
            }
        });

        findViewById(R.id.btn_dlg_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved signature files are removed and the caller is notified before the dialog
                // closes.
                deleteSignFiles();
                if (clearListener != null) {
                    clearListener.run();
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Removes each file directly inside AppConfig.storageDir whose name begins with filePrefix;
     * does nothing when that path is not a directory.
     */
    private void deleteSignFiles() {
        // delete previous files first
        File appDir = new File(AppConfig.storageDir);
        if (appDir.isDirectory()) {
            for (int i = 0; i < appDir.listFiles().length; i++) {
                if (appDir.listFiles()[i].getName().startsWith(filePrefix)) {
                    appDir.listFiles()[i].delete();
                }
            }
        }
    }

}
