// Stand-in for the maker's servers: the teacher-chat WebSocket (com.melterio.sdk.room.WsManager) of the
// replacement server (see ReplacementServer), a plain ServerSocket on 127.0.0.1 speaking RFC 6455.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterio.sdk.http.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天室 WebSocket：GET /free_chat_room/?from_uid=…&room_id=… (RoomConfig.getUrl). A member of the
 * room (its user or its teacher, as {@link ChatRoutes} stored it) connects; the server answers the
 * commands of WssCommandType in the frames MsgParser reads, {"type", "code", "msg", "data"}:
 * <ul>
 * <li>bind: the room's info (roomInfo, {@link ChatRoutes#roomInfo});</li>
 * <li>msgList {prev_id}: up to {@link #PAGE} stored messages older than message prev_id (0: the
 * newest), newest first, with prev_id the oldest one's id for the next page; a message's id is its
 * place in the room, from 1;</li>
 * <li>sendMsg {msg_type, text | img_url…}: the message is stored ({@link ChatRoutes#addMessage}) and
 * sent to every member connected to the room, is_me 1 for its sender's connections, else 0. Nothing
 * answers by itself: a teacher's reply is what a teacher's connection sends;</li>
 * <li>ping: answered with ping.</li>
 * </ul>
 * The JDK HttpServer can't take the upgrade, so this listens on a port of its own, which
 * {@link #start} publishes in the system property {@link ApiConfig#CHAT_URL_KEY}, where
 * ApiConfig.getChatUrl reads it.
 */
public final class ChatSocket {

    /** Messages a msgList page holds */
    static final int PAGE = 20;
    /** A gap after which a message carries its date_time (the chat shows a time line above it) */
    private static final long TIME_GAP_SECONDS = 5 * 60;
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static ChatSocket running;

    private final ServerSocket server;
    private final String url;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Object storeLock = new Object();

    /** Starts the socket once a process and publishes its address ("ws://127.0.0.1:port"). */
    public static synchronized ChatSocket start() throws IOException {
        if (running == null) {
            running = new ChatSocket();
            System.setProperty(ApiConfig.CHAT_URL_KEY, running.url);
        }
        return running;
    }

    private ChatSocket() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        url = "ws://127.0.0.1:" + server.getLocalPort();
        Thread accept = new Thread(this::acceptLoop, "chat-socket");
        accept.setDaemon(true);
        accept.start();
    }

    public String getUrl() {
        return url;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "chat-socket-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ one connection

    private final class Connection {
        final Socket socket;
        final OutputStream out;
        final String roomId;
        final String uid;

        Connection(Socket socket, String roomId, String uid) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.roomId = roomId;
            this.uid = uid;
        }

        synchronized void send(int opcode, byte[] payload) {
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(0x80 | opcode);
                int n = payload.length;
                if (n < 126) {
                    frame.write(n);
                } else if (n < 65536) {
                    frame.write(126);
                    frame.write(n >>> 8);
                    frame.write(n & 0xff);
                } else {
                    frame.write(127);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        frame.write((int) (((long) n >>> shift) & 0xff));
                    }
                }
                frame.write(payload);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void sendText(JsonObject json) {
            send(0x1, json.toString().getBytes(StandardCharsets.UTF_8));
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket socket) {
        Connection connection = null;
        try {
            InputStream in = socket.getInputStream();
            Map<String, String> headers = new LinkedHashMap<>();
            String requestLine = readHead(in, headers);
            String[] parts = requestLine.split(" ");
            URI uri = URI.create(parts.length > 1 ? parts[1] : "/");
            Map<String, String> query = query(uri.getRawQuery());
            String roomId = query.getOrDefault("room_id", "");
            String uid = query.getOrDefault("from_uid", "");
            String key = headers.get("sec-websocket-key");
            JsonObject info = ChatRoutes.get().roomInfo(roomId);
            if (!uri.getPath().startsWith("/free_chat_room") || key == null
                    || !"websocket".equalsIgnoreCase(headers.getOrDefault("upgrade", ""))) {
                refuse(socket, "400 Bad Request");
                return;
            }
            if (info == null || !isMember(info, uid)) {
                refuse(socket, "403 Forbidden");
                return;
            }
            String accept = Base64.getEncoder().encodeToString(sha1(key.trim() + GUID));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            connection = new Connection(socket, roomId, uid);
            connections.add(connection);
            readFrames(in, connection);
        } catch (IOException | RuntimeException e) {
            // a dropped or malformed connection ends here
        } finally {
            if (connection != null) {
                connection.close();
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void readFrames(InputStream in, Connection connection) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = readByte(in);
            int b1 = readByte(in);
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0f;
            long length = b1 & 0x7f;
            if (length == 126) {
                length = (readByte(in) << 8) | readByte(in);
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) {
                    length = (length << 8) | readByte(in);
                }
            }
            byte[] mask = null;
            if ((b1 & 0x80) != 0) {
                mask = new byte[4];
                readFully(in, mask);
            }
            if (length > 1 << 24) {
                throw new IOException("frame too large");
            }
            byte[] payload = new byte[(int) length];
            readFully(in, payload);
            if (mask != null) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }
            switch (opcode) {
                case 0x0: // continuation
                case 0x1: // text
                case 0x2: // binary
                    message.write(payload);
                    if (fin) {
                        handle(connection, message.toString(StandardCharsets.UTF_8));
                        message.reset();
                    }
                    break;
                case 0x8: // close: answer with the same code and end
                    connection.send(0x8, payload);
                    return;
                case 0x9: // ping
                    connection.send(0xA, payload);
                    break;
                default: // pong and others
                    break;
            }
        }
    }

    // ------------------------------------------------------------------ commands

    private void handle(Connection connection, String text) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            connection.sendText(answer("error", "00400", "not JSON", null));
            return;
        }
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        switch (string(request, "type")) {
            case "bind": {
                JsonObject info = ChatRoutes.get().roomInfo(connection.roomId);
                if (info == null) {
                    connection.sendText(answer("error", "00404", "no such room", null));
                } else {
                    connection.sendText(answer("roomInfo", "00000", "ok", info));
                }
                break;
            }
            case "msgList":
                connection.sendText(answer("msgList", "00000", "ok", msgList(connection, data)));
                break;
            case "sendMsg":
                sendMsg(connection, data);
                break;
            case "ping":
                connection.sendText(answer("ping", "00000", "ok", null));
                break;
            default:
                break;
        }
    }

    private JsonObject msgList(Connection connection, JsonObject data) {
        int prevId = data.has("prev_id") ? data.get("prev_id").getAsInt() : 0;
        List<JsonObject> stored = ChatRoutes.get().messages(connection.roomId);
        JsonArray list = new JsonArray();
        int oldest = 0;
        for (int i = stored.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            JsonObject m = stored.get(i);
            int id = i + 1;
            if (prevId > 0 && id >= prevId) {
                continue;
            }
            list.add(forMember(m, connection.uid));
            oldest = id;
        }
        JsonObject page = new JsonObject();
        page.addProperty("prev_id", oldest);
        page.add("list", list);
        return page;
    }

    private void sendMsg(Connection connection, JsonObject data) {
        int msgType = data.has("msg_type") ? data.get("msg_type").getAsInt() : 0;
        JsonObject message = new JsonObject();
        if (msgType == 1) {
            String content = data.has("text") && data.get("text").isJsonPrimitive() ? data.get("text").getAsString() : "";
            if (content.trim().isEmpty()) {
                connection.sendText(answer("error", "00400", "empty message", null));
                return;
            }
            JsonObject text = new JsonObject();
            text.addProperty("content", content);
            message.add("text", text);
        } else if (msgType == 2 || msgType == 3) {
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (!"is_me".equals(e.getKey()) && !"red_dot".equals(e.getKey())) {
                    message.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        } else {
            connection.sendText(answer("error", "00400", "unknown msg_type", null));
            return;
        }
        synchronized (storeLock) {
            List<JsonObject> stored = ChatRoutes.get().messages(connection.roomId);
            long now = System.currentTimeMillis() / 1000;
            JsonObject last = stored.isEmpty() ? null : stored.get(stored.size() - 1);
            boolean gap = last == null || !last.has("create_time")
                    || now - last.get("create_time").getAsLong() >= TIME_GAP_SECONDS;
            message.addProperty("id", stored.size() + 1);
            message.addProperty("msg_type", msgType);
            message.addProperty("from_uid", connection.uid);
            message.add("from_user", ChatRoutes.get().roomUser(connection.uid));
            message.addProperty("create_time", now);
            if (gap) {
                message.addProperty("date_time",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now * 1000)));
            }
            ChatRoutes.get().addMessage(connection.roomId, message);
        }
        for (Connection c : connections) {
            if (c.roomId.equals(connection.roomId)) {
                c.sendText(answer("sendMsg", "00000", "ok", forMember(message, c.uid)));
            }
        }
    }

    /** A stored message as one member sees it: is_me 1 when he sent it */
    private static JsonObject forMember(JsonObject message, String uid) {
        JsonObject copy = message.deepCopy();
        copy.addProperty("is_me", uid.equals(string(message, "from_uid")) ? 1 : 0);
        return copy;
    }

    private static JsonObject answer(String type, String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static boolean isMember(JsonObject info, String uid) {
        if (uid.isEmpty()) {
            return false;
        }
        if (uid.equals(string(info.getAsJsonObject("from_user"), "uid"))) {
            return true;
        }
        for (JsonElement u : info.getAsJsonArray("to_users")) {
            if (uid.equals(string(u.getAsJsonObject(), "uid"))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ HTTP head and bytes

    private static String readHead(InputStream in, Map<String, String> headers) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = readByte(in);
            if (b == '\n') {
                String text = line.toString(StandardCharsets.ISO_8859_1.name()).replace("\r", "");
                line.reset();
                if (text.isEmpty()) {
                    break;
                }
                lines.add(text);
                if (lines.size() > 100) {
                    throw new IOException("head too long");
                }
            } else {
                line.write(b);
            }
        }
        for (int i = 1; i < lines.size(); i++) {
            int colon = lines.get(i).indexOf(':');
            if (colon > 0) {
                headers.put(lines.get(i).substring(0, colon).trim().toLowerCase(Locale.US),
                        lines.get(i).substring(colon + 1).trim());
            }
        }
        return lines.isEmpty() ? "" : lines.get(0);
    }

    private static void refuse(Socket socket, String status) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
