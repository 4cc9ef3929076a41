package sjw.core.monkeysphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.util.AppConfig;

/** Shared steps of the print tests: a consultation opened from ActMain, the print dialog, the PDF read back. */
public abstract class PrintStandInTest extends StandInTest {

    @Before
    public void keepStorage() {
        sameStorage();
    }

    /**
     * AppConfig.storageDir is fixed once per run (a device has one external storage), while Robolectric gives each
     * test a new one: point this test's external storage and FileProvider's cached roots back at it.
     */
    public static void sameStorage() {
        // The external storage root is the parent of AppConfig.storageDir. It is created because a
        // new Robolectric sandbox starts without it.
        File storage = new File(AppConfig.storageDir).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // FileProvider keeps its resolved roots in this static cache. Without emptying it, Uris
        // would resolve against the previous test's storage directory.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Opens a consultation through ActMain's entry and carrier pick. */
    protected <T extends Activity> T consultation(Class<T> type, int entry, int carrierButton) throws Exception {
        loggedIn();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, entry);
        shown(TelecomChoiceDialog.class).findViewById(carrierButton).performClick();
        // The screen is built from the intent ActMain started, so whatever the carrier pick put
        // into that intent reaches it.
        return Robolectric.buildActivity(type, nextStarted(main)).setup().get();
    }

    /** Runs the picker the screen started for result, taps its row and hands the picker's result back. */
    protected static void pick(Activity screen, Class<? extends Activity> picker, int row) throws Exception {
        Intent request = nextStarted(screen);
        Activity list = Robolectric.buildActivity(picker, request).setup().get();
        ViewGroup rows = list.findViewById(R.id.ll_dlg_list_items);
        // The picker fills its rows after a request answers. If the row never appears, the wait
        // ends after its 200 rounds and getChildAt returns null.
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result code and intent are handed back here.
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // A condition that never holds runs all 200 rounds, letting whatever the result triggered
        // answer before the caller goes on.
        waitFor(() -> false);
    }

    /** Picks a phone and a plan in DlgListPhone and DlgListYogum as a user does. */
    protected void pickPhone(ActPhoneDetail phone) throws Exception {
        click(phone, R.id.btn_detail_selectmodel);
        // Row 0 is the first phone in the list.
        pick(phone, DlgListPhone.class, 0);
        // then its plan, 5GX 레귤러
        click(phone, R.id.tv_detail_yogum_name);
        pick(phone, DlgListYogum.class, 1);
    }

    /** A phone consultation for SK with the first phone picked (its default plan loads with it). */
    protected ActPhoneDetail phoneConsultation() throws Exception {
        // iv_act_loading_skt is the SK carrier button in TelecomChoiceDialog.
        ActPhoneDetail phone = consultation(ActPhoneDetail.class, R.id.btn_main_phone, R.id.iv_act_loading_skt);
        pickPhone(phone);
        return phone;
    }

    /** Clicks the form-type tab with the given label once the tabs have loaded, then waits for the forms. */
    public static void chooseFormType(Dialog forms, String label) throws Exception {
        ViewGroup types = forms.findViewById(R.id.ll_print_seller_formtype);
        waitFor(() -> types.getChildCount() > 0);
        // Every tab whose label matches is clicked. With no match nothing is clicked, and the
        // forms wait below runs on the current tab.
        for (int i = 0; i < types.getChildCount(); i++)
            if (label.equals(((TextView) types.getChildAt(i).findViewById(R.id.tv_item_checkable)).getText().toString()))
                types.getChildAt(i).performClick();
        RecyclerView list = forms.findViewById(R.id.rcv_print_form);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Ticks the rows of a print list (forms or guides) whose name contains the text, sets their copies and confirms. */
    public static void tick(Dialog dialog, String name, int copies) throws Exception {
        RecyclerView list = dialog.findViewById(R.id.rcv_print_form);
        // Only the rows the RecyclerView has laid out are searched, so a matching row that is off
        // screen is not ticked.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_print_form_name)).getText().toString().contains(name)) {
                row.findViewById(R.id.tv_print_form_name).performClick();
                // The tick must take effect before the up button is pressed. Ticking gives one
                // copy, so copies of 1 or less press nothing.
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 1; c < copies; c++)
                    row.findViewById(R.id.btn_print_form_up).performClick();
            }
        }
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
    }

    /** What the print job writes, run through its adapter as the print framework would. */
    public static File printed(PrintDocumentAdapter adapter) throws Exception {
        File out = File.createTempFile("printed", ".pdf");
        // The callback ignores both finish and failure. A failed write only shows up as an empty
        // or unreadable file in the readers below.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                });
        return out;
    }

    public static int pages(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        int n = reader.getNumberOfPages();
        reader.close();
        return n;
    }

    /** The names of the fonts a PDF carries (embedded subsets read as "XXXXXX+Name"). */
    public static String fonts(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        // Object number 0 heads the free list of the xref table, so real objects start at 1.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject o = reader.getPdfObject(i);
            if (o instanceof PdfDictionary && ((PdfDictionary) o).get(PdfName.BASEFONT) != null)
                sb.append(((PdfDictionary) o).get(PdfName.BASEFONT)).append(' ');
        }
        reader.close();
        return sb.toString();
    }

    /** The name a PDF embeds the font file under that the code copied for this face to draw with. */
    public static String chosenFont(Context context, TextStyle.FontFace face) throws Exception {
        File file = new File(context.getDir("dex", 0), face.getFileName());
        assertTrue(file + " was not copied", file.isFile());
        // Only the PostScript name is read from the font, so it is created unembedded. A subset
        // embedded in a PDF carries this name after its "XXXXXX+" prefix.
        return BaseFont.createFont(file.getAbsolutePath(), BaseFont.IDENTITY_H, false).getPostscriptFontName();
    }

    /** The file a handed-on content Uri stands for: the code writes into AppConfig.storageDir. */
    public static File written(Uri uri) {
        // Only the Uri's last path segment is used. Its directory part is ignored.
        File f = new File(AppConfig.storageDir, uri.getLastPathSegment());
        assertTrue(f.getPath(), f.isFile());
        return f;
    }

    /** The text of every page of a PDF, read back with iText. */
    public static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        // iText numbers pages from 1 through getNumberOfPages inclusive.
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
            sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        reader.close();
        return sb.toString();
    }
}
