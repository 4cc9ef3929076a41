/*
 * Stamps text and check marks over every page of an existing PDF and writes the result as a new
 * file. A subclass supplies drawPage, which createEditedPdf calls once per copied page with that
 * page's content layer. It then uses drawText, drawTextSized, drawCheckMark and drawParagraph,
 * which size and shift output from the TextStyle font face and size. The font is a bundled asset
 * that the constructor copies into private app storage, because BaseFont.createFont needs a file
 * path.
 */
package sjw.core.monkeysphone.pdf;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.TextStyle.FontFace;
import sjw.core.monkeysphone.model.TextStyle.FontSize;

public abstract class PdfOverlay {

	Context context;
	File sourceFile;
	TextStyle settings;
	String fontPath;
	/**
	 * Extra points added to the caller's size. Along with offsetY, it is written by the drawing
	 * methods and kept between calls, so a later call starts from what an earlier one set. No
	 * method here assigns offsetX.
	 */
	int fontSize;
	int offsetX;
	int offsetY;

	public PdfOverlay(Context c, File f, TextStyle s) {
		context = c;
		settings = s;
		sourceFile = f;
		// A null style falls back to the GOTHIC font file here.
		fontPath = copyFontAsset(context, s == null ? FontFace.GOTHIC : s.getFont());
	}

	/**
	 * Copies the asset named by the font face into the app's private "dex" directory and returns
	 * the absolute path. It overwrites the file on each call. Errors are only logged, and the path
	 * is returned either way.
	 */
	public static String copyFontAsset(Context context, FontFace fontFace) {

		if (fontFace == null)
			fontFace = FontFace.GOTHIC;
		String fileName = fontFace.getFileName();

		String cacheFileName = "dex";

		final File dir = context.getDir(cacheFileName, Context.MODE_PRIVATE);

		File file = new File(dir, fileName);

		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(context.getAssets().open(fileName));
			OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
			int len;

			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, so the loop stops there; a zero-length read would
			// also stop it.
			while ((len = bis.read(buf, 0, buf.length)) > 0) {
				os.write(buf, 0, len);
			}
			os.close();
			bis.close();
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}

