/*
 * Shows a full-screen, non-cancelable overlay with a centered spinning progress indicator on a
 * dimmed background. The constructor builds the whole view tree in code. dismiss is overridden so
 * the indicator fades out over 300 ms, and the real Dialog dismissal happens only when that fade
 * ends.
 */
package sjw.core.monkeysphone.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import sjw.core.monkeysphone.R;

public class LoadingDialog extends Dialog
{
    ProgressBar progressBar;
    static int refCount = 0;

    public LoadingDialog(Context context)
    {
        // The full-screen theme and the fill-parent window attributes below make the dim cover the
        // whole screen.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key and outside touches cannot close it; only dismiss can.
        setCancelable(false);

        FrameLayout layout = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams lap = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lap.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lap);
        progressBar.setIndeterminate(true);
        // The spinner image is the simg_progress drawable instead of the platform default.
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.simg_progress));
        layout.addView(progressBar);

        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setContentView(layout, lp);

        getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
        getWindow().getAttributes().height = LayoutParams.FILL_PARENT;
        // ARGB color: alpha 0x60 over black gives a partly transparent dark backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x60000000));
        getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    /**
     * Returns at once without closing the window. isShowing stays true until the 300 ms fade ends,
     * so code that checks it straight after still sees the dialog open.
     */
    @Override
    public void dismiss()
    {
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(300);

        alpha.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                try
                {
                    // Calls the base Dialog dismissal, which skips this override and so starts no
                    // second fade. An IllegalArgumentException here is ignored, so a window that
                    // is already detached when the fade ends does not crash the app.
                    LoadingDialog.super.dismiss();
                }
                catch (IllegalArgumentException e)
                {
                }
            }
        });

        // Only the progress bar fades; the dimmed window background stays fully visible until the
        // base dismiss runs.
        progressBar.setAnimation(alpha);
        progressBar.startAnimation(alpha);
    }
}
