package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the company's HRMS server, which is not available here. It answers the eleven calls of
 * network.ApiService on loopback, on the same paths, from its own state (accounts, organisations and their
 * employees, faces, attendance records, pending-record uploads, history rows, the current app version),
 * seeded from seed.json beside it, and serves the profile and employee pictures under /images/.
 * Every call but login and checkDeviceVersion needs the token login handed out (Authorization: Bearer).
 */
public final class HrmsServer {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final List<JsonObject> accounts = new ArrayList<>();
    // Organisation id -> its seed entry; employees per organisation hold the UserRow fields.
    private final Map<String, JsonObject> organisations = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> employees = new HashMap<>();
    // Employee _id -> when its face was last stored or removed (epoch millis).
    private final Map<String, Long> faceChangedAt = new HashMap<>();
    private final List<JsonObject> attendance = new ArrayList<>();
    private final List<JsonObject> history = new ArrayList<>();
    // Token -> session: the account and the organisation it last worked in.
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private String versionName;
    private int versionCode;
    private boolean forceUpdate;
    private long duplicateWindowMillis;

    private HrmsServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = HrmsServer.class.getResourceAsStream("/stub/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/stub/server/seed.json is not on the classpath");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject version = seed.getAsJsonObject("version");
        versionName = version.get("versionName").getAsString();
        versionCode = version.get("versionCode").getAsInt();
        forceUpdate = version.get("isForceUpdate").getAsBoolean();
        duplicateWindowMillis = seed.get("duplicateWindowSeconds").getAsLong() * 1000L;
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            accounts.add(account.getAsJsonObject());
        }
        // Sessions signed in before this start (a tablet that stays signed in)
        for (JsonElement element : seed.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject().deepCopy();
            sessions.put(session.remove("token").getAsString(), session);
        }
        JsonArray first = seed.getAsJsonArray("firstNames");
        JsonArray last = seed.getAsJsonArray("lastNames");
        JsonArray departments = seed.getAsJsonArray("departments");
        JsonArray jobTitles = seed.getAsJsonArray("jobTitles");
        for (JsonElement element : seed.getAsJsonArray("organisations")) {
            JsonObject org = element.getAsJsonObject();
            String orgId = org.get("id").getAsString();
            String code = org.get("code").getAsString();
            organisations.put(orgId, org);
            List<JsonObject> rows = new ArrayList<>();
            // Names run through every first name before the last name changes, so "first last" stays
            // unique up to firstNames x lastNames employees.
            for (int i = 0; i < org.get("employees").getAsInt(); i++) {
                String n = String.format("%03d", i + 1);
                String firstName = first.get(i % first.size()).getAsString();
                String lastName = last.get(i / first.size() % last.size()).getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("_id", orgId + "-e" + n);
                row.addProperty("user", orgId + "-u" + n);
                row.addProperty("employeeId", code + n);
                row.addProperty("firstName", firstName);
                row.addProperty("lastName", lastName);
                row.addProperty("email", (firstName + "." + lastName + n).toLowerCase() + "@example.com");
                row.addProperty("department", departments.get(i % departments.size()).getAsString());
                row.addProperty("jobTitle", jobTitles.get(i % jobTitles.size()).getAsString());
                row.addProperty("profileImage", "employees/" + orgId + "-e" + n + ".png");
                row.addProperty("isFace", false);
                row.addProperty("faceInfo", "");
                rows.add(row);
            }
            employees.put(orgId, rows);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on a loopback port; 0 picks a free one. */
    public static HrmsServer start(int port) throws IOException {
        HrmsServer server = new HrmsServer(port);
        server.http.start();
        return server;
    }

    /** The base URL the app is pointed at (system property hrms.baseUrl); ends in "/". */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets the version checkDeviceVersion answers. */
    public synchronized void setVersion(String versionName, boolean forceUpdate) {
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
    }

    /** Sets how soon after an accepted capture another one of the same employee counts as DUPLICATE. */
    public synchronized void setDuplicateWindowMillis(long millis) {
        duplicateWindowMillis = millis;
    }

    /** A copy of the stored employee (UserRow fields) with this _id, user or employeeId, or null. */
    public synchronized JsonObject employee(String key) {
        for (List<JsonObject> rows : employees.values()) {
            JsonObject row = find(rows, key);
            if (row != null) {
                return row.deepCopy();
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        HrmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()));
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject answer;
            synchronized (this) {
                answer = answer(path.substring(1), exchange.getRequestMethod(), body, token, ip);
            }
            send(exchange, answer.get("statusCode").getAsInt(), "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", new Gson().toJson(error(400, "Bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String call, String method, JsonElement body, String token, String ip) {
        String verb = call.equals("getOrganizations") ? "GET" : "POST";
        switch (call) {
            case "checkDeviceVersion": case "login": case "verifyPassword": case "getOrganizations": case "callUac":
            case "getUserList": case "getFaceInfoList": case "updateFaceInfo": case "uploadImage": case "uploadRecords":
            case "fetchHistory":
                break;
            default:
                return error(404, "Unknown call " + call);
        }
        if (!verb.equals(method)) {
            return error(405, call + " takes " + verb);
        }
        if (call.equals("checkDeviceVersion")) {
            return checkDeviceVersion();
        }
        if (call.equals("login")) {
            return login(body.getAsJsonObject(), null);
        }
        JsonObject session = token == null ? null : sessions.get(token);
        if (session == null) {
            return error(403, "Session expired, please log in again");
        }
        switch (call) {
            case "verifyPassword": return login(body.getAsJsonObject(), token);
            case "getOrganizations": return getOrganizations(session);
            case "callUac": return callUac(session, body.getAsJsonObject());
            case "getUserList": return getUserList(session, body.getAsJsonObject());
            case "getFaceInfoList": return getFaceInfoList(session, body.getAsJsonObject());
            case "updateFaceInfo": return updateFaceInfo(session, body.getAsJsonObject(), ip);
            case "uploadImage": return uploadImage(session, body.getAsJsonObject(), ip);
            case "uploadRecords": return uploadRecords(session, body.getAsJsonArray(), ip);
            default: return fetchHistory(session, body.getAsJsonObject());
        }
    }

    private JsonObject checkDeviceVersion() {
        JsonObject android = new JsonObject();
        android.addProperty("versionName", versionName);
        android.addProperty("VersionCode", versionCode);
        android.addProperty("isForceUpdate", forceUpdate);
        JsonObject data = new JsonObject();
        data.add("android", android);
        return ok(data, "Current version");
    }

    /** login hands out a new token; verifyPassword (token given) checks the same credentials and keeps it. */
    private JsonObject login(JsonObject body, String token) {
        String email = text(body, "identifier");
        String password = text(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return error(400, "Email and password are required");
        }
        JsonObject account = null;
        for (JsonObject candidate : accounts) {
            if (candidate.get("email").getAsString().equalsIgnoreCase(email) && candidate.get("password").getAsString().equals(password)) {
                account = candidate;
            }
        }
        if (account == null) {
            return error(401, token == null ? "Invalid email or password" : "Incorrect password");
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            JsonObject session = new JsonObject();
            session.addProperty("email", account.get("email").getAsString());
            sessions.put(token, session);
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"_id", "firstName", "lastName", "profileImage"}) {
            user.add(field, account.get(field));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orgId", activeOrgId(account));
        data.addProperty("token", token);
        data.addProperty("S3_BASEURL", baseUrl() + "images/");
        data.add("user", user);
        return ok(data, "Login successful");
    }

    private JsonObject getOrganizations(JsonObject session) {
        JsonObject account = account(session);
        JsonArray list = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("organisations")) {
            JsonObject org = organisations.get(id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", org.get("id").getAsString());
            item.addProperty("orgId", org.get("id").getAsString());
            item.addProperty("company", org.get("name").getAsString());
            item.addProperty("isActive", org.get("active").getAsBoolean());
            item.addProperty("logoURL", baseUrl() + "images/logos/" + org.get("id").getAsString() + ".png");
            item.addProperty("dbName", "hrms_" + org.get("code").getAsString().toLowerCase());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("activeOrgId", activeOrgId(account));
        return ok(data, "Organisations");
    }

    private JsonObject callUac(JsonObject session, JsonObject body) {
        String orgId = text(body, "orgId");
        if (!organisations.containsKey(orgId)) {
            return error(404, "Organisation not found");
        }
        session.addProperty("orgId", orgId);
        JsonObject data = new JsonObject();
        for (String right : new String[]{"add", "update", "delete", "read"}) {
            data.addProperty(right, hasRight(session, orgId, right));
        }
        return ok(data, "Access rights");
    }

    private JsonObject getUserList(JsonObject session, JsonObject body) {
        String orgId = text(body, "orgId");
        if (!organisations.containsKey(orgId)) {
            return error(404, "Organisation not found");
        }
        if (!hasRight(session, orgId, "read")) {
            return error(403, "No access to this organisation");
        }
        session.addProperty("orgId", orgId);
        return ok(page(employees.get(orgId), body, organisations.get(orgId)), "Employees");
    }

    /** Employees of the session's organisation whose face changed between startDate and endDate (either may be absent). */
    private JsonObject getFaceInfoList(JsonObject session, JsonObject body) {
        String orgId = session.has("orgId") ? session.get("orgId").getAsString() : activeOrgId(account(session));
        if (!hasRight(session, orgId, "read")) {
            return error(403, "No access to this organisation");
        }
        Long start = body.has("startDate") ? body.get("startDate").getAsLong() : null;
        Long end = body.has("endDate") ? body.get("endDate").getAsLong() : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : employees.get(orgId)) {
            Long changed = faceChangedAt.get(row.get("_id").getAsString());
            // With no range at all every employee is listed; with a range only those changed inside it.
            if ((start == null && end == null) || changed != null && (start == null || changed >= start) && (end == null || changed <= end)) {
                rows.add(row);
            }
        }
        return ok(page(rows, body, organisations.get(orgId)), "Face data");
    }

    /** Stores the face signature, or removes it when removeFace is set. */
    private JsonObject updateFaceInfo(JsonObject session, JsonObject body, String ip) {
        String orgId = text(body, "orgId");
        boolean remove = body.has("removeFace") && body.get("removeFace").getAsBoolean();
        JsonObject row = organisations.containsKey(orgId) ? find(employees.get(orgId), text(body, "user")) : null;
        if (row == null) {
            return error(404, "Employee not found");
        }
        boolean allowed = remove ? hasRight(session, orgId, "delete") : hasRight(session, orgId, "add") || hasRight(session, orgId, "update");
        if (!allowed) {
            return error(403, "No right to change faces in this organisation");
        }
        String faceInfo = text(body, "faceInfo");
        if (!remove && faceInfo.isEmpty()) {
            return error(400, "faceInfo is required");
        }
        session.addProperty("orgId", orgId);
        row.addProperty("faceInfo", remove ? "" : faceInfo);
        row.addProperty("isFace", !remove);
        long now = System.currentTimeMillis();
        faceChangedAt.put(row.get("_id").getAsString(), now);
        log(session, row, remove ? "Face removed" : "Face registered", ip, now);
        return ok(row.deepCopy(), remove ? "Face removed" : "Face updated");
    }

    private JsonObject uploadImage(JsonObject session, JsonObject body, String ip) {
        String orgId = text(body, "orgId");
        JsonObject row = organisations.containsKey(orgId) ? find(employees.get(orgId), text(body, "user")) : null;
        if (row == null) {
            return error(404, "Employee not found");
        }
        if (text(body, "image").isEmpty()) {
            return error(400, "image is required");
        }
        session.addProperty("orgId", orgId);
        long now = System.currentTimeMillis();
        String status = mark(session, row, orgId, now, text(body, "image"), false, ip);
        JsonObject data = new JsonObject();
        data.addProperty("name", row.get("firstName").getAsString() + " " + row.get("lastName").getAsString());
        data.addProperty("status", status);
        data.addProperty("type", status);
        data.addProperty("sentDate", ISO.format(Instant.ofEpochMilli(now)));
        return ok(data, "Attendance marked " + status);
    }

    /** Pending captures taken offline: each is marked at its own time, oldest first. */
    private JsonObject uploadRecords(JsonObject session, JsonArray records, String ip) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement record : records) {
            sorted.add(record.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingLong(record -> time(record.get("time"))));
        JsonArray rows = new JsonArray();
        for (JsonObject record : sorted) {
            String orgId = text(record, "orgId");
            JsonObject row = organisations.containsKey(orgId) ? find(employees.get(orgId), text(record, "user")) : null;
            if (row != null) {
                long time = time(record.get("time"));
                JsonObject saved = new JsonObject();
                saved.add("user", row.get("_id"));
                saved.addProperty("time", ISO.format(Instant.ofEpochMilli(time)));
                saved.addProperty("status", mark(session, row, orgId, time, text(record, "image"), true, ip));
                rows.add(saved);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return ok(data, rows.size() + " of " + records.size() + " records saved");
    }

    private JsonObject fetchHistory(JsonObject session, JsonObject body) {
        JsonObject row = null;
        for (JsonElement id : account(session).getAsJsonArray("organisations")) {
            if (row == null) {
                row = find(employees.get(id.getAsString()), text(body, "user"));
            }
        }
        if (row == null) {
            return error(404, "Employee not found");
        }
        JsonArray rows = new JsonArray();
        // Newest first.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).get("user").getAsString().equals(row.get("_id").getAsString())) {
                rows.add(history.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("totalRecords", rows.size());
        return ok(data, "History");
    }

    /**
     * Records a capture. The first of the employee's day is IN, the next OUT, and so on; one within the
     * duplicate window after the last accepted capture is DUPLICATE and does not count.
     */
    private String mark(JsonObject session, JsonObject row, String orgId, long time, String image, boolean offline, String ip) {
        String id = row.get("_id").getAsString();
        LocalDate day = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        int accepted = 0;
        long lastTime = Long.MIN_VALUE;
        for (JsonObject record : attendance) {
            long at = record.get("time").getAsLong();
            if (record.get("user").getAsString().equals(id) && !record.get("status").getAsString().equals("DUPLICATE")
                    && at <= time && Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                accepted++;
                lastTime = Math.max(lastTime, at);
            }
        }
        String status = accepted > 0 && time - lastTime < duplicateWindowMillis ? "DUPLICATE" : accepted % 2 == 0 ? "IN" : "OUT";
        JsonObject record = new JsonObject();
        record.addProperty("user", id);
        record.addProperty("orgId", orgId);
        record.addProperty("time", time);
        record.addProperty("status", status);
        record.addProperty("image", image);
        record.addProperty("offline", offline);
        attendance.add(record);
        log(session, row, (offline ? "Offline attendance " : "Attendance ") + status, ip, time);
        return status;
    }

    private void log(JsonObject session, JsonObject row, String action, String ip, long time) {
        JsonObject account = account(session);
        JsonObject updatedBy = new JsonObject();
        updatedBy.add("firstName", account.get("firstName"));
        updatedBy.add("lastName", account.get("lastName"));
        JsonObject entry = new JsonObject();
        entry.add("user", row.get("_id"));
        entry.addProperty("createdAt", ISO.format(Instant.ofEpochMilli(time)));
        entry.addProperty("action", action);
        entry.addProperty("ip", ip);
        entry.add("updatedBy", updatedBy);
        history.add(entry);
    }

    /** One page of rows as UserData: limit and currentPage from the request (100 and 1 when absent). */
    private static JsonObject page(List<JsonObject> rows, JsonObject body, JsonObject org) {
        long limit = body.has("limit") ? Math.max(1, body.get("limit").getAsLong()) : 100;
        long current = body.has("currentPage") ? Math.max(1, body.get("currentPage").getAsLong()) : 1;
        JsonArray pageRows = new JsonArray();
        for (long i = (current - 1) * limit; i < Math.min(rows.size(), current * limit); i++) {
            pageRows.add(rows.get((int) i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRecords", rows.size());
        data.addProperty("currentPage", current);
        data.addProperty("totalPages", (rows.size() + limit - 1) / limit);
        data.addProperty("limit", limit);
        data.add("rows", pageRows);
        data.add("isFaceClockInOutConfirm", org.get("isFaceClockInOutConfirm"));
        return data;
    }

    private static JsonObject find(List<JsonObject> rows, String key) {
        for (JsonObject row : rows) {
            if (key.equals(row.get("_id").getAsString()) || key.equals(row.get("user").getAsString()) || key.equals(row.get("employeeId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private JsonObject account(JsonObject session) {
        for (JsonObject account : accounts) {
            if (account.get("email").getAsString().equals(session.get("email").getAsString())) {
                return account;
            }
        }
        throw new IllegalStateException("No account for session");
    }

    private boolean hasRight(JsonObject session, String orgId, String right) {
        JsonObject rights = account(session).getAsJsonObject("rights").getAsJsonObject(orgId);
        return rights != null && rights.has(right) && rights.get(right).getAsBoolean();
    }

    private String activeOrgId(JsonObject account) {
        for (JsonElement id : account.getAsJsonArray("organisations")) {
            if (organisations.get(id.getAsString()).get("active").getAsBoolean()) {
                return id.getAsString();
            }
        }
        return null;
    }

    /** A record's time: epoch millis, or an ISO-8601 instant such as 2024-05-01T09:30:00.000Z. */
    private static long time(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return System.currentTimeMillis();
        }
        String text = value.getAsString();
        return text.matches("-?\\d+") ? Long.parseLong(text) : Instant.parse(text).toEpochMilli();
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonObject data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        answer.addProperty("error", false);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    // The message goes under both names the models read it by (err and message).
    private static JsonObject error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", status);
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        answer.addProperty("err", message);
        return answer;
    }

    /** Pictures for Glide: a small PNG coloured from its path, for the account's and employees' image paths. */
    private void serveImage(HttpExchange exchange, String path) throws IOException {
        boolean known = path.startsWith("logos/");
        synchronized (this) {
            for (JsonObject account : accounts) {
                known |= path.equals(account.get("profileImage").getAsString());
            }
            for (List<JsonObject> rows : employees.values()) {
                for (JsonObject row : rows) {
                    known |= path.equals(row.get("profileImage").getAsString());
                }
            }
        }
        if (!known) {
            send(exchange, 404, "application/json", new Gson().toJson(error(404, "No image " + path)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() | 0x404040;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
