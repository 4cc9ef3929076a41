package sjw.core.monkeysphone.print;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintJob;
import android.print.PrintManager;

/**
 * Prints the PDF it is started with (data Uri, "title" extra as the job name) through the system
 * print dialog, and closes once the print flow is over.
 */
public class PrintDialogAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri document = getIntent().getData();
        String title = getIntent().getStringExtra("title");

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The print job belongs to this activity, so it finishes only when the adapter is done;
        // without a print service no job starts and it closes at once.
        PrintJob job = printManager.print(title, new FilePrintAdapter(this, document.getPath(), title) {
            @Override
            public void onFinish() {
                super.onFinish();
                finish();
            }
        }, null);
        if (job == null) {
            finish();
        }
    }
}
