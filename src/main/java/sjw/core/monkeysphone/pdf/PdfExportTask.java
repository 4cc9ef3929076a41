/*
 * Gathers the parts of a customer document set in parallel, joins them, and hands the result to a
 * viewer, a printer, a print dialog, a share sheet or the Drive step, chosen by outputMode. run
 * starts every part: two card dialogs, two screen captures, and downloads of fillable forms and
 * guide files. Each part stores its file in a field or map, then either sets its done flag or
 * advances its index, and calls tryFinish. tryFinish refreshes the progress text and, once every
 * flag is set and both indices have reached their list sizes, orders the files and merges them
 * with iText. When sharing with no forms, captures and guide images are shared as separate image
 * files instead of one merged PDF.
 */
package sjw.core.monkeysphone.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.Plan2;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.print.PrintDialogAct;
import sjw.core.monkeysphone.print.FilePrintAdapter;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.util.FileDownloader;
import sjw.core.monkeysphone.util.ScreenCapture;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * run() is called once on this thread; all later work happens in download callbacks, dialog
 * callbacks and main-thread posts that share the fields below.
 */
public class PdfExportTask extends Thread {

    Activity activity;

    /**
     * Picks the final action in tryFinish: 0 view, 1 print directly, 2 print dialog, 3 Drive, 4
     * share; any other value shows an error toast.
     */
    int outputMode;

    /**
     * When true, captures and guides are kept as images and shared one by one; it is set only in
     * the constructor.
     */
    boolean imageMode;

    PlanBase formData;
    TextStyle formSettings;

    /**
     * Set by mergePdfFiles to a short code when reading or writing a PDF fails; it is never reset
     * on success.
     */
    String errorCode = "";

    CardDetailDialog prepaidCardPicker;
    File prepaidCardFile;
    /**
     * Each done flag starts true when its source is null, so an absent part never holds up
     * tryFinish.
     */
    boolean prepaidCardDone;

    CardDetailDialog requestCardPicker;
    File requestDiscountCardFile;
    boolean requestCardDone;

    ViewHost terminalSpecView;
    File terminalSpecFile;
    boolean terminalSpecDone;

    ViewHost consultLogView;
    File consultLogFile;
    boolean consultLogDone;

    ArrayList<ProductItem> forms;
    /**
     * Maps the decimal form index, e.g. "2", to that form's finished PDF; it stays null when there
     * are no forms.
     */
    HashMap<String, File> formFiles;
    /**
     * -1 means there are no forms; otherwise it counts handled downloads and equals forms.size()
     * once every form is handled.
     */
    int formIndex;

    ArrayList<ProductItem> guides;
    /**
     * Keys are parsed as floats in tryFinish: "3.0" for guide 3 as a whole PDF, or "3.1" for its
     * second image copy in image mode.
     */
    HashMap<String, File> guideFiles;
    /**
     * Follows the same -1 and list-size convention as formIndex, for guides.
     */
    int guideIndex;


    /**
     * Created lazily on the main thread by updateProgress and reused for every refresh.
     */
    BasicDialog busyDialog;

    public PdfExportTask(Activity a,
                         int outputMode,
                         PlanBase f,
                         TextStyle s,
                         CardDetailDialog mPrepaidCard,
                         CardDetailDialog mDiscountCard,
                         ViewHost mTerminalSpec,
                         ViewHost mConsultLog,
                         ArrayList<ProductItem> formItems,
                         ArrayList<ProductItem> guideItems) {
        activity = a;

        this.outputMode = outputMode;


        this.imageMode = false;

        // -1 marks an empty list, which tryFinish treats as already complete.
        this.formIndex = -1;
        this.guideIndex = -1;

        this.formData = f;
        if (s == null) { s = new TextStyle(); }
        formSettings = s;

        prepaidCardPicker = mPrepaidCard;
        prepaidCardDone = mPrepaidCard == null ? true : false;

        requestCardPicker = mDiscountCard;
        requestCardDone = mDiscountCard == null ? true : false;

        terminalSpecView = mTerminalSpec;
        terminalSpecDone = mTerminalSpec == null ? true : false;

        consultLogView = mConsultLog;
        consultLogDone = mConsultLog == null ? true : false;

        forms = new ArrayList<ProductItem>();
        if (formItems != null) {
            for (ProductItem item : formItems) {
                // Items with a priority of 0 or less are dropped entirely.
                if (item.getPriority() > 0) {
                    if (item.isSelected()) {
                        // For a selected form, the priority is replaced by the number of pages it
                        // needs, which renderForm later uses as its copy count; an unselected form
                        // keeps its own priority.
                        item.setPriority(pageCountFor(f.getCarrier(), item));
                    }
                    forms.add(item);
                }
            }
        }
        // formFiles exists only when there is form work, which is how tryFinish knows whether to
        // merge forms.
        if (forms.isEmpty() == false) {
            formFiles = new HashMap<>();
            formIndex = 0;
        }

        guides = new ArrayList<ProductItem>();
        if (guideItems != null) {
            for (ProductItem item : guideItems) {
                if (item.getPriority() > 0) {
                    guides.add(item);
                }
            }
        }
        if (guides.isEmpty() == false) {
            guideFiles = new HashMap<>();
            guideIndex = 0;
        }

        // Sharing without any forms sends the images themselves instead of a merged PDF
        imageMode = ((outputMode == 4) && forms.isEmpty()) ? true : false;
    }

