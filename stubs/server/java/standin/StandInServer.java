/* Stand-in for the maker's server (not the real one): answers the app's endpoints from seed data and what the app stores. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server the app talks to (R.string.domain = http://127.0.0.1:18080, each url_NAME = /NAME), on the JDK's
 * HttpServer. Requests are POST forms (GET works too); replies are JSON computed from the request, the seed tables in
 * the data folder and what the app stored (members, consultations, macros, favourites, coupons... kept in memory,
 * uploads in a temporary folder). Files: GET or POST /files/... (and /UPLOAD/...).
 * <p>
 * Start: {@code java -cp target/test-classes standin.StandInServer [port] [dataDir]} (or -Dstandin.port,
 * -Dstandin.data); defaults 18080 and stubs/server/data. In a test: {@code StandInServer.start(18080)} ... {@code stop()}.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final Data data;
    private final Path uploads;

    // stored by the app (in memory)
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> consults = new LinkedHashMap<>(); // key: prefix + idx
    private final Map<String, Map<String, String>> macros = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> customPlans = new LinkedHashMap<>(); // priced by /customize, by fee_idx
    private final Map<String, Map<String, String>> printConfigs = new LinkedHashMap<>();
    private final List<Map<String, String>> coupons = new ArrayList<>();
    private final LinkedHashSet<String> favourites = new LinkedHashSet<>(); // m_idx|serviceType|productIdx
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private int nextId = 1;

    private StandInServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = new Data(dataDir);
        uploads = Files.createTempDirectory("standin-files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("standin.data", "stubs/server/data")));
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        StandInServer s = new StandInServer(port, dataDir);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        Path dir = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.data", "stubs/server/data"));
        StandInServer s = start(port, dir);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + " (data " + dir.toAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/UPLOAD/")) {
                ex.getRequestBody().close();
                serveFile(ex, path);
                return;
            }
            Form f = Form.read(ex, uploads);
            String body;
            synchronized (this) {
                body = route(ex, path, f);
            }
            if (body == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                // file paths go out as full addresses: most parsers use image and form URLs as they come
                body = body.replace("\"/files/", "\"" + domain(ex) + "/files/").replace("\"/UPLOAD/", "\"" + domain(ex) + "/UPLOAD/");
                send(ex, 200, (body.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8",
                        body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String route(HttpExchange ex, String path, Form f) {
        String mode = f.get("MODE");
        switch (path) {
            case "/version": return version(f);
            case "/appinfo_url": return appInfo(ex, mode);
            case "/pay_login": return payPage(f);
            case "/payinfo_new": case "/deposit": case "/deposit_coupon": return payInfo(ex, mode, f);
            case "/login": return login(mode, f);
            case "/login_code": return loginCode(mode, f);
            case "/member": return member(mode, f);
            case "/register": return register(f);
            case "/terms": return Json.write(Json.obj("s_site_terms", data.setting("terms"), "s_site_personal", data.setting("personal")));
            case "/preview": return Json.write(Json.obj("pv_compare", data.setting("pv_compare"), "pv_phone", data.setting("pv_phone"),
                    "pv_cable", data.setting("pv_cable"), "pv_search", data.setting("pv_search")));
            case "/contact": return contact(f);
            case "/main_word": return Json.write(Json.obj("result", "Y", "message", "", "word", data.setting("word")));
            case "/notice": return notice(mode);
            case "/coupon": return coupon(mode, f);
            case "/more": return more(mode, f, f.get("TYPE"));
            case "/more_print": return more(mode, f, "PRINT");
            case "/macro": return macro(mode, f);
            case "/favorite": return favourite(mode, f);
            case "/phone_spec": return phoneSpec(mode, f);
            case "/yogum": return "YOGUM_SANGDAM".equals(mode) ? planView(f.get("ETONG"), f.get("SUB_ETONG"), f.get("IDX"))
                    : planList(f.get("ETONG"), f.get("SUB_ETONG"), f.get("GROUP"), f.get("FIND_DATA"), "");
            case "/yogum_group": return planGroups(f.get("ETONG"), f.get("SUB_ETONG"));
            case "/customize": return customize(f);
            case "/search": return search(f);
            case "/search_yogum": return searchPlans(f.get("TYPE"));
            case "/bugamonth": return bugaMonth(mode, f);
            case "/cost": return cost(f);
            case "/promotion_phone": return promotion("PHONE", f);
            case "/promotion_cable": return promotion("CABLE", f);
            case "/card": return card(mode, f);
            case "/image": return image(mode, f);
            case "/image_gongsi": return image("GONGSI", f);
            case "/image_gulhab": return image("GULHAB", f);
            case "/document": return image("DOCUMENT", f);
            case "/form_preview": return formPreview(f);
            case "/main_popup": return "popup".equals(mode) ? popup() : image(mode, f);
            case "/cable": return cable(mode, f);
            case "/save_phone": return consult("ds", mode, f);
            case "/save_cable": return consult("cb", mode, f);
            case "/form": return forms("PHONE", mode, f);
            case "/form_cable": return forms("CABLE", mode, f);
            case "/print_config": return printConfig(mode, f);
            case "/transmission_guide": return list(data.table("guides"), r -> true, "등록된 전송 가이드가 없습니다.");
            case "/bugaservice": return buga(mode, f);
            case "/insurance": return insurance(mode, f);
            default:
                if (path.startsWith("/phone_"))
                    return phone(carrierOfPath(path), mode, f);
                return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String ok(String message) {
        return Json.result("Y", message);
    }

    private static String no(String message) {
        return Json.result("N", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private static String domain(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
    }

    interface Filter {
        boolean test(Map<String, String> row);
    }

    private static List<Object> rows(List<Map<String, String>> table, Filter filter) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : table)
            if (filter.test(r))
                out.add(Data.out(r));
        return out;
    }

    /** {LIST:[rows]} or, when nothing matches, {result:N, message} (parsers read an error from a reply without LIST). */
    private static String list(List<Map<String, String>> table, Filter filter, String emptyMessage) {
        List<Object> out = rows(table, filter);
        return out.isEmpty() ? no(emptyMessage) : Json.write(Json.obj("result", "Y", "LIST", out));
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        for (Map<String, String> r : table)
            if (r.get(key) != null && r.get(key).equals(value))
                return r;
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void serveFileBytes(HttpExchange ex, byte[] bytes, String path) throws IOException {
        String lower = path.toLowerCase();
        String type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.contains(".."))
            throw new IOException("bad path");
        Path file = path.startsWith("/files/upload/") ? uploads.resolve(path.substring("/files/upload/".length()))
                : data.dir.resolve(path.substring(1));
        if (Files.isRegularFile(file)) {
            serveFileBytes(ex, Files.readAllBytes(file), path);
            return;
        }
        for (Map<String, String> c : data.table("cards"))
            if (c.get("ca_onlineUrl").equals(path)) { // a card's online join page: the card company's sign-up is not here
                send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + c.get("ca_title")
                        + " 온라인 가입</title></head><body><h1>" + c.get("ca_title") + "</h1><p>" + c.get("ca_benefit")
                        + "</p><p>온라인 가입은 카드사에서 진행됩니다. 문의 " + c.get("ca_tel") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        byte[] generated = data.knownFiles.contains(path) ? Data.placeholder(path) : null;
        if (generated != null)
            serveFileBytes(ex, generated, path);
        else
            send(ex, 404, "text/plain; charset=UTF-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ------------------------------------------------------------------ version, payment (billing stand-in: unpaid)

    /** "Y" when the version sent is at least the current one (dotted numbers compared part by part). */
    private String version(Form f) {
        String current = data.setting("version");
        String[] a = f.get("VERSION").split("\\."), b = current.split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(a.length, b.length) && cmp == 0; i++)
            cmp = Integer.compare(i < a.length ? num(a[i]) : 0, i < b.length ? num(b[i]) : 0);
        return Json.write(Json.obj("result", cmp >= 0 ? "Y" : "N",
                "message", cmp >= 0 ? "" : "새 버전(" + current + ")이 있습니다. 업데이트해 주세요.", "NOW_VERSION", current));
    }

    private String appInfo(HttpExchange ex, String mode) {
        if ("UPDATE".equals(mode))
            return ok(data.setting("store_url"));
        if ("PAY".equals(mode)) // the pay page logs the member in: the app adds its id when the address asks for it
            return ok(domain(ex) + "/pay_login?autoLogin=Y");
        return no("알 수 없는 요청입니다.");
    }

    private String payPage(Form f) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>결제</title></head><body>"
                + "<p>결제 서비스가 연결되어 있지 않습니다. 결제는 처리되지 않으며 이용권은 미결제 상태입니다.</p>"
                + (f.get("id").isEmpty() ? "" : "<p>" + f.get("id").replace("<", "&lt;") + "</p>") + "</body></html>";
    }

    private String payInfo(HttpExchange ex, String mode, Form f) {
        if ("URL_VIEW".equals(mode))
            return Json.write(Json.obj("result", "Y", "message", "", "URL", domain(ex) + "/pay_login"));
        if ("PAY_CHECK".equals(mode))
            return members.containsKey(f.get("m_idx")) ? no("결제 내역이 없습니다. (미결제)") : no("회원 정보가 없습니다.");
        return no("결제 서비스가 연결되어 있지 않습니다.");
    }

    // ------------------------------------------------------------------ members

    private Map<String, String> memberById(String id) {
        for (Map<String, String> m : members.values())
            if (m.get("m_id").equalsIgnoreCase(id))
                return m;
        return null;
    }

    private static final String OTHER_DEVICE = "다른 기기에서 사용 중인 계정입니다.\n기존 기기에서 로그아웃하시거나 단말기 이동 코드를 입력해 주세요.";

    private String login(String mode, Form f) {
        if ("LOGOUT".equals(mode)) {
            Map<String, String> m = members.get(f.get("m_idx"));
            if (m == null)
                return no("회원 정보가 없습니다.");
            m.put("UNIQ", "");
            return ok("로그아웃되었습니다.");
        }
        Map<String, String> m = memberById(f.get("m_id"));
        if (m == null)
            return no("등록되지 않은 아이디입니다.");
        if (!m.get("m_pass").equals(f.get("m_pass")))
            return no("비밀번호가 일치하지 않습니다.");
        String uniq = f.get("UNIQ");
        boolean otherDevice = !m.get("UNIQ").isEmpty() && !uniq.isEmpty() && !m.get("UNIQ").equals(uniq);
        // a new device may log in once the old device's move code was entered (the app then sets m_logincode "")
        if (otherDevice && ("CHECK".equals(mode) || !m.get("m_logincode").isEmpty()))
            return no(OTHER_DEVICE);
        if ("CHECK".equals(mode))
            return ok("");
        if (!uniq.isEmpty())
            m.put("UNIQ", uniq);
        if (otherDevice)
            m.put("m_logincode", "-");
        m.put("m_model", f.get("m_model").isEmpty() ? m.get("m_model") : f.get("m_model"));
        m.put("m_regi", f.get("REGI"));
        m.put("m_version", f.get("m_version"));
        return Json.write(Json.obj("result", "Y", "message", "로그인되었습니다.", "m_idx", m.get("m_idx"), "temp_is", m.get("temp_is")));
    }

    private String loginCode(String mode, Form f) {
        Map<String, String> m = members.get(f.get("m_idx"));
        if (m == null)
            return no("회원 정보가 없습니다.");
        if ("VIEW".equals(mode))
            return Json.write(Json.obj("result", "Y", "message", "", "m_logincode", m.get("m_logincode")));
        if ("MODIFY".equals(mode)) {
            m.put("m_logincode", f.get("m_logincode"));
            return ok("변경되었습니다.");
        }
        return no("알 수 없는 요청입니다.");
    }

    private static String mask(String id) {
        int at = id.indexOf('@');
        String name = at < 0 ? id : id.substring(0, at);
        String keep = name.substring(0, Math.min(3, name.length()));
        return keep + "*".repeat(Math.max(0, name.length() - keep.length())) + (at < 0 ? "" : id.substring(at));
    }

    private String member(String mode, Form f) {
        switch (mode) {
            case "ID_CHECK":
                if (f.get("m_id").isEmpty())
                    return no("아이디를 입력해 주세요.");
                return memberById(f.get("m_id")) == null ? ok("사용 가능한 아이디입니다.") : no("이미 사용 중인 아이디입니다.");
            case "JOIN": {
                if (f.get("m_id").isEmpty() || f.get("m_pass").isEmpty())
                    return no("아이디와 비밀번호를 입력해 주세요.");
                if (memberById(f.get("m_id")) != null)
                    return no("이미 사용 중인 아이디입니다.");
                Map<String, String> m = new LinkedHashMap<>();
                String idx = newId();
                m.put("m_idx", idx);
                for (Map.Entry<String, String> e : f.params.entrySet())
                    if (e.getKey().startsWith("m_"))
                        m.put(e.getKey(), e.getValue());
                m.put("m_idx", idx);
                m.put("UNIQ", f.get("UNIQ"));
                m.put("m_regi", f.get("REGI"));
                m.put("m_logincode", "-");
                m.put("temp_is", "N");
                m.putIfAbsent("m_model", "");
                m.put("m_regdate", now());
                members.put(idx, m);
                // welcome coupons of the seed: blank _m_id = every new member, else the member with that id
                for (Map<String, String> c : data.table("coupons"))
                    if (Data.matches(c.get("_m_id"), m.get("m_id"))) {
                        Map<String, String> copy = new LinkedHashMap<>(c);
                        copy.remove("_m_id");
                        copy.put("c_seq", newId());
                        String head = c.get("c_number");
                        copy.put("c_number", head + String.format("%0" + (16 - head.length()) + "d", Integer.parseInt(idx)));
                        copy.put("_m_idx", idx);
                        coupons.add(copy);
                    }
                return Json.write(Json.obj("result", "Y", "message", "가입되었습니다.", "m_idx", idx));
            }
            case "ID_SEARCH": {
                List<String> ids = new ArrayList<>();
                for (Map<String, String> m : members.values())
                    if (!f.get("m_hp").isEmpty() && digits(m.get("m_hp")).equals(digits(f.get("m_hp"))))
                        ids.add(mask(m.get("m_id")));
                return ids.isEmpty() ? no("일치하는 회원 정보가 없습니다.") : ok("가입하신 아이디는\n" + String.join("\n", ids) + "\n입니다.");
            }
            case "PASSWORD_SEARCH": {
                Map<String, String> m = memberById(f.get("m_id"));
                if (m == null || !digits(m.get("m_hp")).equals(digits(f.get("m_hp"))))
                    return no("일치하는 회원 정보가 없습니다.");
                // the app sends passwords as hex SHA-256 (encrypted=Y); the temporary one is said here, as no mail is sent
                String temp = Long.toString(new java.security.SecureRandom().nextLong() & 0xffffffffffL, 36);
                m.put("m_pass", sha256(temp));
                m.put("temp_is", "Y");
                return ok("임시 비밀번호는 " + temp + " 입니다.\n로그인 후 비밀번호를 변경해 주세요.");
            }
            case "GET_MEMBER_INFO": {
                Map<String, String> m = memberById(f.get("m_id"));
                if (m == null)
                    return no("회원 정보가 없습니다.");
                return Json.write(Json.obj("result", "Y", "message", "", "m_idx", m.get("m_idx"), "m_name", m.get("m_name"),
                        "m_hp", m.get("m_hp"), "m_model", m.get("m_model")));
            }
            default:
                break;
        }
        Map<String, String> m = members.get(f.any("m_idx", "f_m_idx"));
        if ("MEMBER_VIEW".equals(mode))
            m = members.get(f.any("f_m_idx", "m_idx"));
        if (m == null)
            return no("회원 정보가 없습니다.");
        switch (mode) {
            case "MEMBER_VIEW": {
                Map<String, Object> o = Json.obj("result", "Y", "message", "", "m_idx", m.get("m_idx"), "m_id", m.get("m_id"),
                        "m_name", m.get("m_name"), "m_hp", m.get("m_hp"), "m_email", m.get("m_email"), "m_model", m.get("m_model"));
                for (int i = 1; i <= 10; i++) {
                    o.put("m_seller" + i, m.getOrDefault("m_seller" + i, ""));
                    o.put("m_seller" + i + "_hp", m.getOrDefault("m_seller" + i + "_hp", ""));
                }
                return Json.write(o);
            }
            case "MEMBER_UPDATE":
                if (!m.get("m_pass").equals(f.get("m_pass")))
                    return no("비밀번호가 일치하지 않습니다.");
                for (Map.Entry<String, String> e : f.params.entrySet())
                    if ((e.getKey().startsWith("m_seller") || e.getKey().equals("m_name") || e.getKey().equals("m_hp")
                            || e.getKey().equals("m_email")))
                        m.put(e.getKey(), e.getValue());
                return ok("회원 정보가 변경되었습니다.");
            case "PASSWORD_UPDATE":
                if (f.get("m_pass").isEmpty())
                    return no("비밀번호를 입력해 주세요.");
                m.put("m_pass", f.get("m_pass"));
                m.put("temp_is", "N");
                return ok("비밀번호가 변경되었습니다.");
            case "PASSWORD_CHECK":
                return m.get("m_pass").equals(f.get("m_pass")) ? ok("") : no("비밀번호가 일치하지 않습니다.");
            case "MEMBER_LEAVE":
                if (!m.get("m_pass").equals(f.get("m_pass")))
                    return no("비밀번호가 일치하지 않습니다.");
                members.remove(m.get("m_idx"));
                return ok("탈퇴 처리되었습니다.");
            case "UPDATE_REGI":
                m.put("m_regi", f.get("m_regi"));
                return ok("");
            case "UNIQ_UPDATE":
                m.put("m_uniq", f.get("m_uniq"));
                m.put("spec_uniq", f.get("spec_uniq"));
                return ok("");
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private String register(Form f) {
        if (f.get("UNIQ").isEmpty())
            return no("기기 정보가 없습니다.");
        tokens.put(f.get("UNIQ"), f.get("REGINUM"));
        return ok("등록되었습니다.");
    }

    private String contact(Form f) {
        if (f.get("cs_content").trim().isEmpty())
            return no("문의 내용을 입력해 주세요.");
        Map<String, String> c = new LinkedHashMap<>();
        c.put("m_idx", f.get("m_idx"));
        c.put("cs_tel", f.get("cs_tel"));
        c.put("cs_content", f.get("cs_content"));
        c.put("cs_regdate", now());
        contacts.add(c);
        return ok("문의가 접수되었습니다.");
    }

    // ------------------------------------------------------------------ notices, coupons, more, macros, favourites

    private String notice(String mode) {
        String kind = "simple_notice".equals(mode) ? "list" : mode;
        String key = "phone_notice".equals(mode) ? "np_content" : "cable_notice".equals(mode) ? "nc_content" : null;
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : data.table("notices")) {
            if (!r.get("_kind").equals(kind))
                continue;
            if (key != null)
                out.add(Json.obj(key, r.get("content")));
            else
                out.add(Json.obj("no_title", r.get("title"), "no_content", r.get("content"), "no_content2", r.get("content2"),
                        "no_img", r.get("img"), "no_regdate", r.get("regdate")));
        }
        return out.isEmpty() ? no("등록된 공지가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
    }

    private static boolean expired(Map<String, String> c) {
        return c.get("c_expire_date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    private Map<String, String> couponByNumber(String number) {
        for (Map<String, String> c : coupons)
            if (c.get("c_number").equals(number))
                return c;
        return null;
    }

    private String coupon(String mode, Form f) {
        if ("COUPON_NOTICE".equals(mode)) {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> r : data.table("notices"))
                if (r.get("_kind").equals("coupon"))
                    out.add(Json.obj("np_content", r.get("content")));
            return out.isEmpty() ? no("등록된 안내가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
        }
        if ("COUPON_PAY".equals(mode))
            return no("결제 서비스가 연결되어 있지 않습니다.");
        String idx = f.get("m_idx");
        if (!members.containsKey(idx))
            return no("회원 정보가 없습니다.");
        switch (mode) {
            case "COUPON_LIST": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> c : coupons)
                    if (c.get("_m_idx").equals(idx))
                        out.add(Data.out(c));
                return Json.write(Json.obj("result", "Y", "LIST", out));
            }
            case "COUPON_ARR_USE": {
                List<Object> success = new ArrayList<>(), fail = new ArrayList<>();
                Matcher mt = Pattern.compile("\"([^\"]*)\"").matcher(f.get("c_num_arr"));
                while (mt.find()) {
                    String number = mt.group(1);
                    Map<String, String> c = couponByNumber(number);
                    // a coupon is used by its owner, or by anyone once its owner gifted it ("G")
                    if (c == null || (!c.get("_m_idx").equals(idx) && !"G".equals(c.get("c_use"))))
                        fail.add(number + "|존재하지 않는 쿠폰입니다.");
                    else if ("Y".equals(c.get("c_use")))
                        fail.add(number + "|이미 사용된 쿠폰입니다.");
                    else if (expired(c))
                        fail.add(number + "|기간이 만료된 쿠폰입니다.");
                    else if ("G".equals(c.get("c_use")) && c.get("_m_idx").equals(idx))
                        fail.add(number + "|이관 처리된 쿠폰입니다.");
                    else {
                        c.put("c_use", "Y");
                        c.put("_m_idx", idx);
                        success.add(number);
                    }
                }
                return Json.write(Json.obj("success", success, "fail", fail));
            }
            case "COUPON_GIFT": case "COUPON_DELETE": {
                Map<String, String> c = couponByNumber(f.get("c_num"));
                if (c == null || !c.get("_m_idx").equals(idx))
                    return no("존재하지 않는 쿠폰입니다.");
                if ("COUPON_GIFT".equals(mode)) {
                    if (!"N".equals(c.get("c_use")) || expired(c))
                        return no("사용 가능한 쿠폰만 이관할 수 있습니다.");
                    c.put("c_use", "G");
                    return ok("쿠폰이 이관 상태로 변경되었습니다.");
                }
                if (!"Y".equals(c.get("c_use")) && !expired(c))
                    return no("사용했거나 기간이 지난 쿠폰만 삭제할 수 있습니다.");
                coupons.remove(c);
                return ok("쿠폰이 삭제되었습니다.");
            }
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    private String more(String mode, Form f, String type) {
        String etong = "CABLE".equals(type) ? cableCarrier(f.get("ETONG")) : f.get("ETONG"), sub = f.get("SUB_ETONG");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : data.table("more"))
            if (r.get("_type").equals(type) && Data.matches(r.get("_etong"), etong) && (sub.isEmpty() || Data.matches(r.get("_sub"), sub)))
                rows.add(r);
        if ("LIST".equals(mode)) {
            LinkedHashSet<String> cats = new LinkedHashSet<>();
            for (Map<String, String> r : rows)
                cats.add(r.get("ui_category"));
            List<Object> out = new ArrayList<>();
            for (String c : cats)
                out.add(Json.obj("ui_category", c));
            return out.isEmpty() ? no("등록된 내용이 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
        }
        return list(rows, r -> r.get("ui_category").equals(f.get("CATEGORY")), "등록된 내용이 없습니다.");
    }

    private String macro(String mode, Form f) {
        String idx = f.get("m_idx");
        if (!members.containsKey(idx))
            return no("회원 정보가 없습니다.");
        switch (mode) {
            case "TEXT_VIEW": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> t : macros.values())
                    if (t.get("m_idx").equals(idx))
                        out.add(Json.obj("t_idx", t.get("t_idx"), "t_macro", t.get("t_macro")));
                return out.isEmpty() ? no("조건에 맞는 상용구가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
            }
            case "TEXT_ADD": {
                if (f.get("t_macro").trim().isEmpty())
                    return no("상용구를 입력해 주세요.");
                Map<String, String> t = new LinkedHashMap<>();
                t.put("t_idx", newId());
                t.put("m_idx", idx);
                t.put("t_macro", f.get("t_macro"));
                macros.put(t.get("t_idx"), t);
                return Json.write(Json.obj("result", "Y", "message", "등록되었습니다.", "idx", t.get("t_idx")));
            }
            case "TEXT_MODIFY": case "TEXT_DEL": {
                Map<String, String> t = macros.get(f.get("t_idx"));
                if (t == null || !t.get("m_idx").equals(idx))
                    return no("상용구가 없습니다.");
                if ("TEXT_DEL".equals(mode)) {
                    macros.remove(f.get("t_idx"));
                    return ok("삭제되었습니다.");
                }
                t.put("t_macro", f.get("t_macro"));
                return ok("수정되었습니다.");
            }
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    private String favourite(String mode, Form f) {
        String idx = f.get("m_idx"), type = f.get("serviceType"), product = f.get("productIdx");
        if (!members.containsKey(idx))
            return no("회원 정보가 없습니다.");
        String prefix = idx + "|" + type + "|";
        switch (mode) {
            case "LIST": {
                List<Object> out = new ArrayList<>();
                for (String k : favourites)
                    if (k.startsWith(prefix))
                        out.add(Json.obj("productIdx", k.substring(prefix.length())));
                return Json.write(Json.obj("result", "Y", "LIST", out));
            }
            case "INSERT":
                if (product.isEmpty())
                    return no("상품 정보가 없습니다.");
                return favourites.add(prefix + product) ? ok("찜 목록에 추가되었습니다.") : no("이미 찜한 상품입니다.");
            case "DELETE":
                return favourites.remove(prefix + product) ? ok("찜 목록에서 삭제되었습니다.") : no("찜 목록에 없는 상품입니다.");
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    // ------------------------------------------------------------------ phones, plans

    private static String carrierOfPath(String path) {
        switch (path) {
            case "/phone_sk": return "SK";
            case "/phone_kt": return "KT";
            case "/phone_lg": return "LG";
            case "/phone_7m": return "7M";
            case "/phone_mm": return "MM";
            case "/phone_um": return "UM";
            case "/phone_hello": return "HEL";
            case "/phone_s1": return "S1";
            default: return "";
        }
    }

    private static boolean contains(String text, String part) {
        return part.isEmpty() || text.toLowerCase().contains(part.toLowerCase());
    }

    private List<Map<String, String>> phonesOf(String carrier, String sub) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : data.table("phones"))
            if (Data.matches(p.get("_carriers"), carrier) && (sub.isEmpty() || Data.matches(p.get("_subs"), sub)))
                out.add(p);
        return out;
    }

    /** A phone as the carrier sends it: its basic plan is the first of basic_kp_idx that is one of this carrier's plans. */
    private Map<String, Object> phoneOut(Map<String, String> p, String carrier, String sub) {
        Map<String, Object> o = Data.out(p);
        o.put("basic_kp_idx", "0");
        for (String idx : p.get("basic_kp_idx").split(","))
            if (find(plansOf(carrier, sub), "fee_idx", idx) != null) {
                o.put("basic_kp_idx", idx);
                break;
            }
        return o;
    }

    /** The carrier's phone of that name or model; null when it sells none. */
    private Map<String, String> phoneNamed(String carrier, String sub, String nameOrModel) {
        for (Map<String, String> p : phonesOf(carrier, sub))
            if (p.get("name").equals(nameOrModel) || p.get("model").equals(nameOrModel))
                return p;
        return null;
    }

    private String phone(String carrier, String mode, Form f) {
        if (carrier.isEmpty())
            return null;
        String sub = f.get("ETONG");
        if ("YOGUM_LIST".equals(mode)) {
            // a phone picked: only the plans for its kind of device
            Map<String, String> ph = phoneNamed(carrier, sub, f.get("NAME"));
            return planList(carrier, sub, f.get("FIND_GROUP"), f.get("FIND_DATA"), ph == null ? "" : ph.get("model_type"));
        }
        if ("YOGUM_VIEW".equals(mode)) {
            // a phone picked: its price and its subsidy on this plan go with the plan
            Map<String, String> ph = phoneNamed(carrier, sub, f.get("NAME"));
            Map<String, String> p = plan(carrier, sub, f.get("IDX"));
            if (ph == null || p == null)
                return planView(carrier, sub, f.get("IDX"));
            Map<String, Object> o = Data.out(p);
            o.put("first_price", ph.get("first_price"));
            o.put("gongsi_price", String.valueOf(support(ph, carrier, sub, num(p.get("fee_price")))));
            return Json.write(Json.obj("result", "Y", "LIST", List.of(o)));
        }
        if ("YOGUM_VIEW_MODEL".equals(mode)) {
            Map<String, String> p = phoneNamed(carrier, sub, f.get("MODEL"));
            return p == null ? no("해당 통신사에서 판매하지 않는 기종입니다.") : Json.write(Json.obj("result", "Y", "LIST", List.of(phoneOut(p, carrier, sub))));
        }
        if (!f.params.containsKey("MAKE")) { // MAKE_LIST
            LinkedHashSet<String> makes = new LinkedHashSet<>();
            for (Map<String, String> p : phonesOf(carrier, sub))
                makes.add(p.get("make"));
            List<Object> out = new ArrayList<>();
            for (String m : makes)
                out.add(Json.obj("make", m));
            return Json.write(Json.obj("result", "Y", "LIST", out));
        }
        String make = f.get("MAKE");
        String findName = f.get("FIND_NAME"), findModel = f.get("FIND_MODEL");
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : phonesOf(carrier, sub)) {
            if (!make.isEmpty() && !make.equals("전체") && !p.get("make").equals(make))
                continue;
            boolean found = (findName.isEmpty() && findModel.isEmpty()) || (!findName.isEmpty() && contains(p.get("name"), findName))
                    || (!findModel.isEmpty() && contains(p.get("model"), findModel));
            if (found)
                out.add(phoneOut(p, carrier, sub));
        }
        return Json.write(Json.obj("result", "Y", "LIST", out));
    }

    private String phoneSpec(String mode, Form f) {
        List<Map<String, String>> specs = data.table("specs");
        if ("SPEC_MAKE_LIST".equals(mode)) {
            LinkedHashSet<String> makes = new LinkedHashSet<>();
            for (Map<String, String> s : specs)
                makes.add(s.get("ph_make"));
            List<Object> out = new ArrayList<>();
            for (String m : makes)
                out.add(Json.obj("make", m));
            return Json.write(Json.obj("result", "Y", "LIST", out));
        }
        if ("SPEC_LIST".equals(mode)) {
            String make = f.get("MAKE"), findName = f.get("FIND_NAME"), findModel = f.get("FIND_MODEL");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> s : specs) {
                if (!make.isEmpty() && !make.equals("전체") && !s.get("ph_make").equals(make))
                    continue;
                if ((findName.isEmpty() && findModel.isEmpty()) || (!findName.isEmpty() && contains(s.get("ph_name"), findName))
                        || (!findModel.isEmpty() && contains(s.get("ph_model"), findModel)))
                    out.add(Json.obj("ph_name", s.get("ph_name"), "ph_model", s.get("ph_model"), "model_idx", s.get("ph_idx"),
                            "md_launch_Date", s.get("ph_release")));
            }
            return Json.write(Json.obj("result", "Y", "LIST", out));
        }
        // PHONE_SPEC (no MODE): by name or model
        for (Map<String, String> s : specs)
            if (s.get("ph_name").equals(f.get("NAME")) || s.get("ph_model").equals(f.get("NAME"))) {
                Map<String, Object> o = Data.out(s);
                o.values().removeIf(v -> "".equals(v)); // a blank ph_imgN ends the colour list
                for (String k : new String[]{"ph_idx", "ph_make", "ph_name", "ph_model", "ph_os", "ph_cpu", "ph_display", "ph_display_size",
                        "ph_camera_a", "ph_camera_b", "ph_ram_c", "ph_ram_a", "ph_ram_b", "ph_battery", "ph_plus_a", "ph_plus_b", "ph_img", "ph_release"})
                    o.putIfAbsent(k, "");
                return Json.write(o);
            }
        return no("기종 정보가 없습니다.");
    }

    private static final String[] PLAN_KEYS = {"fee_idx", "fee_data", "fee_price", "fee_tel", "fee_sms", "fee_lte", "fee_type"};

    /** A plan of the carrier, or a custom plan priced before. */
    private Map<String, String> plan(String carrier, String sub, String idx) {
        Map<String, String> p = find(plansOf(carrier, sub), "fee_idx", idx);
        return p != null ? p : customPlans.get(idx);
    }

    private List<Map<String, String>> plansOf(String carrier, String sub) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : data.table("plans"))
            if (p.get("_etong").equals(carrier) && (sub.isEmpty() || Data.matches(p.get("_sub"), sub)))
                out.add(p);
        return out;
    }

    private static Map<String, Object> planItem(Map<String, String> p) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : PLAN_KEYS)
            o.put(k, p.get(k));
        return o;
    }

    private String planList(String carrier, String sub, String group, String findData, String deviceType) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : plansOf(carrier, sub))
            if ((group.isEmpty() || group.equals("전체") || p.get("_group").equals(group)) && contains(p.get("fee_data"), findData)
                    && (deviceType.isEmpty() || p.get("fee_type").equals(deviceType)))
                out.add(planItem(p));
        return Json.write(Json.obj("result", "Y", "LIST", out));
    }

    private String planView(String carrier, String sub, String idx) {
        Map<String, String> p = plan(carrier, sub, idx);
        return p == null ? no("요금제 정보가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", List.of(Data.out(p))));
    }

    private String planGroups(String carrier, String sub) {
        LinkedHashSet<String> groups = new LinkedHashSet<>();
        for (Map<String, String> p : plansOf(carrier, sub))
            groups.add(p.get("_group"));
        List<Object> out = new ArrayList<>();
        for (String g : groups)
            out.add(Json.obj("fee_group", g));
        return out.isEmpty() ? no("요금제 그룹이 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
    }

    /** A custom plan priced part by part (voice, data, sms) from the customize table; the net fee type takes the net price. */
    private String customize(Form f) {
        String etong = f.get("etong");
        boolean net = "순액".equals(f.get("fee_pure_type"));
        int total = 0;
        for (String part : new String[]{"tel", "lte", "sms"}) {
            String value = f.get(part);
            Map<String, String> hit = null;
            for (Map<String, String> r : data.table("customize"))
                if (r.get("etong").equals(etong) && r.get("part").equals(part) && r.get("value").equals(value))
                    hit = r;
            if (hit == null)
                return no("선택하신 조건의 요금제가 없습니다.");
            total += num(net ? hit.get("net_price") : hit.get("price"));
        }
        String idx = "C" + etong + "_" + (f.get("tel") + "_" + f.get("lte") + "_" + f.get("sms")).replaceAll("[^0-9A-Za-z]", "");
        String name = "맞춤형 " + f.get("lte") + (f.get("TYPE").isEmpty() ? "" : " " + f.get("TYPE"));
        Map<String, String> plan = new LinkedHashMap<>();
        plan.put("fee_idx", idx);
        plan.put("fee_data", name);
        plan.put("fee_price", String.valueOf(total));
        plan.put("fee_tel", f.get("tel"));
        plan.put("fee_sms", f.get("sms"));
        plan.put("fee_lte", f.get("lte"));
        plan.put("fee_type", "4G");
        customPlans.put(idx, plan); // the picked custom plan is then viewed by its idx
        return Json.write(List.of(Json.obj("idx", idx, "fee_price", String.valueOf(total), "fee_data", name)));
    }

    /** Entries "SK-SK=value, HEL-SK=value" as carrier-sub -> value. */
    private static Map<String, String> keyed(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : text.split(", ")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                m.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return m;
    }

    private static final List<String> MAKERS = List.of("삼성", "엘지", "애플");

    /** The phone's subsidy on a plan: it scales with the plan fee up to _support on the dearest plan. */
    private int support(Map<String, String> phone, String carrier, String sub, int fee) {
        int top = 0;
        for (Map<String, String> p : plansOf(carrier, sub))
            top = Math.max(top, num(p.get("fee_price")));
        return top == 0 ? 0 : (int) ((long) num(phone.get("_support")) * fee / top);
    }

    /** For each carrier picked: its phones of the makers asked for, priced with the plan picked for that carrier. */
    private String search(Form f) {
        List<String> makes = List.of(f.get("MAKE").split(","));
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, String> e : keyed(f.get("FEE")).entrySet()) {
            String[] cs = e.getKey().split("-");
            String carrier = cs[0], sub = cs.length > 1 && !cs[1].equals(cs[0]) ? cs[1] : "";
            Map<String, String> plan = find(plansOf(carrier, sub), "fee_data", e.getValue());
            if (plan == null)
                continue;
            int fee = num(plan.get("fee_price"));
            List<Object> items = new ArrayList<>();
            for (Map<String, String> p : phonesOf(carrier, sub)) {
                String make = MAKERS.contains(p.get("make")) ? p.get("make") : "기타";
                if (!makes.contains(make) || !p.get("model_type").equals(plan.get("fee_type")))
                    continue;
                // s_back_price: the subsidy; s_fee_choice_price / s_fee_yakjung_price: the monthly 25 % selective-contract and
                // 24-month contract discounts; s_prm_*: monthly promotion discounts (none here)
                items.add(Json.obj("s_make", p.get("make"), "s_name", p.get("name"), "s_model", p.get("model"),
                        "s_model_type", p.get("model_type"), "s_fee_idx", plan.get("fee_idx"), "s_fee_data", plan.get("fee_data"),
                        "s_first_price", num(p.get("first_price")), "s_back_price", support(p, carrier, sub, fee),
                        "s_fee_choice_price", num(plan.get("fee_extra_call")), "s_fee_yakjung_price", num(plan.get("fee_period_24")),
                        "s_fee_price", fee, "s_prm_gongsi_price", "0", "s_prm_choice_price", "0"));
            }
            groups.add(Json.obj("ETONG", carrier, "SUB_ETONG", sub, "LIST", items)); // a plain carrier has no network code
        }
        return groups.isEmpty() ? no("조건에 맞는 요금제가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", groups));
    }

    /** Per carrier (and sub-brand network) the dearest (HIGH) or cheapest (LOW) phone plan. */
    private String searchPlans(String type) {
        Map<String, Map<String, String>> best = new LinkedHashMap<>();
        for (Map<String, String> p : data.table("plans")) {
            if (!p.get("fee_type").equals("4G"))
                continue;
            for (String sub : p.get("_sub").isEmpty() ? new String[]{p.get("_etong")} : p.get("_sub").split(",")) {
                String key = p.get("_etong") + "-" + sub;
                Map<String, String> b = best.get(key);
                int cmp = b == null ? 1 : Integer.compare(num(p.get("fee_price")), num(b.get("fee_price")));
                if ("LOW".equals(type) ? cmp < 0 || b == null : cmp > 0)
                    best.put(key, p);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : best.entrySet()) {
            Map<String, String> p = e.getValue();
            // only a sub-brand names its network: a plain carrier's plans are keyed by its own code alone
            out.add(Json.obj("s_fee_telecom", p.get("_etong"), "s_fee_subtelecom", p.get("_sub").isEmpty() ? "" : e.getKey().split("-")[1], "s_fee_data", p.get("fee_data"),
                    "s_fee_tel", p.get("fee_tel"), "s_fee_sms", p.get("fee_sms"), "s_fee_lte", p.get("fee_lte"), "s_fee_type", p.get("fee_type")));
        }
        return Json.write(Json.obj("result", "Y", "LIST", out));
    }

    // ------------------------------------------------------------------ prices, promotions, cards, images

    private String bugaMonth(String mode, Form f) {
        if ("view".equals(mode)) {
            Map<String, String> r = find(data.table("bugamonth"), "pd_idx", f.get("pd_idx"));
            return r == null ? no("정보가 없습니다.") : Json.write(Data.out(r));
        }
        return list(data.table("bugamonth"), r -> Data.matches(r.get("_etong"), f.get("ETONG")), "등록된 정보가 없습니다.");
    }

    private String cost(Form f) {
        String etong = f.get("etong"), sub = f.get("sub_etong");
        return Json.write(rows(data.table("costs"), r -> r.get("_type").equals(f.get("TYPE")) && Data.matches(r.get("_etong"), etong)
                && (sub.isEmpty() || Data.matches(r.get("_sub"), sub))));
    }

    private String promotion(String kind, Form f) {
        for (Map<String, String> r : data.table("promotions"))
            if (r.get("_kind").equals(kind) && r.get("prm_idx").equals(f.get("prm_idx")) && Data.matches(r.get("_etong"), f.get("etong")))
                return Json.write(Data.out(r));
        return no("프로모션 정보가 없습니다.");
    }

    private static final Map<String, String> CARD_LABELS = Map.of("SAVECARD", "세이브", "LIGHTCARD", "라이트할부", "AFTERCARD", "후할인",
            "AFTERCARD_MOB", "후할인(유선)");

    private String card(String mode, Form f) {
        if ("CARD".equals(mode))
            return list(data.table("cards"), r -> r.get("ca_idx").equals(f.get("IDX")), "카드 정보가 없습니다.");
        String label = CARD_LABELS.getOrDefault(mode, "");
        String etong = "AFTERCARD_MOB".equals(mode) ? cableCarrier(f.get("ETONG")) : f.get("ETONG"), sub = f.get("SUB_ETONG");
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : data.table("cards"))
            if ((label.isEmpty() || r.get("ca_type").equals(label)) && Data.matches(r.get("ca_etong"), etong)
                    && (sub.isEmpty() || Data.matches(r.get("_sub"), sub)))
                out.add(Json.obj("ca_idx", r.get("ca_idx"), "ca_title", r.get("ca_title")));
        return Json.write(Json.obj("result", "Y", "LIST", out));
    }

    /** Images by page (MODE), carrier and type; the table's blank cells match anything. */
    private String image(String page, Form f) {
        String etong = f.get("ETONG"), type = f.any("type", "TYPE");
        for (Map<String, String> r : data.table("images"))
            if (r.get("page").equals(page) && Data.matches(r.get("etong"), etong) && Data.matches(r.get("type"), type))
                return Json.write(Json.obj("result", "Y", "message", "", "IMG", r.get("IMG")));
        return no("등록된 이미지가 없습니다.");
    }

    private String popup() {
        String img = data.setting("popup_img");
        return img.isEmpty() ? no("팝업이 없습니다.") : Json.write(Json.obj("result", "Y", "pop_img", img));
    }

    /** The sample for the print settings sent: one image per combination, named after it. */
    private String formPreview(Form f) {
        String name = "/files/preview/" + (f.get("FONTSIZE") + "_" + f.get("FONT") + "_" + f.get("GUIDETYPE") + "_" + f.get("GUIDESCOPE"))
                .replaceAll("[^A-Za-z_]", "") + ".png";
        if (!List.of("SMALL", "BIG").contains(f.get("FONTSIZE")) || !List.of("GOTHIC", "FREE").contains(f.get("FONT")))
            return no("설정 값이 올바르지 않습니다.");
        data.noteFile(name);
        return Json.write(Json.obj("result", "Y", "message", "", "IMG", name));
    }

    // ------------------------------------------------------------------ cable products

    /** An SK quote asks for the cable products of SK Broadband. */
    private static String cableCarrier(String etong) {
        return "SK".equals(etong) ? "SKB" : etong;
    }

    private String cable(String mode, Form f) {
        String etong = cableCarrier(f.get("ETONG")), type = f.get("TYPE");
        List<Map<String, String>> table = data.table("cable");
        if ("VIEW".equals(mode)) {
            Map<String, String> r = find(table, "skc_idx", f.get("IDX"));
            return r == null || !Data.matches(r.get("skc_etong"), etong) ? no("상품 정보가 없습니다.")
                    : Json.write(Json.obj("result", "Y", "LIST", List.of(Data.out(r))));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : table)
            if (r.get("skc_etong").equals(etong) && r.get("_type").equals(type)
                    && (f.get("CABLE_IDX").isEmpty() || Data.matches(r.get("_parent"), f.get("CABLE_IDX"))))
                rows.add(r);
        if ("CATEGORY".equals(mode)) {
            Map<String, String> cats = new LinkedHashMap<>();
            for (Map<String, String> r : rows)
                if (!r.get("skc_category").isEmpty())
                    cats.putIfAbsent(r.get("skc_category"), r.get("_category_text"));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, String> e : cats.entrySet())
                out.add(Json.obj("title", e.getKey(), "subText", e.getValue()));
            return out.isEmpty() ? no("상품 분류가 없습니다.")
                    : Json.write(Json.obj("result", "Y", "LIST", out, "basic_category", cats.keySet().iterator().next()));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : rows)
            out.add(Data.out(r));
        return Json.write(Json.obj("result", "Y", "LIST", out));
    }

    // ------------------------------------------------------------------ saved consultations (ds = phone, cb = cable)

    private String consult(String p, String mode, Form f) {
        String member = f.any(p + "_m_idx", "m_idx");
        int last = "ds".equals(p) ? 134 : 194;
        switch (mode) {
            case "list": case "name_view": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> r : consults.values())
                    if (r.get("_p").equals(p) && r.get(p + "_m_idx").equals(member)
                            && (mode.equals("list") || r.get(p + "_data_1").equals(f.get(p + "_data_1")))) {
                        out.add(Json.obj(p + "_idx", r.get(p + "_idx"), p + "_data_1", r.get(p + "_data_1"), p + "_data_2", r.get(p + "_data_2"),
                                p + "_data_3", r.get(p + "_data_3"), p + "_data_img", r.get(p + "_data_img"), p + "_regdate", r.get(p + "_regdate")));
                    }
                java.util.Collections.reverse(out); // newest first
                return out.isEmpty() ? no("일치하는 상담 내역이 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", out));
            }
            case "view": {
                Map<String, String> r = consults.get(p + f.get(p + "_idx"));
                if (r == null || !r.get("_p").equals(p))
                    return no("상담 내역이 없습니다.");
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("result", "Y");
                for (Map.Entry<String, String> e : r.entrySet())
                    if (!e.getKey().startsWith("_"))
                        o.put(e.getKey(), e.getValue());
                for (int i = 1; i <= last; i++)
                    o.putIfAbsent(p + "_data_" + i, ""); // keys never sent read as blank
                return Json.write(o);
            }
            case "save": case "modify": {
                if (!members.containsKey(member))
                    return no("회원 정보가 없습니다.");
                Map<String, String> r;
                if ("modify".equals(mode)) {
                    r = consults.get(p + f.get(p + "_idx"));
                    if (r == null || !r.get(p + "_m_idx").equals(member))
                        return no("수정할 상담 내역이 없습니다.");
                } else {
                    r = new LinkedHashMap<>();
                    String idx = newId();
                    r.put("_p", p);
                    r.put(p + "_idx", idx);
                    r.put(p + "_m_idx", member);
                    r.put(p + "_regdate", now());
                    r.put(p + "_data_img", "");
                    r.put(p + "_data_sign", "");
                    consults.put(p + idx, r);
                }
                for (Map.Entry<String, String> e : f.params.entrySet())
                    if (e.getKey().startsWith(p + "_data_"))
                        r.put(e.getKey(), e.getValue());
                r.putAll(f.files); // uploaded photo / signature: served back under /files/upload/
                return ok("상담 내용이 저장되었습니다.");
            }
            case "delete_list": case "delete": {
                int n = 0;
                for (String idx : f.any(p + "_idx_arr", p + "_idx").split(",")) {
                    Map<String, String> r = consults.get(p + idx.trim());
                    if (r != null && r.get(p + "_m_idx").equals(member) && consults.remove(p + idx.trim()) != null)
                        n++;
                }
                return n == 0 ? no("삭제할 상담 내역이 없습니다.") : ok(n + "건의 상담 내역이 삭제되었습니다.");
            }
            case "delete_all": {
                int before = consults.size();
                consults.values().removeIf(r -> r.get("_p").equals(p) && r.get(p + "_m_idx").equals(member));
                return before == consults.size() ? no("삭제할 상담 내역이 없습니다.") : ok("상담 내역이 모두 삭제되었습니다.");
            }
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    // ------------------------------------------------------------------ forms and print settings

    /** The app's Eligibility.parse: the form group label to the MODE_TYPE the app sends. */
    private static String eligibility(String label) {
        if (label.contains("기변"))
            return label.contains("청소년") ? "YOUTH_CHANGE" : "CHANGE";
        if (label.contains("청소년"))
            return label.contains("구") ? "YOUTH_OLD" : "YOUTH";
        return label.contains("구") ? "ADULT_OLD" : "ADULT";
    }

    private String forms(String kind, String mode, Form f) {
        String etong = f.get("etong"), sub = f.get("sub_etong");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : data.table("forms"))
            if (r.get("_kind").equals(kind) && Data.matches(r.get("_etong"), etong) && (sub.isEmpty() || Data.matches(r.get("_sub"), sub)))
                rows.add(r);
        List<Object> out = new ArrayList<>();
        if ("FORM_GROUP".equals(mode)) {
            LinkedHashSet<String> groups = new LinkedHashSet<>();
            for (Map<String, String> r : rows)
                groups.add(r.get("fm_mode_type"));
            for (String g : groups)
                out.add(Json.obj("fm_mode_type", g));
            return Json.write(out);
        }
        for (Map<String, String> r : rows) {
            if ("FORM_LIST".equals(mode)) {
                // automatic forms: for the customer's kind of contract, pay type, and only when the option they need was sent
                if (!"Y".equals(r.get("_auto")))
                    continue;
                if (!r.get("fm_mode_type").equals("모두") && !eligibility(r.get("fm_mode_type")).equals(f.get("MODE_TYPE")))
                    continue;
                if (!Data.matches(r.get("_pay"), f.get("PAY_TYPE")))
                    continue;
                if (!r.get("_option").isEmpty() && !"1".equals(f.get(r.get("_option"))))
                    continue;
                if (!r.get("_service").isEmpty() && !"1".equals(f.get(r.get("_service"))) && !"Y".equals(f.get(r.get("_service"))))
                    continue;
            }
            Map<String, Object> o = Json.obj("fm_idx", r.get("fm_idx"), "fm_name", r.get("fm_name"), "fm_src", r.get("fm_src"));
            if ("CABLE".equals(kind))
                o.put("fm_type", r.get("fm_type"));
            out.add(o);
        }
        return Json.write(out);
    }

    private String printConfig(String mode, Form f) {
        String idx = f.get("m_idx");
        if (!members.containsKey(idx))
            return no("회원 정보가 없습니다.");
        Map<String, String> c = printConfigs.get(idx);
        switch (mode) {
            case "view":
                if (c == null)
                    return no("저장된 출력 설정이 없습니다.");
                return Json.write(Data.out(c));
            case "save": case "modify":
                if ("modify".equals(mode) && (c == null || !c.get("ha_idx").equals(f.get("ha_idx"))))
                    return no("저장된 출력 설정이 없습니다.");
                if (c == null) {
                    c = new LinkedHashMap<>();
                    c.put("ha_idx", newId());
                    printConfigs.put(idx, c);
                }
                for (String k : new String[]{"ha_fontsize", "ha_fonttype", "ha_guidetype", "ha_guidearea"})
                    if (f.params.containsKey(k))
                        c.put(k, f.get(k));
                return Json.write(Json.obj("result", "Y", "message", "저장되었습니다.", "ha_idx", c.get("ha_idx")));
            case "delete":
                if (c == null)
                    return no("저장된 출력 설정이 없습니다.");
                printConfigs.remove(idx);
                return ok("삭제되었습니다.");
            default:
                return no("알 수 없는 요청입니다.");
        }
    }

    // ------------------------------------------------------------------ supplementary services, insurance

    private String buga(String mode, Form f) {
        List<Map<String, String>> table = data.table("buga");
        if ("BUGA_VIEW".equals(mode)) {
            Map<String, String> r = find(table, "sd_idx", f.get("sd_idx"));
            return r == null ? no("부가서비스 정보가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", List.of(Data.out(r))));
        }
        // BUGA_LIST: DlgBuga sends the carrier code as MODE
        String carrier = "BUGA_LIST".equals(mode) ? f.get("etong") : mode;
        return list(table, r -> carrier.isEmpty() || Data.matches(r.get("_etong"), carrier), "등록된 부가서비스가 없습니다.");
    }

    private String insurance(String mode, Form f) {
        List<Map<String, String>> table = data.table("insurance");
        if ("BOHUM_VIEW".equals(mode)) {
            Map<String, String> r = find(table, "ins_idx", f.get("ins_idx"));
            return r == null ? no("보험 정보가 없습니다.") : Json.write(Json.obj("result", "Y", "LIST", List.of(Data.out(r))));
        }
        return list(table, r -> Data.matches(r.get("_os"), f.get("ins_materiality")) && Data.matches(r.get("_etong"), f.get("etong")),
                "등록된 보험 상품이 없습니다.");
    }
}
