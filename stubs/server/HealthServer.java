/*
 * Stand-in for the app's own server, for tests and the start command. A small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the paths the app calls through its Retrofit interfaces
 * (api.*, com.lorretra.health.request.*, download.DownloadApi). It keeps accounts, verification codes,
 * uploaded check-ups, calibrations, members and warnings in memory, and builds reports and history
 * from the device frames the app uploads. There is no SMS: each verification code is written to
 * System.out, and lastCode(phone) hands it to tests.
 *
 * Uploaded frames are read with the offsets of the device's live frame: [1..64] pulse wave, [65] HR,
 * [66] SpO2, [67] microcirculation, [71] SBP, [72] DBP, [75] RR (x10 as the app shows it),
 * [76] SDNN, [80..85] RR points.
 * App update: app-update.json and the package it names are read from the server's directory
 * (stubs/server by default). Firmware: firmware-update.json maps each hardware version to its latest
 * firmware version; the packages are firmware/<version>.zip in the same directory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern PERIOD = Pattern.compile("(\\d+)(min|h|d)");

    static class Account {
        String name, secret, uid, ginlo, monicker, sex, age, height, weight;
        int sbpOffset, dbpOffset;                                   // from the latest calibration
        final Map<String, String> members = new LinkedHashMap<>(); // memberuid -> monicker
        final List<Record> records = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();        // warnings not yet fetched
    }

    static class Record {
        String startTime;
        final List<int[]> frames = new ArrayList<>();
        int sbpOffset, dbpOffset;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final File dir;
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by name (phone)
    private final Map<String, String> codes = new HashMap<>();           // phone -> code
    private int nextUid = 100001;
    private int nextNoticeId = 1;
    private HttpServer http;

    public HealthServer() {
        this(new File("stubs/server"));
    }

    public HealthServer(File dir) {
        this.dir = dir;
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. */
    public HealthServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to put in the health.server.url system property. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last verification code issued for a phone number, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        HealthServer server = new HealthServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("HealthServer listening on " + server.getUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.equals("/V2.0/getappapkjson")) {
                send(ex, "application/json; charset=utf-8", Files.readAllBytes(new File(dir, "app-update.json").toPath()));
            } else if (path.equals("/V2.0/downloadappapk")) {
                JsonObject update = JsonParser.parseString(new String(Files.readAllBytes(
                        new File(dir, "app-update.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                File apk = new File(dir, update.getAsJsonObject("apkData").get("outputFile").getAsString());
                send(ex, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            } else if (path.equals("/baby/firmware")) {
                JsonObject latest = JsonParser.parseString(new String(Files.readAllBytes(
                        new File(dir, "firmware-update.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                String hardware = query(ex, "hardware");
                JsonObject res = new JsonObject();
                boolean known = hardware != null && latest.getAsJsonObject("firmware").has(hardware);
                res.addProperty("code", known ? "200" : "400");
                res.addProperty("message", known ? latest.getAsJsonObject("firmware").get(hardware).getAsString() : "unknown hardware version");
                send(ex, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/baby/resources/firmware/")) {
                File zip = new File(new File(dir, "firmware"), path.substring(path.lastIndexOf('/') + 1));
                if (zip.isFile()) {
                    send(ex, "application/zip", Files.readAllBytes(zip.toPath()));
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
            } else {
                JsonElement body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                JsonObject res;
                synchronized (this) {
                    res = answer(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                }
                if (res == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    System.out.println("HealthServer " + path + " -> " + res.get("errcode") + " " + res.get("message"));
                    send(ex, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            System.out.println("HealthServer " + path + " failed: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject q) {
        switch (path) {
            case "/V2.0/register_step_1": return sendCode(q, false);
            case "/V2.0/retrieve_pw_1": return sendCode(q, true);
            case "/V2.0/register_step_2": return register(q);
            case "/V2.0/retrieve_pw_2": return resetPassword(q);
            case "/V2.0/login": return login(q);
            case "/V2.0/getaccountinfo": return accountInfo(q);
            case "/V2.0/updateaccount": return updateAccount(q);
            case "/V2.0/deleteuser": return deleteUser(q);
            case "/V2.0/writeARecord": return upload(q, false);
            case "/V2.0/qwriteARecord": return upload(q, true);
            case "/V2.0/calibration": return calibrate(q);
            case "/V2.0/physical_exam/basehealthy":
            case "/V2.0/physical_exam/specialhealthy":
            case "/V2.0/physical_exam/history": return history(q, accounts.get(str(q, "name")));
            case "/V2.0/physical_exam/memberhistory": return memberHistory(q);
            case "/V2.0/getWarnNotice": return warnings(q);
            case "/V2.0/addmemberuser": return addMember(q);
            case "/V2.0/delmemberuser": return deleteMember(q);
            case "/V2.0/getmemberusers": return members(q);
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject sendCode(JsonObject q, boolean reset) {
        String phone = str(q, "name");
        if (phone == null || phone.isEmpty()) return fail("send failed: no phone number");
        if (!reset && accounts.containsKey(phone)) return fail("user exists");
        if (reset && !accounts.containsKey(phone)) return fail("user not found");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("HealthServer verification code for " + phone + ": " + code);
        return ok();
    }

    private JsonObject register(JsonObject q) {
        String phone = str(q, "name");
        if (accounts.containsKey(phone)) return fail("user exists");
        if (phone == null || !checkCode(phone, str(q, "validate_number"))) return fail("wrong validate number");
        Account a = new Account();
        a.name = phone;
        a.secret = str(q, "secret");
        a.uid = String.valueOf(nextUid++);
        accounts.put(phone, a);
        return ok();
    }

    private JsonObject resetPassword(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        if (!checkCode(a.name, str(q, "validate_number"))) return fail("wrong validate number");
        a.secret = str(q, "secret");
        return ok();
    }

    private boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject login(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        if (!a.secret.equals(str(q, "secret"))) return fail("wrong password");
        byte[] token = new byte[16];
        random.nextBytes(token);
        StringBuilder sb = new StringBuilder();
        for (byte b : token) sb.append(String.format("%02x", b));
        a.ginlo = sb.toString();
        return profile(a);
    }

    private JsonObject profile(Account a) {
        JsonObject res = ok();
        res.addProperty("uid", a.uid);
        res.addProperty("membercert", a.uid);
        res.addProperty("ginlo", a.ginlo);
        res.addProperty("name", a.name);
        res.addProperty("monicker", a.monicker);
        res.addProperty("sex", a.sex);
        res.addProperty("age", a.age);
        res.addProperty("height", a.height);
        res.addProperty("weight", a.weight);
        return res;
    }

    private JsonObject accountInfo(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        return a == null ? fail("user not found") : profile(a);
    }

    private JsonObject updateAccount(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        a.monicker = str(q, "monicker");
        a.sex = str(q, "sex");
        a.age = str(q, "age");
        a.height = str(q, "height");
        a.weight = str(q, "weight");
        return ok();
    }

    /** The account named in the body, when the body's secret is its password. */
    private Account signedIn(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        return a != null && a.secret.equals(str(q, "secret")) ? a : null;
    }

    private JsonObject deleteUser(JsonObject q) {
        Account a = signedIn(q);
        if (a == null) return fail("wrong user or password");
        accounts.remove(a.name);
        for (Account other : accounts.values()) other.members.remove(a.uid);
        return ok();
    }

    // ---- members ----

    private JsonObject addMember(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        Account m = accounts.get(str(q, "membername"));
        if (a == null) return fail("user not found");
        if (m == null || !m.uid.equals(str(q, "membercert"))) return fail("member not found");
        if (m == a) return fail("cannot follow yourself");
        a.members.put(m.uid, str(q, "membermonicker"));
        return ok();
    }

    private JsonObject deleteMember(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        return a.members.remove(str(q, "memberuid")) == null ? fail("not a member") : ok();
    }

    private JsonObject members(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : a.members.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("membermonicker", e.getValue());
            m.addProperty("memberuid", e.getKey());
            list.add(m);
        }
        JsonObject res = ok();
        res.add("member", list);
        return res;
    }

    // ---- check-ups ----

    private Record decode(JsonObject q, Account a) {
        Record r = new Record();
        r.startTime = str(q, "start_time");
        if (parse(r.startTime) == null || str(q, "data") == null) return r;
        byte[] data = Base64.getMimeDecoder().decode(str(q, "data"));
        // spec: origin = bytes per frame * 24 * interval, channel_len = interval * 3072
        int frameSize = 168;
        JsonObject spec = q.has("spec") ? q.getAsJsonObject("spec") : null;
        if (spec != null) {
            int frames = spec.get("channel_len").getAsInt() / 3072 * 24;
            int origin = spec.get("origin").getAsInt();
            if (frames > 0 && origin / frames > 85) frameSize = origin / frames;
        }
        for (int at = 0; at + frameSize <= data.length; at += frameSize) {
            int[] f = new int[86];
            for (int i = 0; i < f.length; i++) f[i] = data[at + i] & 0xFF;
            if (f[65] > 0) r.frames.add(f); // frames the app left unfilled carry no heart rate
        }
        r.sbpOffset = a.sbpOffset;
        r.dbpOffset = a.dbpOffset;
        return r;
    }

    private JsonObject upload(JsonObject q, boolean withReport) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        Record r = decode(q, a);
        if (r.frames.isEmpty()) return fail("no valid data");
        a.records.add(r);
        JsonObject result = result(r, true, true);
        String advice = result.remove("advice").getAsString();
        if (!advice.isEmpty()) {
            JsonObject notice = new JsonObject();
            notice.addProperty("noticeid", String.valueOf(nextNoticeId++));
            notice.addProperty("notice", r.startTime + " " + advice);
            notice.addProperty("name", a.name);
            notice.addProperty("readflag", false);
            notice.addProperty("start_time", r.startTime);
            a.notices.add(notice);
        }
        JsonObject res = ok();
        if (withReport) {
            JsonArray list = new JsonArray();
            list.add(result);
            res.add("result", list);
            res.add("report", result.get("report"));
        }
        return res;
    }

    private JsonObject calibrate(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        Record r = decode(q, a);
        JsonObject ref = q.has("measuresdbp") ? q.getAsJsonObject("measuresdbp") : null;
        if (r.frames.isEmpty() || ref == null) return fail("no valid data");
        a.sbpOffset = ref.get("sbp").getAsInt() - mean(r, 71);
        a.dbpOffset = ref.get("dbp").getAsInt() - mean(r, 72);
        System.out.println("HealthServer calibration for " + a.name + ": sbp " + a.sbpOffset + ", dbp " + a.dbpOffset);
        return ok();
    }

    private static int mean(Record r, int at) {
        long sum = 0;
        for (int[] f : r.frames) sum += f[at];
        return Math.round((float) sum / r.frames.size());
    }

    /** RR intervals in ms: the frame carries them in units of 10 ms. */
    private static List<Integer> rrPoints(Record r) {
        List<Integer> points = new ArrayList<>();
        for (int[] f : r.frames) {
            for (int i = 80; i <= 85; i++) if (f[i] > 0) points.add(f[i] * 10);
        }
        return points;
    }

    /** One SingleResult of a check-up: averages of its frames, judgements and advice. */
    private static JsonObject result(Record r, boolean withRr, boolean withWave) {
        int htrate = mean(r, 65), spo = mean(r, 66), bk = mean(r, 67), hrv = mean(r, 76);
        int sbp = mean(r, 71) + r.sbpOffset, dbp = mean(r, 72) + r.dbpOffset;
        List<Integer> points = rrPoints(r);
        double avg = points.stream().mapToInt(Integer::intValue).average().orElse(0);
        // beats whose RR interval differs from the mean by more than a fifth
        int arrhythmia = (int) points.stream().filter(p -> Math.abs(p - avg) > avg / 5).count();

        JsonObject o = new JsonObject();
        o.addProperty("start_time", r.startTime);
        o.addProperty("htrate", htrate);
        JsonObject sdbp = new JsonObject();
        sdbp.addProperty("sbp", sbp);
        sdbp.addProperty("dbp", dbp);
        o.add("sdbp", sdbp);
        o.addProperty("hrv", hrv);
        o.addProperty("bk", bk);
        o.addProperty("spo", spo);
        o.addProperty("rr", mean(r, 75) * 10);
        o.addProperty("arrhythmia", arrhythmia);
        o.addProperty("fatigue", hrv >= 50 ? 1 : hrv >= 30 ? 2 : 3);

        List<String> advice = new ArrayList<>();
        symptom(o, advice, "htrate", judge("心率", htrate, 60, 100), htrate + "次/分");
        symptom(o, advice, "spo", judge("血氧", spo, 95, 100), spo + "%");
        symptom(o, advice, "bk", judge("微循环", bk, 79, 255), String.valueOf(bk));
        symptom(o, advice, "hrv", judge("心率变异性", hrv, 22, 120), hrv + "ms");
        String s = judge("收缩压", sbp, 90, 140), d = judge("舒张压", dbp, 60, 90);
        symptom(o, advice, "sdbp", s == null ? d : d == null ? s : s + "、" + d, sbp + "/" + dbp + "mmHg");
        symptom(o, advice, "arrhythmia", arrhythmia > 0 ? "心律不齐" : null, arrhythmia + "次异常心搏间期");
        o.addProperty("report", advice.isEmpty() ? "各项指标在正常范围内，请保持良好的作息。"
                : String.join("、", advice) + "，建议注意休息并复测，必要时就医。");
        o.addProperty("advice", String.join("、", advice));

        if (withRr) o.add("RRInterval", new Gson().toJsonTree(points));
        if (withWave) {
            List<Integer> wave = new ArrayList<>();
            for (int[] f : r.frames) for (int i = 1; i <= 64; i++) wave.add(f[i]);
            o.add("PulseWave", new Gson().toJsonTree(wave));
        }
        return o;
    }

    private static String judge(String label, int value, int low, int high) {
        return value < low ? label + "偏低" : value > high ? label + "偏高" : null;
    }

    private static void symptom(JsonObject o, List<String> advice, String key, String finding, String value) {
        if (finding == null) return;
        o.addProperty(key + "symptom", finding + "（" + value + "）");
        advice.add(finding);
    }

    // ---- history, reports, warnings ----

    private JsonObject history(JsonObject q, Account a) {
        if (a == null) return fail("user not found");
        Set<String> service = services(q);
        if (service.isEmpty() || service.contains("")) return fail("no service asked");
        JsonArray list = new JsonArray();
        String report = null;
        for (Record r : sorted(a.records)) {
            if (!inRange(r.startTime, q)) continue;
            JsonObject o = result(r, service.contains("RRInterval"), service.contains("PulseWave"));
            o.remove("advice");
            report = o.get("report").getAsString();
            list.add(o);
        }
        if (list.size() == 0) return fail("no record");
        JsonObject res = ok();
        res.add("result", list);
        res.addProperty("report", report);
        return res;
    }

    private JsonObject memberHistory(JsonObject q) {
        Account a = accounts.get(str(q, "name"));
        if (a == null) return fail("user not found");
        String uid = str(q, "memberuid");
        if (!a.members.containsKey(uid)) return fail("not a member");
        for (Account m : accounts.values()) {
            if (m.uid.equals(uid)) return history(q, m);
        }
        return fail("member not found");
    }

    private JsonObject warnings(JsonObject q) {
        Account a = signedIn(q);
        if (a == null) return fail("wrong user or password");
        if (a.notices.isEmpty()) return fail("no new notice");
        JsonArray list = new JsonArray();
        for (JsonObject n : a.notices) list.add(n);
        a.notices.clear();
        JsonObject res = ok();
        res.add("result", list);
        return res;
    }

    // ---- helpers ----

    private static List<Record> sorted(List<Record> records) {
        List<Record> list = new ArrayList<>(records);
        list.sort((x, y) -> parse(x.startTime).compareTo(parse(y.startTime)));
        return list;
    }

    /** Whether time lies in [start_time, start_time + period); without a period it must equal start_time. */
    private static boolean inRange(String time, JsonObject q) {
        LocalDateTime t = parse(time), from = parse(str(q, "start_time"));
        if (t == null || from == null) return false;
        String period = str(q, "period");
        Matcher m = PERIOD.matcher(period == null ? "" : period);
        if (!m.matches()) return t.equals(from);
        long n = Long.parseLong(m.group(1));
        LocalDateTime to = m.group(2).equals("d") ? from.plusDays(n)
                : m.group(2).equals("h") ? from.plusHours(n) : from.plusMinutes(n);
        return !t.isBefore(from) && t.isBefore(to);
    }

    private static Set<String> services(JsonObject q) {
        Set<String> set = new HashSet<>();
        JsonElement e = q.get("service");
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) set.add(s.getAsString());
        } else if (e != null && e.isJsonPrimitive()) {
            set.add(e.getAsString());
        }
        return set;
    }

    private static LocalDateTime parse(String time) {
        try {
            return time == null ? null : LocalDateTime.parse(time, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) return pair.substring(eq + 1);
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 0);
        o.addProperty("message", "success");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 1);
        o.addProperty("message", message);
        return o;
    }
}
