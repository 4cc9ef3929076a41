/*
 * Runs the photo-picking flow for an ImageView. A dialog offers camera capture, gallery selection
 * and, when the view already holds a photo, removal, and the host Activity must forward its
 * activity results to handleResult. A capture writes straight to a timestamped JPEG under
 * files/capture, while a gallery pick goes through an external crop activity that writes to such a
 * file. applyResult then decodes that file, shrinks it above 1000 pixels by overwriting it, shows
 * it, keeps its path in the view tag and notifies the listener. photoPath links each request to
 * its result, and the view tag names the file to delete when the photo is replaced or removed;
 * setImageView must be called before showPickerDialog, which reads the tag.
 */
package sjw.core.monkeysphone.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.dialog.SpinnerDialog;

/**
 * 사진촬영 및 갤러리에서 사진을 선택하도록 팝업창을 표시하는 클래스
 */
public class PhotoPicker {
    private ImageView imageView;
    private Activity activity;
    private String photoPath;
    /**
     * Dialog items are told apart by comparing their text, so this label must not equal either
     * option label.
     */
    private final String deleteLabel = "미적용";
    /**
     * The order matters: the capture label sits at index REQUEST_CAPTURE (0), which is how the
     * click handler recognises it.
     */
    private final String[] optionLabels = new String[]{"사진 촬영하기", "갤러리에서 가져오기"};

    private final int REQUEST_CAPTURE = 0;
    private final int REQUEST_GALLERY = 1;
    private final int REQUEST_CROP = 2;
    private final int MAX_SIZE = 1000;
    private boolean cropEnabled = true;

    public interface PhotoPickedListener {
        void onPhotoPicked(String photoPath);
    }

    PhotoPickedListener listener;

    public PhotoPicker(Activity act, boolean cropEnabled) {
        activity = act;
        setCropEnabled(cropEnabled);
    }

    /**
     * 이미지 크기를 줄여서 기존 파일을 덮어씁니다
     *
     * @param source 원본 비트맵
     * @param path   저장경로
     * @return 줄어든 사이즈의 비트맵
     */
    private Bitmap scaleAndSave(Bitmap source, String path) {
        // Only images with a side over 1000 pixels are rewritten. Smaller ones are returned as
        // they are and the file is left untouched.
        if (source.getWidth() > MAX_SIZE || source.getHeight() > MAX_SIZE) {
            Bitmap ret = null;
            FileOutputStream out = null;

            try {
                File resize = new File(path);
                out = new FileOutputStream(resize);
                if (isCropEnabled()) {
                    // With crop on, the width becomes 1000 and the height keeps the image's ratio,
                    // so a 10:9 crop gives 1000x900 and an uncropped capture is not stretched.
                    ret = Bitmap.createScaledBitmap(source, MAX_SIZE, MAX_SIZE * source.getHeight() / source.getWidth(), true);
                } else {
                    int w, h;
                    if (source.getWidth() > source.getHeight()) {
                        // The longer side is always passed first and the result is read in that
                        // order, so for portrait images the pair is swapped back into width and
                        // height.
                        int[] size = CommonUtils.scaleSize(activity, source.getWidth(), source.getHeight(), MAX_SIZE);
                        w = size[0];
                        h = size[1];
                    } else {
                        int[] size = CommonUtils.scaleSize(activity, source.getHeight(), source.getWidth(), MAX_SIZE);
                        w = size[1];
                        h = size[0];
                    }
                    ret = Bitmap.createScaledBitmap(source, w, h, true);
                }
                // Overwrites the file at path with a JPEG at quality 100. A failure while opening
                // the file leaves ret null, so null is returned.
                ret.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    out.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            return ret;
        } else {
            return source;
        }
    }

    /**
     * 선택한 이미지의 자르기 화면을 실행
     *
     * @param uriput 이미지 Uri
     */
    private void startCrop(Uri uriput) {
        // Grants access to the URI for a fixed camera package first, and below for the first
        // activity that resolves the crop action. If none resolves, the user gets a toast, no
        // activity starts and handleResult is never reached.
        activity.grantUriPermission("com.android.camera", uriput, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uriput, "image/*");
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(cropIntent, 0);
        int size = list.size();

        if (size == 0) {
            ToastHelper.show(activity, "취소 되었습니다.");
            return;

        } else {
            activity.grantUriPermission(list.get(0).activityInfo.packageName, uriput, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ToastHelper.show(activity, "용량이 큰 사진의 경우 시간이 오래 걸릴 수 있습니다.");

            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The 10:9 aspect ratio is requested only while crop is enabled.
            if (isCropEnabled()) {
                cropIntent.putExtra("aspectX", 10);
                cropIntent.putExtra("aspectY", 9);
            }
            cropIntent.putExtra("scale", true);

            // Cropping writes to a new file, and photoPath now points at it, so applyResult reads
            // the crop output and not the gallery original.
            File file = createCaptureFile();
            photoPath = file.getAbsolutePath();
            Uri croput = CommonUtils.getFileUri(activity, file);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // With return-data false, the crop result arrives in the output URI and not in the
            // result intent.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("output", croput);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            Intent i = new Intent(cropIntent);
            ResolveInfo res = list.get(0);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(res.activityInfo.packageName, croput, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Targeting the first resolved activity directly skips any app chooser.
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

            activity.startActivityForResult(i, REQUEST_CROP);
        }
    }

    /**
     * Only builds the path; the file itself is created by whichever activity writes to it. The
     * directory is created if it is missing.
     */
    private File createCaptureFile() {

        String path = "capture/";
        File captureDir = new File(activity.getFilesDir(), path);
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        File capture = new File(captureDir, createFileName());

        return capture;
    }

    /**
     * 처리한 비트맵을 이미지뷰에 적용하여 뿌립니다
     */
    private void applyResult() {
        if (imageView != null) {
            if (imageView.getTag() != null)
                deleteFile(imageView.getTag().toString());// 이미지 선택을 교체했을 때 이전 사진파일을 지움 (촬영으로 생성된 사진만 지워짐)
            // The view and its tag are cleared before decoding, so a failed decode leaves an empty
            // view.
            imageView.setImageDrawable(null);
            imageView.setTag("");

            // decodeFile can return null, for example for an empty capture file; no photo is then kept.
            Bitmap bmp = BitmapFactory.decodeFile(photoPath); // 원본 사진을 불러옴
            // This early return also skips the listener, so onPhotoPicked is not called for an
            // unreadable file. When imageView is null the listener still gets photoPath.
            if (bmp == null) return;
            /*촬영 또는 이미지선택 작업을 마치고 줄인 이미지를 표시*/
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), scaleAndSave(bmp, photoPath));
            imageView.setImageDrawable(drawable);
            imageView.setTag(photoPath);
        }
        if (listener != null)
            listener.onPhotoPicked(photoPath);

    }

    /**
     * 사진촬영 또는 이미지파일 선택화면을 열기위해 먼저 띄울 팝업창
     */
    public void showPickerDialog() {
        // Resets photoPath so a cancelled or rejected pick cannot reuse the previous file.
        photoPath = null;
        final ArrayList<String> options = new ArrayList<>();

        // The removal option appears only when the tag holds a non-empty path.
        if (imageView.getTag() != null && !CommonUtils.isEmptyOrNull(imageView.getTag().toString())) {
            options.add(deleteLabel);
        }
        for (String label : optionLabels) {
            options.add(label);
        }
        SpinnerDialog dialog = new SpinnerDialog(activity);
        dialog.showItems(options);

        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (options.get(i).equals(deleteLabel)) {
                    deleteFile(imageView.getTag().toString());
                    imageView.setImageBitmap(null);
                    imageView.setTag(null);
                    return;
                }

                Intent intent = null;
                int requestCode = REQUEST_CAPTURE;

                /*팝업에서 사진촬영 선택시 Capture인텐트 생성*/
                if (options.get(i).equals(optionLabels[REQUEST_CAPTURE])) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = createCaptureFile();
                    Uri capOut = CommonUtils.getFileUri(activity, f);
                    photoPath = f.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, capOut);
                    grantUriPermissions(intent, capOut);
                }
                /*팝업에서 파일 선택하기 선택시 로컬 파일 선택화면 인텐트 생성*/
                else {
                    requestCode = REQUEST_GALLERY;
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                }

