package sjw.core.monkeysphone.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FilePrintAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printJobGetsThePdfUnchangedWithAllPages() throws Exception {
        File pdf = folder.newFile("form.pdf");
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        Files.write(pdf.toPath(), content);
        File printed = folder.newFile("printed.pdf");

        final PageRange[][] written = new PageRange[1][];
        FilePrintAdapter adapter = new FilePrintAdapter(RuntimeEnvironment.getApplication(), pdf.getAbsolutePath(), "job");
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE);
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                written[0] = pages;
            }
        });

        assertArrayEquals(content, Files.readAllBytes(printed.toPath()));
        assertEquals(PageRange.ALL_PAGES, written[0][0]);
    }
}
