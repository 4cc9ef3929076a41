/* Stand-in for the maker's server (not the real one): its seed tables, settings and placeholder files. */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Seed data read from the data folder: settings.properties and one tab-separated table per file (first line = column
 * names). Columns whose name starts with "_" are for filtering only and never sent; a cell starting with [ or { is
 * JSON and sent as it is.
 */
final class Data {

    final Path dir;
    final Properties settings = new Properties();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** the /files/... paths the data refers to: only these get a generated placeholder */
    final Set<String> knownFiles = new HashSet<>();

    Data(Path dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        for (Object v : settings.values())
            noteFile((String) v);
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = p.getFileName().toString();
                if (name.endsWith(".tsv"))
                    tables.put(name.substring(0, name.length() - 4), load(p));
            }
        }
    }

    String setting(String key) {
        return settings.getProperty(key, "");
    }

    List<Map<String, String>> table(String name) {
        List<Map<String, String>> t = tables.get(name);
        return t == null ? new ArrayList<>() : t;
    }

    private List<Map<String, String>> load(Path p) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] cells = line.split("\t", -1);
            if (head == null) {
                head = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) {
                String v = i < cells.length ? cells[i].replace("\\n", "\n") : "";
                row.put(head[i], v);
                noteFile(v);
            }
            rows.add(row);
        }
        return rows;
    }

    void noteFile(String value) {
        if (value != null && value.startsWith("/files/"))
            knownFiles.add(value);
        else if (value != null && value.startsWith("/UPLOAD/"))
            knownFiles.add(value);
    }

    /** A seed row as sent: "_" columns left out, JSON cells kept as JSON. */
    static Map<String, Object> out(Map<String, String> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (e.getKey().startsWith("_"))
                continue;
            String v = e.getValue();
            m.put(e.getKey(), v.startsWith("[") || v.startsWith("{") ? new Json.Raw(v) : v);
        }
        return m;
    }

    /** "" or a value in the comma list of the cell: a blank cell matches everything. */
    static boolean matches(String cell, String value) {
        if (cell == null || cell.isEmpty())
            return true;
        for (String c : cell.split(","))
            if (c.trim().equals(value))
                return true;
        return false;
    }

    /** A blank placeholder for a known path: a one-page PDF naming it, or a PNG/JPEG showing its name. */
    static byte[] placeholder(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf"))
            return pdf(name.replaceAll("[^A-Za-z0-9 ._-]", "_"));
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            boolean jpeg = !lower.endsWith(".png");
            BufferedImage img = new BufferedImage(360, 240, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xEE, 0xF2, 0xF7));
            g.fillRect(0, 0, 360, 240);
            g.setColor(new Color(0x33, 0x33, 0x33));
            g.drawRect(4, 4, 351, 231);
            g.drawString(name.replaceAll("[^A-Za-z0-9 ._-]", "_"), 16, 124);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, jpeg ? "jpg" : "png", out);
            return out.toByteArray();
        }
        return null;
    }

    /** A valid one-page A4 PDF with the title in Helvetica, written by hand (offsets computed). */
    private static byte[] pdf(String title) {
        String content = "BT /F1 16 Tf 56 780 Td (" + title + ") Tj ET\n";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets)
            sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