		return file.getAbsolutePath();
	}

	public File createEditedPdf(String overlayText, boolean isUserName) {

		// For example, "form.pdf" becomes "form_edit.pdf" under AppConfig.storageDir.
		String editedPath = AppConfig.storageDir + "/" + sourceFile.getName().replace(".pdf", "_edit.pdf");
		File newFile = new File(editedPath);

		Document document = new Document(PageSize.A4);
		OutputStream os = null;
		try {
			PdfReader reader = new PdfReader(new FileInputStream(sourceFile));
			os = new FileOutputStream(newFile);
			PdfWriter writer = PdfWriter.getInstance(document, os);
			document.open();

			ArrayList<PdfContentByte> contentByteList = new ArrayList<PdfContentByte>();
			ArrayList<PdfImportedPage> importedPageList = new ArrayList<PdfImportedPage>();
			// PdfReader pages are numbered from 1, so the pre-increment inside getImportedPage
			// turns indices 0..n-1 into pages 1..n.
			for (int pageNumber = 0; pageNumber < reader.getNumberOfPages();) {
				contentByteList.add(writer.getDirectContent());
				importedPageList.add(writer.getImportedPage(reader, ++pageNumber));
			}

			for (int pageNumber = 0; pageNumber < contentByteList.size(); pageNumber++) {
				document.newPage();
				PdfContentByte contentPage = contentByteList.get(pageNumber);
				PdfTemplate template = importedPageList.get(pageNumber);
				// The source page is drawn first at the origin, so drawPage output lands on top of
				// it. drawPage receives the zero-based index.
				contentPage.addTemplate(template, 0, 0);

				drawPage(overlayText, contentPage, pageNumber);
			}
			os.flush();
			document.close();
			os.close();

		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (DocumentException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (document.isOpen())
				document.close();
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
		}

		// This runs after the try block whatever its outcome, so the source is deleted whenever
		// isUserName is true.
		if (sourceFile.exists() && isUserName)
			sourceFile.delete();

		return newFile;
	}

	public abstract void drawPage(String text, PdfContentByte cb, int page) throws DocumentException, IOException;

	protected void drawCheckMark(PdfContentByte cb, int x, int y) throws DocumentException, IOException {
		// For GOTHIC SMALL, and for sizes not matched, fontSize is left unchanged. GOTHIC BIG sets
		// it to 2, giving 17 pt. FREE BIG gives 5+5=10, so 25 pt with the mark moved 5 down.
		switch (settings.getFont()) {
		case GOTHIC:
			switch (settings.getSize()) {
			default:
			case SMALL:
				break;

			case BIG:
				fontSize = 2;
				break;
			}
			break;

		case FREE:
			fontSize = 5;
			switch (settings.getSize()) {
			default:
				break;

			case SMALL:
				offsetY = -5;
				break;

			case BIG:
				fontSize += 5;
				offsetY = -5;
				break;
			}
			break;
		}

		BaseFont bf = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, true);
		cb.saveState();
		cb.beginText();
		cb.setFontAndSize(bf, fontSize + 15);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "V", x + offsetX, y + offsetY, 0);
		cb.endText();
		cb.restoreState();
	}

	/**
	 * Draws at 10 pt plus the style increment.
	 */
	protected void drawText(PdfContentByte cb, String text, int x, int y) throws DocumentException, IOException {
		drawTextSized(cb, text, x, y, 10, PdfContentByte.ALIGN_LEFT);
	}

	protected void drawTextSized(PdfContentByte cb, String text, int x, int y, float fontSize, int align)
			throws DocumentException, IOException {
		// The size parameter shadows the field, so the final size is parameter plus this.fontSize.
		// Example: FREE BIG sets this.fontSize to 3+2=5 and offsetY to -2, so drawText draws at 15
		// pt, 2 units lower.
		switch (settings.getFont()) {
		case GOTHIC:
			switch (settings.getSize()) {
			default:
			case SMALL:
				break;

			case BIG:
				this.fontSize = 2;
				break;
			}
			break;

		case FREE:
			this.fontSize = 3;
			switch (settings.getSize()) {
			default:
				break;

			case SMALL:
				offsetY = -1;
				break;

			case BIG:
				this.fontSize += 2;
				offsetY = -2;
				break;
			}
			break;
		}

		BaseFont bf = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, true);
		cb.saveState();
		cb.beginText();
		cb.setFontAndSize(bf, fontSize + this.fontSize);
		cb.showTextAligned(align, text, x + offsetX, y + offsetY, 0);
		cb.endText();
		cb.restoreState();
	}

	protected void drawParagraph(PdfContentByte cb, String text, int left, int right, int top, int bottom,
			float fontSize, int halign) throws DocumentException, IOException {
		// Defaults to top alignment and black.
		drawParagraph(cb, text, left, right, top, bottom, fontSize, halign, 4, BaseColor.BLACK);
	}

	protected void drawParagraph(PdfContentByte cb, String text, int left, int right, int top, int bottom,
			float fontSize, int halign, int valign) throws DocumentException, IOException {
		drawParagraph(cb, text, left, right, top, bottom, fontSize, halign, valign, BaseColor.BLACK);
	}

	protected void drawParagraph(PdfContentByte cb, String text, int left, int right, int top, int bottom,
			float fontSize, int halign, int valign, BaseColor color) throws DocumentException, IOException {
		int topPadding = 0;
		int textSize = 0;

		// valign 4 is top alignment: larger text moves the bottom edge down
		if (settings.getFont() == FontFace.GOTHIC) {
			if (settings.getSize() == FontSize.BIG) {
				if (valign == 4)
					bottom = bottom - 10;
				textSize = 2;
				topPadding = 0;
			} else {
				textSize = 0;
				topPadding = 0;
			}
		} else if (settings.getFont() == FontFace.FREE) {
			if (settings.getSize() == FontSize.SMALL) {
				if (valign == 4)
					bottom = bottom - 7;
				textSize = 5;
				topPadding = 2;
			} else if (settings.getSize() == FontSize.BIG) {
				if (valign == 4)
					bottom = bottom - 10;
				textSize = 7;
				topPadding = 5;
			} else {
				textSize = 5;
				topPadding = 0;
			}
		}

		// ax and ay are the column's left and right x edges, and az is its top raised by
		// topPadding.
		int ax = left + 0;
		int ay = right + 0;
		int az = top + topPadding;

		BaseFont bf = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, true);
		Font font = new Font(bf, fontSize + textSize);
		font.setColor(color);
		Chunk chunk = new Chunk(text, font);

		Phrase p = new Phrase(chunk);
		ColumnText ct = new ColumnText(cb);

		// The text goes in a single full-width cell so that the cell's vertical alignment and
		// fixed height can place it in the box.
		PdfPTable table = new PdfPTable(1);
		int[] widths = new int[] { 1 };
		table.setWidths(widths);
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPadding(0);
		cell.setHorizontalAlignment(halign);
		cell.setVerticalAlignment(valign);
		// Example: top 500, bottom 480, FREE BIG with valign 4 makes bottom 470 and az 505, so the
		// cell is 35 high and the font is fontSize+7.
		cell.setFixedHeight(az - bottom);
		// Leading is a multiple of the font size: 1.2 for GOTHIC and 0.9 for other faces.
		cell.setLeading(0f, settings.getFont() == FontFace.GOTHIC ? 1.2f : 0.9f);
		table.addCell(cell);

		// Must complete row otherwise incomplets entries are not added.
		table.completeRow();

		// The arguments are lower-left x, lower-left y, upper-right x and upper-right y, so the
		// column uses the adjusted bottom.
		ct.setSimpleColumn(ax, bottom, ay, az);
		ct.addElement(table);
		ct.go();
	}
}
