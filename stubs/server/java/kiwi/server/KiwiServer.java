// Stand-in for the Kiwi app's back end, which can't be had here: a small working server on the
// JDK's com.sun.net.httpserver that answers the app's calls under /api/ (reached through the
// api.server setting) the way the app's code parses them. Its state lives in memory, seeded from
// kiwi-server-data.json on the class path (tags, a few users and posts); every answer is computed
// from the requests it has seen. The SMS gateway and the operator's identity review are part of it
// too (printed SMS, smsCode, reviewIdentity, POST /admin/identity-review), and so is the crash
// collector of the im.fir.sdk stand-in (POST /crash).
// Tests: int port = KiwiServer.start(0); by itself: java kiwi.server.KiwiServer [port].
package kiwi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class KiwiServer {

    private static final String COOKIE = "kiwisession";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile KiwiServer current;

    // ---- static API for tests and main ----

    /** Starts a new server with fresh state on 127.0.0.1:port (0 = any free port); returns the port. */
    public static int start(int port) {
        try {
            KiwiServer s = new KiwiServer();
            s.seed();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", s.new Handler());
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "kiwi-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            http.start();
            current = s;
            return http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the Kiwi stand-in server", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Kiwi stand-in server on http://127.0.0.1:" + port);
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait(); // the server's threads are daemons: keep running until killed
            }
        }
    }

    /** The last code the SMS gateway stand-in "sent" to that mobile (null when none). */
    public static String smsCode(String mobile) {
        synchronized (current) {
            return current.smsSent.get(mobile);
        }
    }

    /** The operator's review of a submitted identity: status 1 passed, 2 refused. */
    public static void reviewIdentity(int userId, int status) {
        synchronized (current) {
            String refusal = current.review(userId, status);
            if (refusal != null) {
                throw new IllegalStateException(refusal);
            }
        }
    }

    /** How many crash reports the collector keeps. */
    public static int crashReportCount() {
        synchronized (current) {
            return current.crashReports.size();
        }
    }

    // ---- state ----

    static class Tag {
        int id;
        String name;
        int parentId;
    }

    static class User {
        int id;
        String username, mobile, password, avatar = "", email = "", introduce = "", university = "";
        int gender = 1, role;
        int identityStatus = -1, identityType;
        String identityName = "", identityNo = "", identityUniversity = "";
        byte[] identityPhoto;
        List<Integer> tags = new ArrayList<Integer>();
        double latitude, longitude;
    }

    static class Post {
        int id, type, tagId, publishId, maxPeople, status, userId;
        String title, content, cover = "", location, starttime, endtime, createdAt;
        double latitude, longitude;
        boolean deleted;
        Set<Integer> joined = new LinkedHashSet<Integer>();
        Set<Integer> voted = new LinkedHashSet<Integer>();
    }

    static class Comment {
        int postId, userId;
        String text, createdAt;
    }

    static class FriendRequest {
        int id, from, to, status; // 0 waiting, 1 approved, 2 rejected
        String note;
    }

    static class Message {
        int from, to;
        String text, createdAt;
    }

    static class Notice {
        int id, userId, type, relatedId, isRead, fromUserId;
        String title, text, cover, createdAt;
        boolean delivered;
    }

    private final Map<Integer, List<Tag>> postTags = new HashMap<Integer, List<Tag>>();
    private final List<Tag> userTags = new ArrayList<Tag>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Map<Integer, FriendRequest> requests = new HashMap<Integer, FriendRequest>();
    private final Set<String> friendships = new LinkedHashSet<String>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<Integer, Notice> notices = new LinkedHashMap<Integer, Notice>();
    private final List<String[]> feedbacks = new ArrayList<String[]>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> smsSent = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> crashReports = new LinkedHashMap<String, String>();
    private int nextId = 1;

    private void seed() throws IOException {
        InputStream in = KiwiServer.class.getResourceAsStream("/kiwi-server-data.json");
        if (in == null) {
            throw new IOException("kiwi-server-data.json is not on the class path");
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        String[] kinds = {"activity_tags", "task_tags", "publisher_tags"};
        for (int type = 1; type <= 3; type++) {
            List<Tag> list = new ArrayList<Tag>();
            for (JsonElement e : data.getAsJsonArray(kinds[type - 1])) {
                list.add(tag(e.getAsJsonObject()));
            }
            postTags.put(type, list);
        }
        for (JsonElement e : data.getAsJsonArray("user_tags")) {
            userTags.add(tag(e.getAsJsonObject()));
        }
        Map<String, User> byMobile = new HashMap<String, User>();
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject o = e.getAsJsonObject();
                User u = newUser(o.get("mobile").getAsString(), o.get("password").getAsString());
                u.username = str(o, "username", u.mobile);
                u.gender = num(o, "gender", 1);
                u.email = str(o, "email", "");
                u.introduce = str(o, "introduce", "");
                u.university = str(o, "university", "");
                u.role = num(o, "role", 0);
                u.identityStatus = num(o, "identity_status", -1);
                u.identityName = str(o, "identity_name", "");
                u.identityNo = str(o, "identity_no", "");
                u.identityType = num(o, "identity_type", 0);
                u.identityUniversity = str(o, "identity_university", "");
                if (o.has("tags")) {
                    for (JsonElement t : o.getAsJsonArray("tags")) {
                        u.tags.add(t.getAsInt());
                    }
                }
                u.latitude = o.has("latitude") ? o.get("latitude").getAsDouble() : 0;
                u.longitude = o.has("longitude") ? o.get("longitude").getAsDouble() : 0;
                byMobile.put(u.mobile, u);
            }
        }
        if (data.has("posts")) {
            long now = System.currentTimeMillis() / 60000 * 60000;
            for (JsonElement e : data.getAsJsonArray("posts")) {
                JsonObject o = e.getAsJsonObject();
                Post p = new Post();
                p.id = nextId++;
                p.userId = byMobile.get(o.get("mobile").getAsString()).id;
                p.type = o.get("type").getAsInt();
                p.title = str(o, "title", "");
                p.content = str(o, "content", "");
                p.location = str(o, "location", "");
                p.latitude = o.get("latitude").getAsDouble();
                p.longitude = o.get("longitude").getAsDouble();
                p.tagId = num(o, "tag_id", 0);
                p.publishId = num(o, "publish_id", 0);
                p.maxPeople = num(o, "max_people", 0);
                p.status = 1;
                p.createdAt = format(new Date(now));
                p.starttime = o.has("start_in_hours")
                        ? format(new Date(now + o.get("start_in_hours").getAsLong() * 3600000L)) : p.createdAt;
                p.endtime = format(new Date(now + o.get("end_in_hours").getAsLong() * 3600000L));
                posts.put(p.id, p);
            }
        }
    }

    private static Tag tag(JsonObject o) {
        Tag t = new Tag();
        t.id = o.get("id").getAsInt();
        t.name = o.get("name").getAsString();
        t.parentId = num(o, "parent_id", 0);
        return t;
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.username = mobile;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    // ---- HTTP ----

    /** One request: its parameters (query and body), uploaded files and session user. */
    static class Req {
        String path, method;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> fileNames = new HashMap<String, String>();
        byte[] body;
        User user;
        String session;

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Double getDouble(String name) {
            try {
                return Double.valueOf(get(name).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** An answer: status, content type, bytes and an optional cookie. */
    static class Answer {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] bytes;
        String setCookie;

        Answer(JsonElement json) {
            bytes = GSON.toJson(json).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            Answer a;
            try {
                Req r = read(ex);
                synchronized (KiwiServer.this) {
                    r.user = r.session == null ? null : users.get(sessions.get(r.session));
                    a = route(r);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                a = new Answer(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
            }
            if (a == null) {
                a = new Answer(404, "text/plain; charset=UTF-8", "Not found".getBytes("UTF-8"));
            }
            ex.getResponseHeaders().set("Content-Type", a.type);
            if (a.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", a.setCookie);
            }
            boolean noBody = a.bytes.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(a.status, noBody ? -1 : a.bytes.length);
            OutputStream out = ex.getResponseBody();
            if (!noBody) {
                out.write(a.bytes);
            }
            out.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        r.body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, "UTF-8"), r.params);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    r.session = kv[1];
                }
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(Req r, String boundary) throws IOException {
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes("UTF-8");
        byte[] headEnd = "\r\n\r\n".getBytes("UTF-8");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int h = indexOf(body, headEnd, start);
            if (h < 0 || h > next) {
                break;
            }
            String headers = new String(body, start, h - start, "UTF-8");
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (h + 4))];
            System.arraycopy(body, h + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, fileName);
                } else {
                    r.params.put(name, new String(content, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(";" + key);
        if (i < 0) {
            return null;
        }
        i += key.length() + 1;
        return headers.substring(i, headers.indexOf('"', i));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- routing ----

    private Answer route(Req r) throws IOException {
        if (r.path.equals("/crash") && r.method.equals("POST")) {
            return crash(r);
        }
        if (r.path.equals("/admin/identity-review") && r.method.equals("POST")) {
            String refusal = review(r.getInt("user_id"), r.getInt("status"));
            return refusal == null ? ok() : fail(refusal);
        }
        if (r.path.startsWith("/uploads/") && r.method.equals("GET")) {
            byte[] b = uploads.get(r.path.substring(1));
            return b == null ? null : new Answer(200, imageType(b), b);
        }
        if (!r.path.startsWith("/api/")) {
            return null;
        }
        String ep = r.path.substring(5);
        // calls that anyone may make
        if (ep.equals("verifycode")) {
            return verifycode(r);
        } else if (ep.equals("register")) {
            return register(r);
        } else if (ep.equals("login")) {
            return login(r);
        } else if (ep.equals("logout")) {
            sessions.remove(r.session);
            return ok();
        } else if (ep.equals("user/forget")) {
            return forget(r);
        } else if (ep.equals("post/tags")) {
            List<Tag> list = postTags.get(r.getInt("type"));
            return list == null ? fail("The type is wrong") : ok(tagsJson(list));
        } else if (ep.equals("user/tags")) {
            return ok(tagsJson(userTags));
        } else if (ep.equals("post/search")) {
            return search(r);
        } else if (ep.equals("post/detail")) {
            return detail(r);
        } else if (ep.equals("comment/list")) {
            return commentList(r);
        } else if (ep.equals("user/detail")) {
            User u = users.get(r.getInt("user_id"));
            if (u == null) {
                return fail("The user does not exist");
            }
            JsonObject o = userJson(u);
            o.addProperty("is_friend", r.user != null && areFriends(r.user.id, u.id) ? 1 : 0);
            return ok(o);
        } else if (ep.equals("user/search")) {
            return userSearch(r);
        } else if (ep.equals("feedback/create")) {
            if (r.get("title").trim().length() == 0 || r.get("feedback").trim().length() == 0) {
                return fail("The title and feedback are required");
            }
            feedbacks.add(new String[]{r.user == null ? "" : String.valueOf(r.user.id), r.get("title"), r.get("feedback")});
            return ok();
        }
        if (r.user == null) {
            return fail("Please login first");
        }
        // calls that need a login
        if (ep.equals("post/create")) {
            return createPost(r);
        } else if (ep.equals("post/list") || ep.equals("post/joinlist") || ep.equals("post/votelist")) {
            return myPosts(r, ep);
        } else if (ep.equals("post/join") || ep.equals("post/joincancel")
                || ep.equals("post/vote") || ep.equals("post/votecancel") || ep.equals("post/delete")) {
            return postAction(r, ep);
        } else if (ep.equals("post/invite")) {
            return invite(r);
        } else if (ep.equals("comment/create")) {
            Post p = livePost(r.getInt("post_id"));
            if (p == null) {
                return fail("The post does not exist");
            }
            if (r.get("comment").trim().length() == 0) {
                return fail("The comment is required");
            }
            Comment c = new Comment();
            c.postId = p.id;
            c.userId = r.user.id;
            c.text = r.get("comment");
            c.createdAt = now();
            comments.add(c);
            return ok();
        } else if (ep.equals("user/update")) {
            return updateUser(r);
        } else if (ep.equals("user/identity")) {
            return identity(r.user);
        } else if (ep.equals("user/identity-update")) {
            return updateIdentity(r);
        } else if (ep.equals("user/identity-photo")) {
            byte[] b = r.user.identityPhoto;
            return b == null ? null : new Answer(200, imageType(b), b);
        } else if (ep.startsWith("friend/")) {
            return friend(r, ep.substring(7));
        } else if (ep.equals("message/create")) {
            return createMessage(r);
        } else if (ep.equals("message/list")) {
            return ok(conversation(r.user.id, r.getInt("user_id")));
        } else if (ep.equals("user/notification")) {
            JsonArray a = new JsonArray();
            for (Notice n : notices.values()) {
                if (n.userId == r.user.id && !n.delivered) {
                    n.delivered = true;
                    a.add(noticeJson(n));
                }
            }
            return ok(a);
        } else if (ep.equals("user/readnotification")) {
            Notice n = notices.get(r.getInt("id"));
            if (n == null || n.userId != r.user.id) {
                return fail("The notification does not exist");
            }
            n.isRead = 1;
            return ok();
        } else if (ep.equals("user/cleannotification")) {
            for (Iterator<Notice> it = notices.values().iterator(); it.hasNext(); ) {
                if (it.next().userId == r.user.id) {
                    it.remove();
                }
            }
            return ok();
        } else if (ep.equals("notification/detail")) {
            return noticeDetail(r);
        }
        return null;
    }

    // ---- account ----

    private Answer verifycode(Req r) {
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail("The mobile is wrong");
        }
        boolean registered = userByMobile(mobile) != null;
        if (r.get("forget").equals("1") && !registered) {
            return fail("The mobile is not registered");
        }
        if (!r.get("forget").equals("1") && registered) {
            return fail("The mobile has already been taken");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(mobile, code);
        smsSent.put(mobile, code);
        // The code is only printed to standard output and kept in smsSent for smsCode; no text
        // message is sent to the mobile, as an SMS gateway would do.
        System.out.println("SMS to " + mobile + ": Your Kiwi code is " + code);
        return ok();
    }

    private Answer register(Req r) {
        String mobile = r.get("mobile").trim();
        if (userByMobile(mobile) != null) {
            return fail("The mobile has already been taken");
        }
        if (!checkCode(mobile, r.get("verifycode"))) {
            return fail("The verifycode is wrong");
        }
        if (r.get("password").length() == 0) {
            return fail("The password is required");
        }
        codes.remove(mobile);
        return ok(userJson(newUser(mobile, r.get("password"))));
    }

    private Answer forget(Req r) {
        String mobile = r.get("mobile").trim();
        User u = userByMobile(mobile);
        if (u == null) {
            return fail("The mobile is not registered");
        }
        if (!checkCode(mobile, r.get("verifycode"))) {
            return fail("The verifycode is wrong");
        }
        if (r.get("password").length() == 0) {
            return fail("The password is required");
        }
        codes.remove(mobile);
        u.password = r.get("password");
        return ok();
    }

    private boolean checkCode(String mobile, String code) {
        return code.length() > 0 && code.trim().equals(codes.get(mobile));
    }

    private Answer login(Req r) {
        User u = userByMobile(r.get("username").trim());
        if (u == null || !u.password.equals(r.get("password"))) {
            return fail("The mobile or password is wrong");
        }
        Double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
        if (lat != null && lng != null) {
            u.latitude = lat;
            u.longitude = lng;
        }
        String session = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(session, u.id);
        Answer a = ok(userJson(u));
        a.setCookie = COOKIE + "=" + session + "; Path=/";
        return a;
    }

    private Answer updateUser(Req r) {
        User u = r.user;
        if (r.params.containsKey("username")) {
            if (r.get("username").trim().length() == 0) {
                return fail("The username is required");
            }
            u.username = r.get("username").trim();
        }
        if (r.params.containsKey("email")) {
            u.email = r.get("email").trim();
        }
        if (r.params.containsKey("gender")) {
            u.gender = r.getInt("gender") == 1 ? 1 : 0;
        }
        if (r.params.containsKey("introduce")) {
            u.introduce = r.get("introduce");
        }
        if (r.params.containsKey("university")) {
            u.university = r.get("university");
        }
        if (r.params.containsKey("tags")) {
            List<Integer> ids = new ArrayList<Integer>();
            for (String s : r.get("tags").split(",")) {
                Tag t = userTag(parseInt(s));
                if (t != null && !ids.contains(t.id)) {
                    ids.add(t.id);
                }
            }
            u.tags = ids;
        }
        if (r.files.containsKey("avatar")) {
            u.avatar = keepUpload("avatar-" + u.id, r.files.get("avatar"));
        }
        return ok(userJson(u));
    }

    private Answer identity(User u) {
        if (u.identityStatus == -1) {
            return ok(new com.google.gson.JsonPrimitive(""));
        }
        JsonObject o = new JsonObject();
        o.addProperty("identity_name", u.identityName);
        o.addProperty("identity_no", u.identityNo);
        o.addProperty("identity_type", u.identityType);
        o.addProperty("identity_university", u.identityUniversity);
        o.addProperty("identity_photo", u.identityPhoto == null ? "" : "api/user/identity-photo");
        o.addProperty("identity_status", u.identityStatus);
        return ok(o);
    }

    private Answer updateIdentity(Req r) {
        User u = r.user;
        int type = r.getInt("identity_type");
        if (r.get("identity_name").trim().length() == 0 || r.get("identity_no").trim().length() == 0
                || (type != 1 && type != 2)) {
            return fail("The name, number and type are required");
        }
        if (type == 2 && r.get("identity_university").trim().length() == 0) {
            return fail("The university is required");
        }
        if (!r.files.containsKey("identity_photo") && u.identityPhoto == null) {
            return fail("The identity photo is required");
        }
        u.identityName = r.get("identity_name").trim();
        u.identityNo = r.get("identity_no").trim();
        u.identityType = type;
        u.identityUniversity = type == 2 ? r.get("identity_university").trim() : "";
        if (r.files.containsKey("identity_photo")) {
            u.identityPhoto = r.files.get("identity_photo");
        }
        u.identityStatus = 0;
        return ok();
    }

    /** The operator's review; a notice (type 3) tells the user. Returns why it was refused, or null. */
    private String review(int userId, int status) {
        User u = users.get(userId);
        if (u == null) {
            return "The user does not exist";
        }
        if (u.identityStatus == -1) {
            return "The user has not submitted an identity";
        }
        if (status != 1 && status != 2) {
            return "The status must be 1 or 2";
        }
        // The status is taken as the caller gives it; nothing here looks at the submitted name,
        // number or photo before it is set.
        u.identityStatus = status;
        notice(u.id, 3, "实名认证", status == 1 ? "你的实名认证已通过" : "你的实名认证未通过，请重新提交", "", 0, 0);
        return null;
    }

    // ---- posts ----

    private Answer search(Req r) {
        Double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
        int type = r.getInt("type"), tagId = r.getInt("tag_id"), publishId = r.getInt("publish_id");
        Date[] range = dateRange(r.get("date_range"));
        List<Post> found = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (p.deleted || (type > 0 && p.type != type) || (tagId > 0 && p.tagId != tagId)
                    || (publishId > 0 && p.publishId != publishId)) {
                continue;
            }
            if (range != null) {
                // a task falls in the range by its end time, an activity by its start time
                Date d = parse(p.type == 2 ? p.endtime : p.starttime);
                if (d == null || d.before(range[0]) || !d.before(range[1])) {
                    continue;
                }
            }
            found.add(p);
        }
        final double fLat = lat == null ? 0 : lat, fLng = lng == null ? 0 : lng;
        final boolean sort = lat != null && lng != null;
        Collections.sort(found, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                if (sort) {
                    int c = Integer.compare(distance(fLat, fLng, a.latitude, a.longitude),
                            distance(fLat, fLng, b.latitude, b.longitude));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(b.id, a.id);
            }
        });
        JsonArray a = new JsonArray();
        for (Post p : found) {
            a.add(postJson(p, lat, lng));
        }
        return ok(a);
    }

    /** [from, to) of a date_range (day, tomorrow, week, month), all counted from today's midnight. */
    private static Date[] dateRange(String name) {
        if (name.length() == 0) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (name.equals("tomorrow")) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        Date from = c.getTime();
        if (name.equals("day") || name.equals("tomorrow")) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else if (name.equals("week")) {
            c.add(Calendar.DAY_OF_MONTH, 7);
        } else if (name.equals("month")) {
            c.add(Calendar.MONTH, 1);
        } else {
            return null;
        }
        return new Date[]{from, c.getTime()};
    }

    private Answer detail(Req r) {
        Post p = livePost(r.getInt("id"));
        if (p == null) {
            return fail("The post does not exist");
        }
        User me = r.user;
        JsonObject o = postJson(p, me == null ? null : me.latitude, me == null ? null : me.longitude);
        o.addProperty("is_joined", me != null && p.joined.contains(me.id) ? 1 : 0);
        o.addProperty("is_voted", me != null && p.voted.contains(me.id) ? 1 : 0);
        JsonArray joined = new JsonArray();
        for (int id : p.joined) {
            User u = users.get(id);
            JsonObject j = new JsonObject();
            j.addProperty("id", u.id);
            j.addProperty("username", u.username);
            j.addProperty("avatar", u.avatar);
            joined.add(j);
        }
        o.add("users", joined);
        return ok(o);
    }

    private Answer createPost(Req r) {
        int type = r.getInt("type");
        if (type != 1 && type != 2) {
            return fail("The type must be 1 or 2");
        }
        if (r.get("title").trim().length() == 0 || r.get("content").trim().length() == 0
                || r.get("location").trim().length() == 0) {
            return fail("The title, content and location are required");
        }
        Date end = parse(r.get("endtime"));
        Date start = type == 1 ? parse(r.get("starttime")) : new Date();
        if (end == null || start == null) {
            return fail("The time is wrong");
        }
        if (type == 1 && r.getInt("max_people") <= 0) {
            return fail("The max_people must be more than 0");
        }
        if (tagOf(type, r.getInt("tag_id")) == null || tagOf(3, r.getInt("publish_id")) == null) {
            return fail("The tag is wrong");
        }
        Double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
        if (lat == null || lng == null) {
            return fail("The location is wrong");
        }
        Post p = new Post();
        p.id = nextId++;
        p.type = type;
        p.userId = r.user.id;
        p.title = r.get("title").trim();
        p.content = r.get("content");
        p.location = r.get("location").trim();
        p.latitude = lat;
        p.longitude = lng;
        p.tagId = r.getInt("tag_id");
        p.publishId = r.getInt("publish_id");
        p.maxPeople = type == 1 ? r.getInt("max_people") : 0;
        p.status = r.params.containsKey("status") ? r.getInt("status") : 1;
        p.createdAt = now();
        p.starttime = format(start);
        p.endtime = format(end);
        if (r.files.containsKey("cover")) {
            p.cover = keepUpload("cover-" + p.id, r.files.get("cover"));
        }
        posts.put(p.id, p);
        return ok(postJson(p, lat, lng));
    }

    private Answer myPosts(Req r, String ep) {
        int type = r.getInt("type");
        User me = r.user;
        List<Post> found = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (p.deleted || (type > 0 && p.type != type)) {
                continue;
            }
            boolean mine = ep.equals("post/list") ? p.userId == me.id
                    : ep.equals("post/joinlist") ? p.joined.contains(me.id) : p.voted.contains(me.id);
            if (mine) {
                found.add(0, p); // newest first
            }
        }
        JsonArray a = new JsonArray();
        for (Post p : found) {
            a.add(postJson(p, me.latitude, me.longitude));
        }
        return ok(a);
    }

    private Answer postAction(Req r, String ep) {
        Post p = livePost(r.getInt("post_id"));
        if (p == null) {
            return fail("The post does not exist");
        }
        int me = r.user.id;
        if (ep.equals("post/join")) {
            if (p.joined.contains(me)) {
                return fail("You have already joined");
            }
            if (isExpired(p)) {
                return fail("The post has expired");
            }
            if (p.type == 1 && p.maxPeople > 0 && p.joined.size() >= p.maxPeople) {
                return fail("The number of people is full");
            }
            p.joined.add(me);
        } else if (ep.equals("post/joincancel")) {
            if (!p.joined.remove(me)) {
                return fail("You have not joined");
            }
        } else if (ep.equals("post/vote")) {
            if (!p.voted.add(me)) {
                return fail("You have already voted");
            }
        } else if (ep.equals("post/votecancel")) {
            if (!p.voted.remove(me)) {
                return fail("You have not voted");
            }
        } else {
            if (p.userId != me) {
                return fail("Only the publisher can delete it");
            }
            p.deleted = true;
        }
        return ok();
    }

    private Answer invite(Req r) {
        Post p = livePost(r.getInt("post_id"));
        User to = users.get(r.getInt("user_id"));
        if (p == null || to == null) {
            return fail("The post or user does not exist");
        }
        notice(to.id, 2, p.title, r.user.username + " 邀请你参加: " + p.title, p.cover, p.id, r.user.id);
        return ok();
    }

    private Answer commentList(Req r) {
        Post p = posts.get(r.getInt("post_id"));
        if (p == null) {
            return fail("The post does not exist");
        }
        JsonArray a = new JsonArray();
        for (Comment c : comments) {
            if (c.postId == p.id) {
                User u = users.get(c.userId);
                JsonObject o = new JsonObject();
                o.addProperty("comment", c.text);
                o.addProperty("username", u.username);
                o.addProperty("avatar", u.avatar);
                o.addProperty("created_at", c.createdAt);
                a.add(o);
            }
        }
        return ok(a);
    }

    // ---- people ----

    private Answer userSearch(Req r) {
        Double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
        int tagId = r.getInt("tag_id");
        String mobile = r.get("mobile").trim();
        if (tagId <= 0 && mobile.length() == 0) {
            return fail("A tag_id or mobile is required");
        }
        List<User> found = new ArrayList<User>();
        for (User u : users.values()) {
            if (r.user != null && u.id == r.user.id) {
                continue;
            }
            if (tagId > 0 ? u.tags.contains(tagId) : u.mobile.equals(mobile)) {
                found.add(u);
            }
        }
        final double fLat = lat == null ? 0 : lat, fLng = lng == null ? 0 : lng;
        Collections.sort(found, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Integer.compare(distance(fLat, fLng, a.latitude, a.longitude),
                        distance(fLat, fLng, b.latitude, b.longitude));
            }
        });
        JsonArray a = new JsonArray();
        for (User u : found) {
            a.add(personJson(u, r.user, lat, lng));
        }
        return ok(a);
    }

    /** A user with tags plus distance, same_friend_count and is_friend as seen by me. */
    private JsonObject personJson(User u, User me, Double lat, Double lng) {
        JsonObject o = userJson(u);
        o.addProperty("distance", lat == null || lng == null ? 0 : distance(lat, lng, u.latitude, u.longitude));
        int same = 0;
        if (me != null) {
            for (User x : users.values()) {
                if (x.id != me.id && x.id != u.id && areFriends(me.id, x.id) && areFriends(u.id, x.id)) {
                    same++;
                }
            }
        }
        o.addProperty("same_friend_count", same);
        o.addProperty("is_friend", me != null && areFriends(me.id, u.id) ? 1 : 0);
        return o;
    }

    private Answer friend(Req r, String action) {
        User me = r.user;
        if (action.equals("apply")) {
            User to = users.get(r.getInt("user_id"));
            if (to == null || to.id == me.id) {
                return fail("The user does not exist");
            }
            if (areFriends(me.id, to.id)) {
                return fail("You are friends already");
            }
            FriendRequest q = new FriendRequest();
            q.id = nextId++;
            q.from = me.id;
            q.to = to.id;
            q.note = r.get("note");
            requests.put(q.id, q);
            notice(to.id, 1, me.username, q.note, me.avatar, q.id, me.id);
            return ok();
        } else if (action.equals("approve") || action.equals("reject")) {
            FriendRequest q = requests.get(r.getInt("id"));
            if (q == null || q.to != me.id) {
                return fail("The request does not exist");
            }
            if (q.status != 0) {
                return fail("The request has been handled");
            }
            q.status = action.equals("approve") ? 1 : 2;
            if (q.status == 1) {
                friendships.add(pair(q.from, q.to));
            }
            return ok();
        } else if (action.equals("cancel")) {
            if (!friendships.remove(pair(me.id, r.getInt("friend_id")))) {
                return fail("You are not friends");
            }
            return ok();
        } else if (action.equals("list")) {
            JsonArray a = new JsonArray();
            for (User u : users.values()) {
                if (areFriends(me.id, u.id)) {
                    a.add(personJson(u, me, me.latitude, me.longitude));
                }
            }
            return ok(a);
        }
        return null;
    }

    private boolean areFriends(int a, int b) {
        return friendships.contains(pair(a, b));
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private Answer createMessage(Req r) {
        User to = users.get(r.getInt("user_id"));
        if (to == null || to.id == r.user.id) {
            return fail("The user does not exist");
        }
        if (r.get("message").trim().length() == 0) {
            return fail("The message is required");
        }
        Message m = new Message();
        m.from = r.user.id;
        m.to = to.id;
        m.text = r.get("message");
        m.createdAt = now();
        messages.add(m);
        notice(to.id, 4, r.user.username, m.text, r.user.avatar, r.user.id, r.user.id);
        return ok();
    }

    /** The messages between two users, oldest first: [{user_id (sender), message, created_at}]. */
    private JsonArray conversation(int a, int b) {
        JsonArray list = new JsonArray();
        for (Message m : messages) {
            if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", m.from);
                o.addProperty("message", m.text);
                o.addProperty("created_at", m.createdAt);
                list.add(o);
            }
        }
        return list;
    }

    // ---- notifications ----

    private void notice(int userId, int type, String title, String text, String cover, int relatedId, int fromUserId) {
        Notice n = new Notice();
        n.id = nextId++;
        n.userId = userId;
        n.type = type;
        n.title = title;
        n.text = text;
        n.cover = cover;
        n.relatedId = relatedId;
        n.fromUserId = fromUserId;
        n.createdAt = now();
        notices.put(n.id, n);
    }

    private Answer noticeDetail(Req r) {
        Notice n = notices.get(r.getInt("id"));
        if (n == null || n.userId != r.user.id) {
            return fail("The notification does not exist");
        }
        n.isRead = 1;
        if (n.type == 1) {
            User from = users.get(n.fromUserId);
            JsonObject o = new JsonObject();
            o.add("from_user", userJson(from));
            o.addProperty("is_friend", areFriends(r.user.id, from.id) ? 1 : 0);
            return ok(o);
        } else if (n.type == 4) {
            return ok(conversation(r.user.id, n.relatedId));
        }
        return ok(noticeJson(n));
    }

    private static JsonObject noticeJson(Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("title", n.title);
        o.addProperty("notification", n.text);
        o.addProperty("cover", n.cover);
        o.addProperty("created_at", n.createdAt);
        o.addProperty("related_id", n.relatedId);
        o.addProperty("is_read", n.isRead);
        return o;
    }

    // ---- crash collector ----

    private Answer crash(Req r) throws IOException {
        JsonObject answer = new JsonObject();
        String id = null;
        try {
            JsonElement report = JsonParser.parseString(new String(r.body, "UTF-8"));
            if (report.isJsonObject() && report.getAsJsonObject().has("request_id")) {
                id = report.getAsJsonObject().get("request_id").getAsString();
            }
        } catch (RuntimeException e) {
            id = null;
        }
        if (id == null) {
            answer.addProperty("errors", "request_id missing");
        } else if (crashReports.containsKey(id)) {
            answer.addProperty("errors", "request_id repeated");
        } else {
            crashReports.put(id, new String(r.body, "UTF-8"));
            answer.addProperty("status", "ok");
        }
        return new Answer(answer);
    }

    // ---- JSON and helpers ----

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("email", u.email);
        o.addProperty("introduce", u.introduce);
        o.addProperty("university", u.university);
        o.addProperty("role", u.role);
        o.addProperty("identity_status", u.identityStatus);
        JsonArray tags = new JsonArray();
        for (int id : u.tags) {
            tags.add(tagJson(userTag(id)));
        }
        o.add("tags", tags);
        return o;
    }

    private JsonObject postJson(Post p, Double lat, Double lng) {
        User u = users.get(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("cover", p.cover);
        o.addProperty("location", p.location);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        o.addProperty("starttime", p.starttime);
        o.addProperty("endtime", p.endtime);
        o.addProperty("created_at", p.createdAt);
        o.addProperty("tag_id", p.tagId);
        o.addProperty("publish_id", p.publishId);
        o.addProperty("max_people", p.maxPeople);
        o.addProperty("status", p.status);
        o.addProperty("user_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("role", u.role);
        o.addProperty("distance", lat == null || lng == null ? 0 : distance(lat, lng, p.latitude, p.longitude));
        o.addProperty("is_expired", isExpired(p) ? 1 : 0);
        return o;
    }

    private static JsonObject tagJson(Tag t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("parent_id", t.parentId);
        return o;
    }

    private static JsonArray tagsJson(List<Tag> list) {
        JsonArray a = new JsonArray();
        for (Tag t : list) {
            a.add(tagJson(t));
        }
        return a;
    }

    private static Answer ok() {
        return ok(new com.google.gson.JsonPrimitive(""));
    }

    private static Answer ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return new Answer(o);
    }

    private static Answer fail(String details) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("details", details);
        return new Answer(o);
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Tag userTag(int id) {
        for (Tag t : userTags) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private Tag tagOf(int type, int id) {
        for (Tag t : postTags.get(type)) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private Post livePost(int id) {
        Post p = posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    private static boolean isExpired(Post p) {
        Date end = parse(p.endtime);
        return end != null && end.before(new Date());
    }

    /** Keeps uploaded bytes under uploads/<name>-<random> and returns that relative path. */
    private String keepUpload(String name, byte[] bytes) {
        String path = "uploads/" + name + "-" + Integer.toHexString(RANDOM.nextInt());
        uploads.put(path, bytes);
        return path;
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** Whole meters between two points (haversine). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat(TIME_FORMAT).format(d);
    }

    private static Date parse(String s) {
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name, String fallback) {
        return o.has(name) ? o.get(name).getAsString() : fallback;
    }

    private static int num(JsonObject o, String name, int fallback) {
        return o.has(name) ? o.get(name).getAsInt() : fallback;
    }
}
