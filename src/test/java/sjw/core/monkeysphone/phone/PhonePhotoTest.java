/*
 * Takes a picture while saving a quote, then reopens it from the main screen's saved list and
 * waits for the full-size image. The camera is imitated by writing a PNG to the file the capture
 * URI names and answering the request with RESULT_OK. The FileProvider cache is cleared first, so
 * the URI resolves under this run's files folder.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.LoadPicDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;

/** A photo taken while saving a quote opens full size from the list of saved quotes. */
public class PhonePhotoTest extends PhoneTest {

    @Test
    public void savedPhotoOpensFromTheList() throws Exception {
        // FileProvider keeps the files folder of the first test class run in this JVM
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ActPhoneDetail phone = quote();
        click(phone, R.id.btn_detail_save);
        SaveDialog save = shown(SaveDialog.class);
        ((EditText) save.findViewById(R.id.et_save_name)).setText("박영희");
        ((EditText) save.findViewById(R.id.et_save_phone)).setText("01044445555");
        save.findViewById(R.id.iv_save_picture).performClick();
        spin("사진 촬영하기");
        // the camera writes its picture where the capture intent asks
        ShadowActivity.IntentForResult camera = shadowOf(phone).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file takes the URI's last path segment as its name inside the capture folder, where
        // the provider's URI is expected to point.
        try (FileOutputStream f = new FileOutputStream(new File(phone.getFilesDir(), "capture/" + out.getLastPathSegment()))) {
            // A small 40 by 30 bitmap is enough to decode, and PNG ignores the quality value of
            // 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // No data intent is needed because EXTRA_OUTPUT already fixed where the picture lives.
        shadowOf(phone).receiveResult(camera.intent, Activity.RESULT_OK, null);
        save.findViewById(R.id.btn_dlg_ok).performClick();
        settle();

        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_phone_load);
        RecyclerView list = shown(LoadDialog.class).findViewById(R.id.lv_load);
        waitFor(() -> list.getChildCount() > 0);
        // The row's thumbnail, not the row itself, opens LoadPicDialog.
        list.getChildAt(0).findViewById(R.id.iv_load_list_img).performClick();
        ImageView picture = shown(LoadPicDialog.class).findViewById(R.id.iv_loadpic_img);
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }
}
