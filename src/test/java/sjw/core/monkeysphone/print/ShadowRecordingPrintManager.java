package sjw.core.monkeysphone.print;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Robolectric has no print service: this keeps the last job handed to PrintManager so a test can print it. */
@Implements(PrintManager.class)
public class ShadowRecordingPrintManager {
    /**
     * Static, so a recorded job outlives the test unless reset clears it.
     */
    public static String jobName;
    public static PrintDocumentAdapter adapter;
    public static PrintAttributes attributes;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        attributes = printAttributes;
        // No PrintJob exists here. A caller that uses the returned job gets null.
        return null;
    }

    /**
     * Clears the recorded job so one test's print does not leak into the next.
     */
    @Resetter
    public static void reset() {
        jobName = null;
        adapter = null;
        attributes = null;
    }
}
