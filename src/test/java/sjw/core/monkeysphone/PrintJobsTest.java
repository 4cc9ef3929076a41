/*
 * Checks what the print dialog on the phone consultation screen produces: which pages go into the
 * PDF or images that are previewed, shared, printed or sent to cloud print, in what order and in
 * which font. Each test opens ActPhoneDetail with inherited helpers and picks targets in
 * PrintDialog and its sub-dialogs; most then press an output button. The result is read back as a
 * file: written turns an intent's URI into a File, printed does the same for the print adapter's
 * output, and pdfText, pages and fonts inspect that file. The form PDFs used here carry their own
 * file name as text, so pdfText shows which forms went in and in what order. Tests that print
 * through the system run with ShadowRecordingPrintManager, whose static fields hold the last job's
 * name, attributes and adapter.
 */
package sjw.core.monkeysphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.CopyCountDialog;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.GuideDialog;
import sjw.core.monkeysphone.dialog.PhoneSpecDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.PrintFormDialog;
import sjw.core.monkeysphone.dialog.PrintMoreDialog;
import sjw.core.monkeysphone.dialog.PrintSettingDialog;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.print.PrintDialogAct;
import sjw.core.monkeysphone.print.ShadowRecordingPrintManager;
import sjw.core.monkeysphone.util.AppConfig;

public class PrintJobsTest extends PrintStandInTest {

    @Test
    public void autoFilledFormFromPhoneConsultationOpensInTheViewer() throws Exception {
        // phoneConsultation gives a consultation with a quote entered, which the auto-filled forms
        // need.
        ActPhoneDetail phone = phoneConsultation();
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_auto).performClick();
        PrintFormDialog forms = shown(PrintFormDialog.class);
        // The adult form type decides which SK forms are downloaded and filled.
        chooseFormType(forms, "성인");
        forms.findViewById(R.id.btn_dlg_ok).performClick();
        print.findViewById(R.id.btn_print_preview).performClick();