                activity.startActivityForResult(intent, requestCode);
            }
        });

        dialog.show();
    }

    /**
     * 사진촬영 / 사진 선택 / 이미지 자르기 등의 공통 결과처리 메소드
     *
     * @param requestCode 요청코드
     * @param resultCode  결과코드
     * @param data        intent 데이터
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (cancelled) reopens the dialog for every request. Request codes 0 to
        // 2 are used, so the host should route only this picker's results here.
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == 0) {
                    showPickerDialog();
                } else {
                    applyResult();
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == 0) {
                    showPickerDialog();
                } else {
                    // The URI of the picked document goes straight to cropping.
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CROP:
                /*별도 설치된 사진선택 앱에서 Crop하고 난후 Result처리 과정*/
                if (resultCode == 0) {
                    showPickerDialog();
                    return;
                } else if (resultCode != Activity.RESULT_OK)
                    return;

                applyResult();
                return;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    protected void grantUriPermissions(Intent intent, Uri photoURI) {
        // Does nothing above API 21. Below API 16, each activity that can handle the intent is
        // granted access by package. From 16 to 21, the URI is attached as ClipData with grant
        // flags so the grant travels with the intent.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < 16) {
                List<ResolveInfo> resInfoList =
                        activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(
                            packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                ClipData clip = ClipData.newRawUri("", photoURI);
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    /**
     * 리스너 설정
     *
     * @param l 리스너
     */
    public void setListener(PhotoPickedListener l) {
        listener = l;
    }

    /**
     * 설정한 경우 이미지뷰에 이미지를 자동으로 표시
     *
     * @param imageView 이미지뷰
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 이미지파일 경로값을 인수로 전달하면 기존 사진을 이미지뷰 태그에 저장된 Uri값 전달하면 기존 사진파일을 삭제 하도록 함
     *
     * @param path 파일경로
     */

    public void deleteFile(String path) {
        // A null or empty path is ignored, a missing file is a no-op and the result of delete is
        // not checked.
        if (CommonUtils.isEmptyOrNull(path)) return;
        try {
            File f = new File(path);
            if (f.exists()) f.delete();
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * cropEnabled 프로퍼티를 설정 (true인 경우 10:9 비율로 자르고 크기를 조정함)
     *
     * @param cropEnabled boolean
     */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    protected String createFileName() {
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // produce the same file name.
        String jpegFileName = System.currentTimeMillis() + ".jpg";
        return jpegFileName;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }
}
