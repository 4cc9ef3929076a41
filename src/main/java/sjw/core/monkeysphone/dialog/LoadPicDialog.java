/*
 * Shows one image from a URL in a near full-screen dialog where it can be zoomed, with a blinking
 * pinch hint that disappears on the first touch on the image. The constructor derives the screen
 * and 40 percent sizes, and onCreate starts the hint animation, attaches PhotoViewAttacher and
 * downloads the bitmap on a background thread. That thread scales the bitmap to fit the screen, or
 * to 40 percent when it is smaller, centers it with a translation matrix and sets it on the UI
 * thread. A failed load shows a toast and dismisses the dialog.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class LoadPicDialog extends Dialog {
    Activity activity;
    final String url;
    /**
     * Window size, also used as the bounds for scaling and centering; width comes from
     * CommonUtils.getUsableHeight and height from getContentHeight, each reduced by two pixels.
     */
    final int screenWidth, screenHeight;
    /**
     * Target sizes for images smaller than the screen: 40 percent of the screen, truncated, for
     * example 1078 wide gives 431.
     */
    final int smallWidth, smallHeight;
    ImageView imageView;
    TextView pinchHint;
    /**
     * Becomes false once the hint has been hidden, so the hint is hidden at most once.
     */
    boolean hintVisible = true;

    public LoadPicDialog(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.screenWidth = CommonUtils.getUsableHeight(activity, getWindow().getWindowManager()) - 2;
        this.screenHeight = CommonUtils.getContentHeight(activity, getWindow().getWindowManager()) - 2;
        this.smallWidth = (int)(screenWidth * 0.4);
        this.smallHeight = (int)(screenHeight * 0.4);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_loadpic);

        getWindow().getAttributes().width = screenWidth;
        getWindow().getAttributes().height = screenHeight;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and every event still goes to super, so zooming and panning
        // keep working.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            if(imageView == null)
                return super.dispatchTouchEvent(event);
            imageView.getHitRect(rect);

            // Touches outside the image's hit rect leave the hint showing.
            if(rect.contains((int)event.getX(), (int)event.getY())
                    && pinchHint != null && hintVisible) {
                // The hint's animation is removed before it is hidden so it stops repeating.
                pinchHint.setAnimation(null);
                pinchHint.setVisibility(View.GONE);
                hintVisible = false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = (ImageView)findViewById(R.id.iv_loadpic_img);
        pinchHint = (TextView)findViewById(R.id.tv_loadpic_pinch);

        // Fades from full to 0.2 alpha over 700 ms and back, repeating without end until the first
        // touch on the image.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(700);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        pinchHint.setAnimation(animation);
        pinchHint.startAnimation(animation);

        new com.github.chrisbanes.photoview.PhotoViewAttacher(imageView).update();

        // Picasso's get() blocks until the download finishes, so it runs on a worker thread and
        // the image is set through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Picasso.get().load(url).placeholder(R.drawable.img_pickphoto).get();
                    // For an oversized image the longer side is scaled to its screen limit first,
                    // then the other side if it still exceeds its limit. scaleSize results are
                    // read back in the same order the two sides were passed, so the height-first
                    // calls swap the indices.
                    if(bitmap.getHeight() > screenHeight || bitmap.getWidth() > screenWidth) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if(width > height) {
                            if(width > screenWidth) { // scale by width
                                int[] size = CommonUtils.scaleSize(getContext(), width, height, screenWidth);
                                width = size[0];
                                height = size[1];
                            }
                            if(height > screenHeight) { // scale by height
                                int[] size = CommonUtils.scaleSize(getContext(), height, width, screenHeight);
                                width = size[1];
                                height = size[0];
                            }
                        } else { // height >= width
                            if(height > screenHeight) { // scale by height
                                int[] size = CommonUtils.scaleSize(getContext(), height, width, screenHeight);
                                width = size[1];
                                height = size[0];
                            }
                            if(width > screenWidth) { // scale by width
                                int[] size = CommonUtils.scaleSize(getContext(), width, height, screenWidth);
                                width = size[0];
                                height = size[1];
                            }
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } else if(bitmap.getHeight() < screenHeight && bitmap.getWidth() < screenWidth) {
                        int width, height;
                        if(bitmap.getHeight() > bitmap.getWidth()) { // scale with smallHeight
                            int[] size = CommonUtils.scaleSize(getContext(), bitmap.getHeight(), bitmap.getWidth(), smallHeight);
                            height = size[0];
                            width = size[1];
                        } else { // scale with smallWidth
                            int[] size = CommonUtils.scaleSize(getContext(), bitmap.getWidth(), bitmap.getHeight(), smallWidth);
                            width = size[0];
                            height = size[1];
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }

                    final Matrix matrix = new Matrix();
                    // Centers the bitmap by moving it by half the size difference, in integer
                    // arithmetic; for example a 1078 wide screen and a 431 wide bitmap give 539 -
                    // 215 = 324.
                    final float postX = (float)((screenWidth / 2) - (bitmap.getWidth() / 2));
                    final float postY = (float)((screenHeight / 2) - (bitmap.getHeight() / 2));
                    matrix.postTranslate(postX, postY);
                    final Bitmap shown = bitmap;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // MATRIX scale type is needed so the centering translation is used
                            // instead of the view's own fitting.
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            imageView.setImageBitmap(shown);
                            imageView.setImageMatrix(matrix);
                        }
                    });
                } catch(Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any failure in loading or scaling ends with a toast and dismissal on the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.show(getContext(), "이미지를 불러올 수 없습니다.");
                            dismiss();
                        }
                    });
                }
            }
        }).start();
    }
}