    // Number of pages a fillable form needs, by carrier and form name
    protected int pageCountFor(Carrier carrier, ProductItem form) {
        // PlanRules data uses the stored priority unchanged; only Plan2 data counts lines per
        // carrier and form name. Any carrier or form name not matched below falls through to the
        // stored priority.
        if (formData instanceof PlanRules) {
            return form.getPriority();

        } else if (formData instanceof Plan2) {

            Plan2 gs = (Plan2) formData;

            String formName = form.getCode();

            if (carrier == Carrier.SKT || carrier == Carrier.SKB) {
                if (formName.contains("재") && formName.contains("판매")) {
                    // One page per line of whichever kind has more; e.g. 2 internet lines and 3
                    // phone lines give 3 pages.
                    return Math.max(gs.getInternetLineCount(), gs.getPhoneLineCount());
                } else if (formName.contains("B") && formName.contains("TV") && formName.contains("가입")) {
                    int bTVCnt = 0;
                    // getTvLineCount and getTvCount both give the TV line count, so this is the
                    // TV count / 3 rounded up: 4 TVs give 2 pages.
                    if (gs.getTvLineCount() % 3 == 0) {
                        bTVCnt = gs.getTvCount() / 3;
                    } else {
                        bTVCnt = (gs.getTvCount() / 3) + 1;
                    }
                    return bTVCnt;
                } else if (formName.contains("유선") && formName.contains("가입")) {
                    // Uses the largest of the internet, TV and phone line counts.
                    return Math.max(Math.max(gs.getInternetLineCount(), gs.getTvLineCount()), gs.getPhoneLineCount());
                }
            } else if (carrier == Carrier.KT) {
                if ((formName.contains("홈") && formName.contains("상품")) ||
                        (formName.contains("유선") && formName.contains("신청"))) {
                    // For example, 1 internet line, 0 TVs and 2 phone lines give 2 pages.
                    int base = Math.max(Math.max(gs.getInternetLineCount(), gs.getTvCount()), gs.getPhoneLineCount());
                    // With no lines at all, an IoT package still needs one page; without one the
                    // result is 0, and renderForm then makes no copies.
                    if (base == 0 && gs.hasIotPackage()) {
                        base = 1;
                    }
                    return base;
                } else if (formName.contains("전화") && formName.contains("신청")) {
                    // This can be 0 when there are no phone lines.
                    return gs.getPhoneLineCount();
                }
            } else if (carrier == Carrier.LG) {
                if (formName.contains("홈") && formName.contains("서비스")) {
                    // Never fewer than 1 page, even when there are no lines.
                    return Math.max(Math.max(gs.getInternetLineCount(), gs.getPhoneLineCount()), 1);
                } else if (formName.contains("전화") && formName.contains("이동")) {
                    return gs.getPhoneLineCount();
                }
            }
        }
        return form.getPriority();
    }

