/*
 * Draws a View into a bitmap on the main thread and saves it as a JPEG in AppConfig.storageDir.
 * Depending on the mode, that file goes to the listener (or to a share chooser), or a single-page
 * PDF is built from it with a timestamp and the PDF is handed over instead. A LoadingDialog, shown
 * and dismissed through posts to the main looper, covers the work. setMode must be called before
 * capturing: with no mode set, neither branch runs and no file is delivered.
 */
package sjw.core.monkeysphone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.pdf.PdfOverlay;

/**
 * 특정 View를 스크린샷하여 이미지 또는 PDF로 변환하여 저장하는 기능을 수행
 */

public class ScreenCapture {

    public enum CaptureMode {MODE_IMAGE, MODE_PDF}

    /**
     * The file path at 853 joins this value and the file name directly, so it needs a trailing
     * separator to name the saved file.
     */
    private final String saveDir = AppConfig.storageDir;
    private CaptureMode mode;
    private FilesReadyListener listener;
    /**
     * Overwritten by captureView, so capture() reuses the last tag passed in.
     */
    private String fileTag = "";
    /**
     * Created lazily inside a main-thread post by showProgress.
     */
    LoadingDialog dialog;
    Context context;

    /**
     * 스크린샷 파일 생성완료 리스너
     */
    public interface FilesReadyListener {
        void onFilesReady(File... files);
    }

    private interface PdfCreatedListener {
        void onPdfCreated(String pdfPath);
    }

    public ScreenCapture(Context context) {
        this.context = context;
    }

