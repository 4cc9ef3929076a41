/*
 * Prints a cable quote through the print dialog's automatic target with the adult form type, then
 * reads the written PDF back as text. One test shares the file. It checks that a chooser wraps a
 * send intent whose stream holds the screen capture, then the SKB forms in order, with today's
 * date filled in. The other test previews a KT internet-only quote and checks that the home-phone
 * form is left out.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sjw.core.monkeysphone.PrintStandInTest.chooseFormType;
import static sjw.core.monkeysphone.PrintStandInTest.pdfText;
import static sjw.core.monkeysphone.PrintStandInTest.written;

import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.PrintStandInTest;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.PrintFormDialog;

/** Printing from a cable consultation (forms from url_form_cable, filled by GuidePdfWriter). */
public class CablePrintTest extends CableTest {

    /**
     * JUnit runs this before every test in the class, so the shared storage setup comes before
     * each print.
     */
    @Before
    public void keepStorage() {
        PrintStandInTest.sameStorage();
    }

    @Test
    public void autoFilledCableFormIsShared() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        choose(cable, R.id.btn_cable_set_internet, 0, 0);
        click(cable, R.id.btn_cable_print);
        PrintDialog print = shown(PrintDialog.class);
        // The automatic target opens the form type dialog, where the adult forms are chosen before
        // sharing.
        print.findViewById(R.id.btn_print_target_auto).performClick();
        PrintFormDialog forms = shown(PrintFormDialog.class);
        chooseFormType(forms, "성인");
        forms.findViewById(R.id.btn_dlg_ok).performClick();
        print.findViewById(R.id.btn_print_share).performClick();

        // Sharing starts a chooser. The send intent sits in its EXTRA_INTENT, and the PDF's uri
        // sits in the send intent's EXTRA_STREAM.
        Intent chooser = nextStarted(cable);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = pdfText(written((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
        // the screen capture, then the SKB internet form and the adult sign-up form filled by GuidePdfWriter
        assertTrue(text, text.startsWith("출력시간"));
        assertTrue(text, text.indexOf("skb_net.pdf") < text.indexOf("skb_join.pdf"));
        // The filled form is expected to carry today's date as year, month and day separated by
        // spaces.
        assertTrue(text, text.contains(new SimpleDateFormat("yyyy MM dd").format(new Date())));
    }

    @Test
    public void wiredFormNeedingNoPageIsLeftOut() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        choose(cable, R.id.btn_cable_set_internet, 0, 0);
        click(cable, R.id.btn_cable_print);
        PrintDialog print = shown(PrintDialog.class);
        print.findViewById(R.id.btn_print_target_auto).performClick();
        PrintFormDialog forms = shown(PrintFormDialog.class);
        chooseFormType(forms, "성인");
        forms.findViewById(R.id.btn_dlg_ok).performClick();
        // Preview starts an activity whose intent data is the written PDF's uri, which is read
        // back below.
        print.findViewById(R.id.btn_print_preview).performClick();

        // internet only: the home-phone form needs no page (no phone line), the internet form one
        String text = pdfText(written(nextStarted(cable).getData()));
        assertTrue(text, text.contains("kt_net.pdf") && !text.contains("kt_tel.pdf"));
    }
}