        Intent view = nextStarted(phone);
        // Preview hands the PDF to a viewer as an ACTION_VIEW intent with the PDF MIME type.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = written(view.getData());
        String text = pdfText(pdf);
        // the screen capture first, then the forms downloaded for an adult SK contract, filled in the Korean font
        assertTrue(text, text.startsWith("출력시간"));
        // The join form comes before the adult form in the output.
        assertTrue(text, text.indexOf("sk_join.pdf") < text.indexOf("sk_adult_new.pdf"));
        // The chosen model and its price are written onto the forms.
        assertTrue(text, text.contains("SM-S942N(블랙)") && text.contains("1,155,000"));
        // the join fee chosen on the screen goes into the form's remarks
        assertTrue(text, text.contains("가입비 면제") && !text.contains("null"));
        // An embedded font subset is named with a "+" before the font name, so this proves the
        // chosen gothic font was embedded.
        assertTrue(fonts(pdf).contains("+" + chosenFont(phone, TextStyle.FontFace.GOTHIC)));
    }

    @Test
    @Config(shadows = ShadowRecordingPrintManager.class)
    public void blankFormAndTransmissionGuideGoToThePrinter() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_skt);
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_normal).performClick();
        // tick chooses a form and its number of copies; the target button's summary then reads "SK
        // 할부 계약서 2장" (two sheets).
        tick(shown(PrintFormDialog.class), "SK 할부 계약서", 2);
        assertEquals("SK 할부 계약서 2장", ((TextView) print.findViewById(R.id.btn_print_target_normal).findViewById(R.id.tv_print_target_summary)).getText().toString());
        print.findViewById(R.id.btn_print_target_transmission).performClick();
        // One copy of the KT guide is added as a transmission target.
        tick(shown(CopyCountDialog.class), "KT 전산 서류", 1);
        print.findViewById(R.id.btn_print_print).performClick();
        // The adapter is recorded only when the print job actually starts, so the test waits for
        // it.
        waitFor(() -> ShadowRecordingPrintManager.adapter != null);

        assertEquals(PrintAttributes.MediaSize.ISO_A4, ShadowRecordingPrintManager.attributes.getMediaSize());
        // The job name ends with "_" and the app's name.
        assertTrue(ShadowRecordingPrintManager.jobName.endsWith("_" + phone.getString(R.string.app_name)));
        File pdf = printed(ShadowRecordingPrintManager.adapter);
        // the blank form twice as the server has it, then the one guide ticked as an image page
        assertEquals(3, pages(pdf));
        // Both copies of the blank form keep the server's text, while the guide page is an image
        // and adds no text.
        assertEquals("sk_installment.pdf\nsk_installment.pdf", pdfText(pdf).trim());
    }

    @Test
    public void outputNeedsATargetAndFilledFormsNeedAQuote() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_skt);
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_auto).performClick();
        // The auto target needs quote data; without it only a toast appears.
        assertEquals("입력한 데이터가 없습니다.", toastText());
        print.findViewById(R.id.btn_print_preview).performClick();
        // Preview and share with no target chosen are each refused with a toast, and nothing is
        // started.
        assertEquals("미리보기하실 항목을 선택해 주세요", toastText());
        print.findViewById(R.id.btn_print_share).performClick();
        assertEquals("공유하실 항목을 선택해 주세요", toastText());
        assertEquals(null, shadowOf(phone).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowRecordingPrintManager.class)
    public void formTheServerLacksIsLeftOutOfTheCloudPrint() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_kt);
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_normal).performClick();
        // The KT join form is ticked, but its old-form original cannot be found on the server.
        tick(shown(PrintFormDialog.class), "가입신청서", 1);
        print.findViewById(R.id.btn_print_cloud).performClick();

        Intent cloud = nextStarted(phone);
        assertEquals(PrintDialogAct.class.getName(), started(cloud));
        // The missing form is reported by a toast and left out, instead of stopping the whole
        // print.
        assertEquals("KT 구 가입신청서 서식지의 원본 파일을 찾을 수 없습니다.", toastText());
        // The PDF handed to PrintDialogAct holds only the form that was found.
        assertEquals("kt_join.pdf", pdfText(new File(cloud.getData().getPath())).trim());
        // Building PrintDialogAct starts the system print job, named after the intent's "title"
        // extra.
        Robolectric.buildActivity(PrintDialogAct.class, cloud).setup();
        assertEquals(cloud.getStringExtra("title"), ShadowRecordingPrintManager.jobName);
        assertEquals("kt_join.pdf", pdfText(printed(ShadowRecordingPrintManager.adapter)).trim());
    }

    @Test
    public void discountCardAndScreenAreSharedAsImages() throws Exception {
        ActPhoneDetail phone = phoneConsultation();
        click(phone, R.id.tv_detail_danmal_beforecard);
        Intent pick = nextStarted(phone);
        // the SK light-instalment card, its amount typed in
        DlgListCard cards = Robolectric.buildActivity(DlgListCard.class, pick).setup().get();
        ViewGroup rows = cards.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        // The first card in the list is opened in CardDetailDialog.
        rows.getChildAt(0).performClick();
        CardDetailDialog card = shown(CardDetailDialog.class);
        TextView name = card.findViewById(R.id.tv_dlg_card_re_name);
        // The card details load asynchronously; the name being set means they have arrived.
        waitFor(() -> name.getText().length() > 0);
        ((TextView) card.findViewById(R.id.tv_dlg_card_num)).setText("400,000");
        card.findViewById(R.id.tv_dlg_card_re_ok).performClick();
        // The card list's result is handed back by hand, as the consultation screen would
        // otherwise never receive it.
        shadowOf(phone).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        click(phone, R.id.btn_detail_print);
        // Share is pressed with no form target chosen.
        shown(PrintDialog.class).findViewById(R.id.btn_print_share).performClick();

        // no forms: the screen capture and the card captured by CardDetailDialog go out as JPEGs
        Intent share = nextStarted(phone).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // The second file is the card capture, named with the "screenShot_beforecard_" prefix.
        assertTrue(files.get(1).getLastPathSegment().startsWith("screenShot_beforecard_"));
        for (Uri file : files) {
            byte[] head = Arrays.copyOf(Files.readAllBytes(written(file).toPath()), 2);
            // Every JPEG file starts with the bytes FF D8, so both shared files are JPEG images.
            assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        }
    }

    @Test
    public void transmissionGuideIsPrintedFromTheGuideScreen() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_kt);
        click(phone, R.id.btn_detail_transmission);
        GuideDialog guides = shown(GuideDialog.class);
        RecyclerView list = guides.findViewById(R.id.lv_transmission_category);
        // Rows come from the server, so the test waits until at least three are laid out before it
        // picks the third.
        waitFor(() -> list.getChildCount() > 2);
        // 출력 waits for a guide to be picked
        assertEquals(View.GONE, guides.findViewById(R.id.btn_more_print).getVisibility());
        list.getChildAt(2).performClick();
        guides.findViewById(R.id.btn_more_print).performClick();
        shown(PrintDialog.class).findViewById(R.id.btn_print_preview).performClick();

        // the KT guide image alone, converted to a PDF page
        File pdf = written(nextStarted(phone).getData());
        // A single page with no text: the guide image alone, with no capture before it.
        assertEquals(1, pages(pdf));
        assertEquals("", pdfText(pdf).trim());
        // The converted guide is also left in the app's storage directory as guide_0.pdf.
        assertTrue(new File(AppConfig.storageDir, "guide_0.pdf").isFile());
    }

    @Test
    public void printSettingsSavedInTheFormDialogWriteInTheHandwritingFont() throws Exception {
        ActPhoneDetail phone = phoneConsultation();
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_auto).performClick();
        PrintFormDialog forms = shown(PrintFormDialog.class);
        chooseFormType(forms, "성인");
        // The print settings open from inside the form dialog.
        forms.findViewById(R.id.btn_print_config).performClick();
        PrintSettingDialog settings = shown(PrintSettingDialog.class);
        // The free handwriting font is chosen instead of the gothic one.
        settings.findViewById(R.id.rb_print_setting_font_free).performClick();
        settings.findViewById(R.id.btn_dlg_ok).performClick();
        // The settings must be saved and closed before the forms are confirmed, or the old font
        // would still be used.
        waitFor(() -> !settings.isShowing());
        forms.findViewById(R.id.btn_dlg_ok).performClick();
        print.findViewById(R.id.btn_print_preview).performClick();

        File pdf = written(nextStarted(phone).getData());
        // The embedded subset is now the free font instead of the gothic one.
        assertTrue(fonts(pdf).contains("+" + chosenFont(phone, TextStyle.FontFace.FREE)));
    }

    @Test
    public void formIsStillPrintedWhenTheFontCannotBeProvided() throws Exception {
        ActPhoneDetail phone = phoneConsultation();
        // the font asset cannot be copied where the overlay loads it from
        new File(phone.getDir("dex", 0), TextStyle.FontFace.GOTHIC.getFileName()).mkdirs();
        click(phone, R.id.btn_detail_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_auto).performClick();
        PrintFormDialog forms = shown(PrintFormDialog.class);
        chooseFormType(forms, "성인");
        forms.findViewById(R.id.btn_dlg_ok).performClick();
        print.findViewById(R.id.btn_print_preview).performClick();

        // the capture and the three forms as the server has them, with nothing written on them
        File pdf = written(nextStarted(phone).getData());
        // Four pages: the capture and the three forms, still printed without a font.
        assertEquals(4, pages(pdf));
        assertEquals("sk_join.pdf\nsk_installment.pdf\nsk_adult_new.pdf", pdfText(pdf).trim());
        // No Nanum font is embedded, so nothing was written over the forms.
        assertTrue(!fonts(pdf).contains("Nanum"));
    }

    @Test
    public void printHelpListsThePrintPages() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_skt);
        click(phone, R.id.btn_detail_print);
        // The help button opens PrintMoreDialog listing the print help pages.
        shown(PrintDialog.class).findViewById(R.id.btn_print_help).performClick();
        PrintMoreDialog help = shown(PrintMoreDialog.class);
        RecyclerView pages = help.findViewById(R.id.lv_more);
        // The pages come from the server, so the test waits until both have arrived.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        ViewGroup categories = help.findViewById(R.id.ll_more_category);
        // The help has one category with two pages.
        assertEquals(1, categories.getChildCount());
        assertEquals(2, pages.getAdapter().getItemCount());
    }

    @Test
    public void phoneSpecIsCapturedForThePreview() throws Exception {
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_skt);
        // Model selection opens DlgListPhone, which is built here from the recorded intent.
        click(phone, R.id.btn_detail_selectmodel);
        DlgListPhone list = Robolectric.buildActivity(DlgListPhone.class, nextStarted(phone)).setup().get();
        ViewGroup rows = list.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.iv_list_item_spec).performClick();
        PhoneSpecDialog spec = shown(PhoneSpecDialog.class);
        // The action button is shown only once the spec has loaded.
        waitFor(() -> spec.findViewById(R.id.btn_spec_action).getVisibility() == View.VISIBLE);
        spec.findViewById(R.id.btn_spec_action).performClick();
        shown(PrintDialog.class).findViewById(R.id.btn_print_preview).performClick();

        // the spec panel captured as one page by ScreenCapture
        File pdf = written(nextStarted(list).getData());
        assertEquals(1, pages(pdf));
        // The single page is the captured spec, which starts with the print-time header like the
        // screen captures.
        assertTrue(pdfText(pdf).startsWith("출력시간"));
    }
}