    /**
     * Uses a 7-point font copied from assets. In landscape the text is rotated 90 degrees at (580,
     * 40) so it runs along the page edge; in portrait it sits at (20, 20). Any failure is
     * swallowed, so the PDF is still produced without a timestamp.
     */
    private void drawTimestamp(PdfContentByte cb, boolean landscape) {
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDateTime = sdf.format(date);

            BaseFont bf = BaseFont.createFont(PdfOverlay.copyFontAsset(context, TextStyle.FontFace.GOTHIC), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            cb.saveState();
            cb.beginText();
            cb.setFontAndSize(bf, 7);

            if (landscape)
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, ("출력시간 : " + formattedDateTime), 580, 40, 90);
            else cb.showTextAligned(PdfContentByte.ALIGN_LEFT, ("출력시간 : " + formattedDateTime), 20, 20, 0);

            cb.endText();
            cb.restoreState();
        } catch (Exception e) {

        }
    }

    /**
     * 비트맵 이미지를 기반으로 PDF 생성 작업
     *
     * @param path         비트맵 저장경로
     * @param bmpWidth     bitmap width
     * @param bmpHeight    bitmap height
     * @param orientation  화면 방향설정 (true: portrait / false: landscape)
     * @param pdfListener  콜백 리스너
     */
    private void createPdf(String path, int bmpWidth, int bmpHeight, boolean orientation, PdfCreatedListener pdfListener) {
        try {
            boolean landscape = true;
            showProgress(true);
            // Derives the PDF name from the image path: "screenShot_123.jpg" becomes
            // "screenShot_123_pdf.pdf". replace removes every ".jpg" in the path, not only the
            // extension.
            String pdfPath = path;
            pdfPath = pdfPath.replace(".jpg", "");
            pdfPath += "_pdf.pdf";

            //create document here
            Document document = new Document();

            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            Image image = Image.getInstance(path);

            int w = bmpWidth, h = bmpHeight;

            // A bitmap wider than it is tall is rotated 90 degrees and treated as landscape, with
            // w and h swapped.
            if (w > h) {
                image.setRotationDegrees(90f);
                w = h;
                h = bmpWidth;
                landscape = true;
            } else {
                landscape = false;
            }

            float w2, h2;

            final float maxWidth = (float) 0.92 * document.getPageSize().getWidth();
            final float maxHeight = (float) 0.92 * document.getPageSize().getHeight();

            if ((float) w * maxHeight / (float) h > maxWidth) {
                h2 = (float) h * maxWidth / (float) w;
                w2 = maxWidth;

            } else if ((float) w * maxHeight / (float) h < maxWidth) {
                h2 = maxHeight;
                w2 = (float) w * maxHeight / (float) h;

            } else {
                w2 = maxWidth;
                h2 = maxHeight;
            }

            // The fit bounds are 92% of the page. In landscape they are passed with the height
            // limit first.
            if (landscape) {
                image.scaleToFit(maxHeight, maxWidth);
            } else {
                image.scaleToFit(maxWidth, maxHeight);
            }
            // Centres the scaled image: dx is half of the page width left over after the image
            // width, and dy is the same for the height.
            float dx = (document.getPageSize().getWidth() - image.getScaledWidth()) / 2;
            float dy = (document.getPageSize().getHeight() - image.getScaledHeight()) / 2;

            image.setAbsolutePosition(dx, dy);

            document.add(image);
            drawTimestamp(writer.getDirectContent(), landscape);
            // Only one image is added, so the PDF has a single page.
            document.newPage();

            //close the document
            document.close();
            showProgress(false);
            // The listener runs on the calling thread, which for captureView is the main thread.
            if (pdfListener != null) pdfListener.onPdfCreated(pdfPath);
        } catch (Exception de) {
            // On failure the dialog is hidden and the listener is not called.
            ThrowableExtension.printStackTrace(de);
            showProgress(false);
        }
    }

    private void runOnUiThread(Runnable r) {
        // Always posts, even from the main thread, so the action runs in a later main-loop
        // message, in the order posted.
        new Handler(Looper.getMainLooper()).post(() -> r.run());
    }

    private void showProgress(boolean isShow) {
        runOnUiThread(() -> {
            if (dialog == null) dialog = new LoadingDialog(context);
            if (isShow) dialog.show();
            else dialog.dismiss();
        });
    }

    /**
     * 캡처하고저하는 결과 모드(IMAGE/PDF)를 설정합니다
     * @param mode 캡처 결과 모드
     * @return this
     */
    public ScreenCapture setMode(CaptureMode mode) {
        this.mode = mode;

        return this;
    }

    /**
     * 출력하고자 하는 View를 지정하고 캡처를 수행합니다
     * @param view 출력할 View
     * @param orientation Portrait/Landscape - Portrait 이면 true
     * @param onCapturedCallback 캡처가 완료되었을 때 발생하는 이벤트 콜백
     */
    public void capture(View view, boolean orientation, Runnable onCapturedCallback) {
        captureView(fileTag, view, orientation, onCapturedCallback);
    }

    /**
     * 출력하고자 하는 View를 지정하고 캡처를 수행합니다
     * @param fileTag 저장할 이미지/pdf 파일명
     * @param view 출력할 대상 View
     * @param isPortrait Portrait/Landscape - Portrait 이면 true
     * @param onCapturedCallback 캡처가 완료되었을 때 발생하는 이벤트 콜백
     */
    public void captureView(String fileTag, View view, boolean isPortrait, Runnable onCapturedCallback) {
        // The whole capture runs in one main-thread message, because drawing a View must happen
        // there.
        runOnUiThread(() -> {
            this.fileTag = fileTag;
            showProgress(true);
            int x = view.getWidth();
            int y = view.getHeight();
            view.setDrawingCacheEnabled(true);
            view.getDrawingCache(true);
            Bitmap bm = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            Drawable bg = view.getBackground();

            // The background is drawn first, or the canvas is filled with white, so areas the view
            // leaves transparent do not come out black in the JPEG.
            if (bg != null) {
                bg.draw(c);
            } else {
                c.drawColor(Color.WHITE);
            }
            view.draw(c);

            // For example, tag "a" gives "screenShot_a_<millis>.jpg"; an empty tag leaves out the
            // "_a" part.
            String fileName = "screenShot" + (CommonUtils.isEmptyOrNull(this.fileTag) ? "" : "_" + this.fileTag) + "_" + System.currentTimeMillis() + ".jpg";
            try {
                File dir = new File(saveDir);
                if (!dir.exists())
                    dir.mkdirs();

                File savePath = new File(saveDir, fileName);
                if (savePath.exists())
                    savePath.delete();
                savePath.createNewFile();

                OutputStream fos = new FileOutputStream(savePath);
                // JPEG at quality 80.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                // A save failure shows a toast and passes the listener a null File. The code still
                // continues into the mode branch below.
                runOnUiThread(() -> {
                    ToastHelper.show(context,"스크린샷 촬영 중 문제가 발생하였습니다.");
                    if (this.listener != null)
                        this.listener.onFilesReady((File) null);
                });
            }

            String filePath = saveDir + fileName;

            /*인쇄모드가 PDF인 경우 PDF생성 작업 시작*/
            if (mode == CaptureMode.MODE_PDF) {
                createPdf(filePath, bm.getWidth(), bm.getHeight(), isPortrait, new PdfCreatedListener() {
                    @Override
                    public void onPdfCreated(String pdfPath) {
                        /*생성된 PDF파일이 유효한지 체크*/
                        File pdf = null;
                        // Checks that the PDF exists before delivering it. A missing file gives a
                        // toast, and the listener gets nothing.
                        if (CommonUtils.isEmptyOrNull(pdfPath) || !((pdf = new File(pdfPath)).exists())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.show(context, "파일을 찾을 수 없습니다.");
                                }
                            });

                        } else {
                            /*생성된 PDF파일 리턴*/
                            if (listener != null)
                                runOnUiThread(() -> listener.onFilesReady(new File(pdfPath)));

                        }

                    }
                });
            }
            /*JPEG 파일 리턴*/
            else if (mode == CaptureMode.MODE_IMAGE) {
                File file = new File(filePath);
                // Without a listener, the single JPEG is offered through a share chooser.
                if (listener != null)
                    listener.onFilesReady(file);
                else
                    CommonUtils.startShareChooser(context, CommonUtils.buildShareIntent(context, new ArrayList<File>(Arrays.asList(file))));
            }

            // Turns the drawing cache off again, posts the caller's callback, then queues the
            // dialog dismissal.
            view.setDrawingCacheEnabled(false);
            if (onCapturedCallback != null)
                runOnUiThread(onCapturedCallback);
            showProgress(false);
        });


    }

    public void setFilesReadyListener(FilesReadyListener listener) {
        this.listener = listener;
    }
}