    /**
     * Always posts to the main thread, since the dialog is a view; visible true rebuilds the
     * status text and shows it, false dismisses it.
     */
    private void updateProgress(final boolean visible) {
        runOnUiThread(() -> {
            if (busyDialog == null) {
                busyDialog = new BasicDialog(activity);
                busyDialog.setCancelable(false);
            }
            if (visible) {
                // Adds one line per part that exists, each marked done or in progress; parts with
                // a null source are left out.
                StringBuilder sb = new StringBuilder();
                if (prepaidCardPicker != null) {
                    sb.append("선할인카드 : " + (prepaidCardDone ? "완료" : "진행중"));
                }
                if (requestCardPicker != null) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append("청구할인카드 : " + (requestCardDone ? "완료" : "진행중"));
                }
                if (terminalSpecView != null) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append("단말기 스펙 : " + (terminalSpecDone ? "완료" : "진행중"));
                }
                if (consultLogView != null) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append("상담내역 : " + (consultLogDone ? "완료" : "진행중"));
                }
                if (forms.isEmpty() == false) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // Shows the next item as a 1-based count, so formIndex 1 of 3 reads (2/3);
                    // formIndex equal to the size reads as done.
                    sb.append("서식지 : " + (formIndex == forms.size() ? "완료" : "진행중(" + (formIndex + 1) + "/" + forms.size() + ")"));

                }
                if (guides.isEmpty() == false) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append("가이드 : " + (guideIndex == guides.size() ? "완료" : "진행중(" + (guideIndex + 1) + "/" + guides.size() + ")"));

                }
                busyDialog.setMessage(sb.toString());
                busyDialog.show();
            } else {
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Called after every part finishes; only the call that sees all parts done builds the output,
     * and earlier calls just refresh the progress text.
     */
    private void tryFinish() {

        updateProgress(true);

        boolean discountCardsDone = (prepaidCardDone && requestCardDone);

        // The completion test needs both card flags, both capture flags, and each index either at
        // -1 (no list) or equal to its list size.
        if (discountCardsDone && terminalSpecDone && consultLogDone &&
                ((formIndex == -1) || (formIndex == forms.size())) &&
                ((guideIndex == -1) || (guideIndex == guides.size()))) {

            // Final order: consult log, prepaid card, request card, terminal spec, merged forms,
            // then guides.
            ArrayList<File> targetFiles = new ArrayList<>();

            if (consultLogFile != null){
                targetFiles.add(0, consultLogFile);
            }

            if (this.prepaidCardFile != null) {
                targetFiles.add(this.prepaidCardFile);
            }

            if (this.requestDiscountCardFile != null) {
                targetFiles.add(this.requestDiscountCardFile);
            }

            if (terminalSpecFile != null) {
                targetFiles.add(terminalSpecFile);
            }

            if (formFiles != null) {
                ArrayList<File> formPaths = new ArrayList<>();
                ArrayList<Integer> formKeys = new ArrayList<>();
                Set<String> keys = formFiles.keySet();
                Iterator<String> iter = keys.iterator();
                while(iter.hasNext()) {
                    String key = iter.next();
                    // Keys are parsed back to integers so that forms sort numerically; string
                    // order would put "10" before "2".
                    formKeys.add(Integer.parseInt(key));
                }
                Collections.sort(formKeys);
                for (int i = 0; i < formKeys.size(); i++) {
                    // The key string is rebuilt from the sorted integer, so it matches the "" +
                    // index used in renderForm.
                    formPaths.add(formFiles.get(String.valueOf("" + formKeys.get(i))));
                }
                // formFiles exists only when there are forms, and imageMode requires no forms, so
                // this merge never runs in image mode.
                targetFiles.add(mergePdfFiles(formPaths, "form_merge_" + System.currentTimeMillis() + ".pdf"));
            }


            if (guideFiles != null) {
                ArrayList<File> guidePaths = new ArrayList<>();

                ArrayList<Float> guideKeys = new ArrayList<>();
                Set<String> keys = guideFiles.keySet();
                Iterator<String> iter = keys.iterator();

                while(iter.hasNext()) {
                    String key = iter.next();
                    // Float keys sort image copies within each guide, e.g. "1.0", "1.1", then
                    // "2.0".
                    guideKeys.add(Float.parseFloat(key));
                }
                Collections.sort(guideKeys);
                for (int i = 0; i < guideKeys.size(); i++) {
                    // Float.toString of a parsed key such as "3.0" or "3.1" gives back the stored
                    // string.
                    guidePaths.add(guideFiles.get(String.valueOf("" + guideKeys.get(i))));
                }

                if (imageMode) {
                    // In image mode, guide images stay separate and join the share list as they
                    // are.
                    targetFiles.addAll(guidePaths);

                } else {
                    targetFiles.add(mergePdfFiles(guidePaths, "guide_merge_" + System.currentTimeMillis() + ".pdf"));
                }
            }

            // The final merge and the intent launch run on the main thread, since starting
            // activities needs it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    updateProgress(false);

                    // Outside image mode, every part becomes one monkey_<time>.pdf before the
                    // chosen action.
                    if (imageMode == false) {
                        File outputFile = mergePdfFiles(targetFiles, "monkey_" + System.currentTimeMillis() + ".pdf");

                        switch (outputMode) {
                            case 0:
                                openPdf(outputFile);
                                return;

                            case 1:
                                // Direct printing uses PrintManager, which exists only from KitKat
                                // onward; older devices get a toast instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    printDirectly(outputFile.getAbsolutePath());
                                    return;
                                } else {
                                    runOnUiThread(() -> ToastHelper.show(activity, "Not Support."));
                                }
                                return;

                            case 2:
                                openPrintDialog(outputFile.getAbsolutePath());
                                return;

                            case 3:
                                uploadToDrive(outputFile);
                                return;

                            case 4:
                                CommonUtils.startShareChooser(activity, CommonUtils.buildSingleShareIntent(activity, outputFile));
                                return;

                            default:
                                runOnUiThread(() -> ToastHelper.show(activity, "출력 모드가 올바르지 않습니다 > " + outputMode));
                                return;
                        }

                    } else {
                        // Shares the unmerged list of capture, card and guide files in one intent.
                        Intent intent = CommonUtils.buildShareIntent(activity, targetFiles);
                        CommonUtils.startShareChooser(activity, intent);
                    }
                }
            });
        }
    }

    /**
     * Concatenates the pages of each input PDF, in list order, into one A4 document under
     * AppConfig.storageDir; each source page is imported and drawn at the origin of a new page.
     * The File for the output path is returned in every case, and failures are reported through
     * errorCode and a toast.
     */
    public File mergePdfFiles(ArrayList<File> fileArrayList, String outputFilePath) {
        File mergedPdfFile = new File(AppConfig.storageDir + "/" + outputFilePath);
        try {
            List<InputStream> pdfs = new ArrayList<>();
            for (int k = 0; k < fileArrayList.size(); k++) {
                // Opening every input first means a missing input throws before the output file is
                // created; the outer handler catches it.
                pdfs.add(new FileInputStream(fileArrayList.get(k)));
            }

            OutputStream output = new FileOutputStream(mergedPdfFile);

            Document document = new Document(PageSize.A4);
            try {
                List<PdfReader> readers = new ArrayList<>();
                for (int i = 0; i < pdfs.size(); i++) {
                    // All readers are built before the document opens, so a damaged input fails
                    // before any page is written.
                    PdfReader pdfReader = new PdfReader(pdfs.get(i));
                    readers.add(pdfReader);
                    pdfReader.getNumberOfPages();
                }
                PdfWriter writer = PdfWriter.getInstance(document, output);
                document.open();
                BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
                PdfContentByte cb = writer.getDirectContent();
                PdfImportedPage page = null;
                int pageOfCurrentReaderPDF = 0;
                for (int i = 0; i < readers.size(); i++) {
                    PdfReader pdfReader = readers.get(i);
                    pageOfCurrentReaderPDF = 0;
                    while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
                        // Calling newPage before each import gives one output page per source
                        // page.
                        document.newPage();
                        pageOfCurrentReaderPDF++;
                        // PdfReader numbers pages from 1, which is why the counter is incremented
                        // before the import.
                        page = writer.getImportedPage(pdfReader, pageOfCurrentReaderPDF);
                        cb.addTemplate(page, 0, 0);
                    }
                    fileArrayList.get(i).exists();
                }
                output.flush();

            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorCode = "AUTO_INPUT_OUTPUT_ERROR";
                runOnUiThread(() -> ToastHelper.show(activity, "파일 생성 중 문제가 발생하였습니다."));
            } catch (DocumentException e) {
                ThrowableExtension.printStackTrace(e);
                errorCode = "DOCUMENT_ERROR";
                runOnUiThread(() -> ToastHelper.show(activity, "PDF 파일 생성 중 문제가 발생하였습니다."));
            } finally {
                try {
                    // Closing the document finishes the PDF structure; the stream is closed after
                    // it.
                    if (document.isOpen()) {
                        document.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ioe) {
                    ThrowableExtension.printStackTrace(ioe);
                }
            }

        } catch (IOException e) {
            // Catches failures to open an input file or the output file.
            ThrowableExtension.printStackTrace(e);
        }

        return mergedPdfFile;
    }

    /**
     * Opens the merged PDF in an external viewer through a content URI from CommonUtils; if no
     * viewer handles it, the toast below is shown.
     */
    private void openPdf(File outputFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri outputPdfUri = CommonUtils.getFileUri(activity, outputFile);
            intent.setDataAndType(outputPdfUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

            runOnUiThread(() -> ToastHelper.show(activity, "PDF파일을 열 수 없습니다. 뷰어를 설치해 주세요."));
        }
    }

    private void uploadToDrive(File outputFile) {
        Toast.makeText(activity, "Drive", Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers a callback that keeps the first chosen file and marks the card part done, then
     * shows the dialog on the main thread. Any dialog other than prepaidCardPicker is treated as
     * the request-discount card.
     */
    private void pickFile(final CardDetailDialog target) {
        // The dialog produces images in image mode and PDFs otherwise, matching how tryFinish uses
        // them.
        target.setUploadTarget(imageMode ? ScreenCapture.CaptureMode.MODE_IMAGE : ScreenCapture.CaptureMode.MODE_PDF, files -> {

            if (target == prepaidCardPicker) {
                prepaidCardFile = files[0];
                prepaidCardDone = true;
            } else {
                requestDiscountCardFile = files[0];
                requestCardDone = true;
            }
            tryFinish();
        });

        runOnUiThread(() -> { target.show(); });
    }

    /**
     * Activates the view, waits 500 ms, captures its root view, deactivates the view again and
     * passes the captured files to callback.
     */
    private void pickImagesFor(final ViewHost target, final ScreenCapture.FilesReadyListener callback) {
        runOnUiThread(() -> {
            target.setActive(true);

            // This Handler is created inside a main-thread post, so it binds to the main looper.
            new Handler().postDelayed(() -> {
                ScreenCapture capture = new ScreenCapture(activity);
                capture.setMode(imageMode ? ScreenCapture.CaptureMode.MODE_IMAGE : ScreenCapture.CaptureMode.MODE_PDF);
                capture.setFilesReadyListener(inputFiles -> {
                    target.setActive(false);
                    if (callback != null) {
                        callback.onFilesReady(inputFiles);
                    }
                });
                capture.capture(target.getRootView(), true, null);
            }, 500);
        });
    }

    /**
     * Passes the PDF to PrintDialogAct as a file URI, with the job name as the "title" extra.
     */
    void openPrintDialog(String output) {
        String jobName = buildJobName();

        Uri pdfUri = Uri.fromFile(new File(output));
        Intent intent = new Intent(activity, PrintDialogAct.class);

        intent.setDataAndType(pdfUri, "application/pdf");
        intent.putExtra("title", jobName);
        activity.startActivity(intent);
    }

    /**
     * Sends the file straight to the system print framework on A4 paper in colour, with
     * FilePrintAdapter feeding the file.
     */
    void printDirectly(String output) {
        String jobName = buildJobName();

        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

        printManager.print(jobName, new FilePrintAdapter(activity, output, jobName), builder.build());
    }

    /**
     * The job name is an eight-digit yyyyMMdd day stamp, an underscore, then the app name from
     * resources.
     */
    private String buildJobName() {
        String jobName = (new SimpleDateFormat("yyyyMMdd")).format(new Date(System.currentTimeMillis()));
        jobName += ("_" + activity.getString(R.string.app_name));
        return jobName;
    }

    /**
     * Always posts, even when already on the main thread, so r runs later rather than inline.
     */
    private void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }


    /**
     * Downloads the form as form_<index>.pdf, makes one copy per page given by getPriority, fills
     * the selected copies with formData, and stores the result in formFiles under index. The index
     * advances and tryFinish runs whether or not the download succeeded.
     */
    private void renderForm(final int index, final ProductItem item) {
        FileDownloader fd = new FileDownloader(activity);
        fd.setFileName(("form_" + index + ".pdf"));
        // The download URL is kept in the item's description.
        fd.setUrl(item.getDescription());
        fd.setShowProgress(false);
        fd.setCallback(new FileDownloader.DownloadCallback() {
            @Override
            public void onComplete(File file) {
                if (file == null) {
                    runOnUiThread(() -> ToastHelper.show(activity, item.getCode() + " 서식지의 원본 파일을 찾을 수 없습니다."));

                } else {

                    ArrayList<File> outputFiles = new ArrayList<>();

                    // For selected forms, the priority here is the page count set by pageCountFor
                    // in the constructor.
                    for (int i = 0 ; i < item.getPriority() ; i ++) {
                        // Each copy is named from the download's base name before its first dot
                        // plus _p<i>, e.g. form_0_p1.pdf for the second copy; copyToOutputDir
                        // returns null when the copy fails.
                        File afc = copyToOutputDir(
                                file,
                                (file.getName().substring(0, file.getName().indexOf(".")) + "_p" + i + ".pdf"));

                        File targetForm = null;

                        // Unselected forms go out as blank copies.
                        if (item.isSelected()) {
                            PdfOverlay facp = null;

                            // PlanRules data fills the page through ContractFormPage; Plan2 data
                            // goes through GuidePdfWriter, which is told which copy index i it is
                            // filling.
                            if (formData instanceof PlanRules) {
                                facp = new ContractFormPage(activity, afc, (PlanRules) formData, formSettings);

                            } else if (formData instanceof Plan2) {
                                facp = new GuidePdfWriter(activity, afc, (Plan2) formData, formSettings);
                                ((GuidePdfWriter) facp).setSlot(i);
                            }
                            targetForm = facp.createEditedPdf(item.getCode(), false);

                        } else {
                            targetForm = afc;
                        }
                        outputFiles.add(targetForm);
                    }
                    if (outputFiles.size() == 1) {
                        // A failed download adds no entry but still advances formIndex, so the
                        // form is just left out of the merge; so does a form needing no page.
                        formFiles.put("" + index, outputFiles.get(0));
                    } else if (outputFiles.size() > 1) {
                        // Multiple pages are merged into one file first, so formFiles holds one
                        // entry per form.
                        formFiles.put("" + index, mergePdfFiles(outputFiles, file.getName() + "_merge_" + System.currentTimeMillis()));
                    }
                }
                formIndex++;
                tryFinish();
            }
        });
        fd.execute();
    }

    /**
     * Copies contract byte for byte into AppConfig.storageDir under fileName and returns the new
     * File. It returns null when the source is null or missing, or when the copy throws.
     */
    private File copyToOutputDir(File contract, String fileName) {

        File destFile = null;
        String destPath = AppConfig.storageDir + "/" + fileName;
        if (contract != null && contract.exists()) {
            try {
                FileInputStream fis = new FileInputStream(contract);
                FileOutputStream fos = new FileOutputStream(destPath);
                int read = -1;
                byte[] buf = new byte[1024];
                // Reads up to 1 KB at a time until read returns -1 at end of file.
                while ((read = fis.read(buf, 0, 1024)) != -1) {
                    fos.write(buf, 0, read);
                }
                fos.close();
                fis.close();
                destFile = new File(destPath);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return destFile;
    }

    /**
     * Downloads the guide image as guide_<index>.jpg and makes getPriority copies of it. In image
     * mode each copy is stored under "index.i"; otherwise the copies become one PDF stored under
     * the float key of index. Every path, including a failed download, ends by advancing
     * guideIndex and calling tryFinish.
     */
    private void renderGuide(final int index, final ProductItem item) {

        FileDownloader fd = new FileDownloader(activity);
        fd.setFileName(("guide_" + index + ".jpg"));
        fd.setUrl(item.getDescription());
        fd.setShowProgress(false);
        fd.setCallback(new FileDownloader.DownloadCallback() {
            @Override
            public void onComplete(File file) {
                if (file == null) {
                    runOnUiThread(() -> ToastHelper.show(activity, item.getCode() + " 가이드의 원본 파일을 찾을 수 없습니다."));
                    // A missing file still counts as handled, so completion is not blocked.
                    guideIndex++;
                    tryFinish();

                } else {

                    ArrayList<File> outputFiles = new ArrayList<>();
                    for (int i = 0 ; i < item.getPriority() ; i ++) {
                        File agp = copyToOutputDir(
                                file,
                                (file.getName().substring(0, file.getName().indexOf(".")) + "_p" + i + ".jpg"));

                        if (imageMode) {
                            // For example, the second copy of guide 2 is stored under "2.1".
                            guideFiles.put(("" + index + "." + i), agp);

                        } else {
                            outputFiles.add(agp);
                        }
                    }

                    // Image mode needs no conversion, so the guide counts as done at once.
                    if (imageMode) {
                        guideIndex++;
                        tryFinish();
                    } else {
                        // The PDF sits next to the download, with the extension after the last dot
                        // replaced; guide_2.jpg becomes guide_2.pdf.
                        String afn = file.getParentFile().getAbsolutePath() + "/" +
                                file.getName().substring(0, file.getName().lastIndexOf(".")) + ".pdf";
                        writeImagesToPdf(activity, outputFiles, afn, new FileDownloader.DownloadCallback() {
                            @Override
                            public void onComplete(File file) {
                                if (file != null) {
                                    // "" + Float.parseFloat("2") gives "2.0", the same string
                                    // tryFinish rebuilds from the float key.
                                    guideFiles.put(("" + Float.parseFloat("" + index)), file);
                                }
                                guideIndex++;
                                tryFinish();
                            }
                        });
                    }
                }
            }
        });
        fd.execute();
    }

    /**
     * Writes a new PDF at existingPdfOutputPath with one page per list entry, then calls callback
     * on the calling thread with the file, or with null if anything throws.
     */
    private void writeImagesToPdf(Context context, ArrayList<File> imageFileList, String existingPdfOutputPath, final FileDownloader.DownloadCallback callback) {
        OutputStream fileOutputStream = null;
        File pdfFile = null;
        try {
            Document document = new Document();
            fileOutputStream = new FileOutputStream(existingPdfOutputPath);
            PdfWriter.getInstance(document, fileOutputStream);
            document.open();
            for (int i = 0 ; i < imageFileList.size() ; i ++) {
                Image image = Image.getInstance(imageFileList.get(0).getAbsolutePath());
                boolean longSide = image.getWidth() > image.getHeight() ? true : false;
                // Images are fitted into 92% of the page in each direction; on the default A4 page
                // of 595 by 842 points that is 547.4 by 774.64.
                float rate = 0.92f;
                float imageWidth = document.getPageSize().getWidth() * rate;
                float imageHeight = document.getPageSize().getHeight() * rate;
                // Landscape images are rotated to fit the portrait page
                if (longSide) {
                    image.setRotationDegrees(90);
                    // Rotated images are fitted with the bounds swapped, so the long side lies
                    // along the page height.
                    image.scaleToFit(imageHeight, imageWidth);
                } else {
                    image.scaleToFit(imageWidth, imageHeight);
                }
                // Centres the image on the page using its scaled size.
                image.setAbsolutePosition((document.getPageSize().getWidth() - image.getScaledWidth()) / 2, (document.getPageSize().getHeight() - image.getScaledHeight()) / 2);
                document.add(image);
                // Starts a new page after each image.
                document.newPage();
            }

            document.close();
            pdfFile = new File(existingPdfOutputPath);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (callback != null) {
            callback.onComplete(pdfFile);
        }
    }

    /**
     * Starts every part without waiting: card dialogs on their own threads, captures through
     * main-thread posts, and forms and guides each on one thread that issues all their downloads.
     * The last part to finish triggers the output through tryFinish.
     */
    @Override
    public void run() {

        // Shows the progress dialog, with every part in progress, before any work starts.
        updateProgress(true);

        if (prepaidCardPicker != null) {
            new Thread(() -> pickFile(prepaidCardPicker)).start();
        }

        if (requestCardPicker != null) {
            new Thread(() -> pickFile(requestCardPicker)).start();
        }

        if (terminalSpecView != null) {
            pickImagesFor(terminalSpecView, inputFiles -> {
                // Only the first captured file is kept.
                terminalSpecFile = inputFiles[0];
                terminalSpecDone = true;
                tryFinish();
            });
        }

        if (consultLogView != null) {
            pickImagesFor(consultLogView, inputFiles -> {
                consultLogFile = inputFiles[0];
                consultLogDone = true;
                tryFinish();
            });
        }

        if (forms.isEmpty() == false) {
            new Thread(() -> {
                // Downloads are started in index order; tryFinish sorts by key, so the final order
                // follows the index rather than the order in which downloads complete.
                for (int i = 0 ; i < forms.size() ; i ++) {
                    renderForm(i, forms.get(i));
                }
            }).start();
        }

        if (guides.isEmpty() == false) {
            new Thread(() -> {
                for (int i = 0 ; i < guides.size() ; i ++) {
                    renderGuide(i, guides.get(i));
                }
            }).start();
        }
    }

}
