/*
 * Loads an image from a URL on a background thread with Picasso, rescales it so its chosen side
 * (height when byHeight is true, else width) lies between a screen-derived minimum, the caller's
 * maximum and 4096 pixels, and posts the result to the listener on the main thread. If Picasso
 * throws an IOException, a second thread downloads the image directly, shrinks its longer side to
 * at most 800 pixels, writes a PNG copy under the app cache directory and delivers that instead. A
 * malformed URL, a missing resource, a null download or a failure in that second thread reaches
 * the optional error callback on the main thread. run reads the listener and callback fields when
 * it reaches them, so set them before start().
 */
package sjw.core.monkeysphone.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sjw.core.monkeysphone.R;

/**
 * 이미지를 백그라운드로 로드하는 스레드
 */

public class ImageLoadThread extends Thread {
    Context context;
    String imageUrl;
    Runnable errorCallback;
    BitmapListener listener;
    boolean showPlaceholder = false;
    /**
     * Floor for the chosen side in run. Both constructor branches fill it from a screen height,
     * even when byHeight is false.
     */
    int minSize;
    int maxSize;
    boolean byHeight;

    /**
     * @param context         context
     * @param wm              이미지크기 계산시 사용
     * @param imageUrl        이미지 Url
     * @param maxSize         최대 이미지크기 설정
     * @param byHeight        이미지크기 비교계산 기준 (true - 높이기준 / false - 너비기준)
     * @param showPlaceholder 로딩화면 보여주기
     */
    public ImageLoadThread(Context context, WindowManager wm, String imageUrl, int maxSize, boolean byHeight, boolean showPlaceholder) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.maxSize = maxSize;
        this.minSize = byHeight ? CommonUtils.getContentHeight(context, wm) : CommonUtils.getUsableHeight(context, wm);
        this.byHeight = byHeight;
        this.showPlaceholder = showPlaceholder;
    }

    /**
     * @param reqWidth        요청하는 비트맵 너비
     * @param reqHeight       요청하는 비트맵 높이
     * @param imageUrl        이미지 Url
     * @param showPlaceholder 로딩화면 보여주기
     * @return 이미지 Bitmap
     */
    private Bitmap loadBitmap(int reqWidth, int reqHeight, String imageUrl, boolean showPlaceholder) throws IOException {
        // Picasso's get() loads synchronously on the calling thread, which is why this runs inside
        // the worker thread. A resize is applied only when both sizes are non-zero, and run passes
        // 0, 0 so the image arrives at its decoded size.
        RequestCreator rc = Picasso.get().load(imageUrl);
        if (reqWidth != 0 && reqHeight != 0) rc = rc.resize(reqWidth, reqHeight);
        if (showPlaceholder) rc.placeholder(R.drawable.img_loading);
        return rc.get();
    }

    /**
     * @param byHeight 이미지크기 비교계산 기준 (true - 높이기준 / false - 너비기준)
     * @param newSize  기준크기
     * @param w        이미지 너비
     * @param h        이미지 높이
     * @return 이미지크기
     */
    private int[] computeScaledSize(boolean byHeight, int newSize, int w, int h) {
        // Keeps the aspect ratio with integer arithmetic, so the derived side rounds down. For
        // example, byHeight with newSize 1200 and an 800x600 image gives 1200*800/600 = 1600, so
        // the result is 1600x1200.
        int[] ret = new int[2];
        if (byHeight) {
            ret[0] = newSize * w / h;
            ret[1] = newSize;
        } else {
            ret[0] = newSize;
            ret[1] = newSize * h / w;
        }
        return ret;
    }

    /**
     * 이미지로드 실패시 콜백
     */
    private void notifyError() {
        // Posting to the main looper makes the callback run on the UI thread whichever thread
        // failed.
        if (errorCallback != null)
            new Handler(Looper.getMainLooper()).post(() -> errorCallback.run());
    }

    /**
     * @param context         context
     * @param imageUrl        이미지 Url
     * @param scale           scale
     * @param cacheSubDirName 비트맵 저장디렉토리명
     * @return 이미지 Bitmap
     */
    public Bitmap downloadBitmap(Context context, String imageUrl, int scale, String cacheSubDirName) throws IOException {

        File cacheDir = context.getCacheDir();
        File cacheSubDir = new File(cacheDir, cacheSubDirName);
        if (!cacheSubDir.exists()) {
            cacheSubDir.mkdir();
        }
        // A null or blank name returns null before any connection is made, and the fallback in run
        // turns that into notifyError.
        String fileName = getFileName(imageUrl);
        if ((fileName == null) || (fileName != null && fileName.trim().equals(""))) {
            return null;
        }

        File cacheFile = new File(cacheSubDir, fileName);
        URL url = new URL(imageUrl);
        URLConnection con = url.openConnection();
        con.setConnectTimeout(10000);
        con.connect();
        Bitmap bitmap = null;

        BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
        try {
            // inSampleSize makes the decoder skip pixels; run passes 2, which halves each side.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            String type = opt.outMimeType;
            if (scale != 0) {
                opt.inSampleSize = scale;
            }

            // decodeStream returns null for data it cannot decode. The getHeight call then throws
            // a NullPointerException, which is caught below, so bitmap stays null, no cache file
            // is written and null is returned.
            Bitmap decoded = BitmapFactory.decodeStream(bis, null, opt);

            //이미지 사이즈조절
            if (decoded.getHeight() > 800 || decoded.getWidth() > 800) {
                // The longer side becomes 800 and the other shrinks by the same fraction. For
                // example, 1200x1600: d2 = (1600-800)/1600 = 0.5 and the width becomes 1200 - 600
                // = 600, giving 600x800. A square image takes the else branch.
                if (decoded.getHeight() > decoded.getWidth()) {
                    double d = (double) decoded.getHeight();
                    double d2 = (d - 800.0) / d;
                    double d3 = (double) decoded.getWidth();
                    double d4 = d3 - (d3 * d2);
                    bitmap = Bitmap.createScaledBitmap(decoded, (int) d4, (int) 800, true);
                } else {
                    double d = (double) decoded.getWidth();
                    double d2 = (d - 800.0) / d;
                    double d3 = (double) decoded.getHeight();
                    double d4 = d3 - (d3 * d2);
                    bitmap = Bitmap.createScaledBitmap(decoded, (int) 800, (int) d4, true);
                }
            } else {
                bitmap = Bitmap.createScaledBitmap(decoded, decoded.getWidth(), decoded.getHeight(), true);
            }

        } catch (NullPointerException | OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The PNG is written under the name taken from the URL's last path segment, and
        // FileOutputStream overwrites any file already there.
        if (bitmap != null && bitmap.getHeight() != 0 && bitmap.getWidth() != 0) {
            cacheFile.createNewFile();
            OutputStream out = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        }

        return bitmap;
    }

    public String getFileName(String imgName) {

        String mImgName = null;
        for (int k = imgName.length(); k > 0; k--) {
            if (1 <= imgName.indexOf("/", k)) {

                mImgName = imgName.substring(imgName.indexOf("/", k) + 1, imgName.length());
                k = 0;

            }

        }

        return mImgName;
    }

    /**
     * 이미지로드 실패시 콜백 설정
     *
     * @param errorCallback 콜백
     */
    public void setErrorCallback(Runnable errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 비트맵 로드 리스너 설정
     *
     * @param listener 리스너
     */
    public void setListener(BitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = loadBitmap(0, 0, imageUrl, showPlaceholder);
            int c;

            if (byHeight) c = bitmap.getHeight();
            else c = bitmap.getWidth();
            // Clamps the side to min(max(c, minSize), maxSize, 4096). For example, a height of 500
            // with minSize 1800 and maxSize 3000 gives 1800.
            int reqSize = Math.max(c, minSize);
            reqSize = Math.min(Math.min(reqSize, maxSize), 4096);

            if (reqSize != c) {
                int[] scaled = computeScaledSize(byHeight, reqSize, bitmap.getWidth(), bitmap.getHeight());
                // If the other side now exceeds 4096, the image is scaled again with that side
                // fixed at 4096. For example, byHeight with 2000x500 at reqSize 1800 gives
                // 7200x1800, which then becomes 4096x1024.
                if (byHeight && scaled[0] > 4096 || !byHeight && scaled[1] > 4096)
                    scaled = computeScaledSize(!byHeight, 4096, scaled[0], scaled[1]);
                bitmap = Bitmap.createScaledBitmap(bitmap, scaled[0], scaled[1], true);
            }
            if (listener != null) {
                // The lambda needs an effectively final copy because bitmap is reassigned above.
                Bitmap finalBitmap = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapLoaded(finalBitmap));
            }
        } catch (MalformedURLException | Resources.NotFoundException notfound) {
            notifyError();
            ThrowableExtension.printStackTrace(notfound);
        } catch (IOException io) {
            ThrowableExtension.printStackTrace(io);
            /*Picasso로 로드할 수 없을시 비트맵으로 직접 다운로드 시작*/
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap downloaded = downloadBitmap(context, imageUrl, 2, "photo");
                        if (downloaded == null) notifyError();
                        else if (listener != null)
                            new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapLoaded(downloaded));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        notifyError();
                    }
                }
            }).start();

        } catch (NullPointerException | OutOfMemoryError npe) {
            // These errors are only logged, and neither the listener nor the error callback is
            // called.
            ThrowableExtension.printStackTrace(npe);
        }
    }

    /**
     * onBitmapLoaded is always posted to the main thread.
     */
    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
