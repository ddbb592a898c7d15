/*
 * Stand-in for the live room's chat server (the WebSocket VideoLiveActivity joins at
 * /live/chatroom?token=TOKEN), not part of the app. Built on the served Java-WebSocket library and
 * listening on 127.0.0.1 only. A user logged in to the backend stand-in joins with its token; each
 * message ({"speak_string": ...}) and like ({"is_like": "1"}) is relayed to everyone in the room in
 * the JSON the app reads into IMessageRootBean, with the online and like counts. An unknown token
 * gets result -2 ("log in first").
 */
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class LiveChat extends WebSocketServer {
    static final String PATH = "/live/chatroom";

    private final Backend backend;
    private final CountDownLatch started = new CountDownLatch(1);
    private long likes;

    /** The room starts with the like count of the live's setting (api/Live/setting). */
    LiveChat(Backend backend, DataFiles files) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.backend = backend;
        Object setting = files.has("api/Live/setting") ? files.load("api/Live/setting", new HashMap<>()) : null;
        if (setting instanceof Map) likes = (long) num(((Map<?, ?>) setting).get("live_like_num"));
        setReuseAddr(true);
    }

    /** Starts the room and waits until it listens. */
    LiveChat begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("live chat did not start");
        return this;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        Map<String, String> query = new HashMap<>();
        int q = resource.indexOf('?');
        StubServer.parseForm(q < 0 ? "" : resource.substring(q + 1), query);
        String name = backend.chatName(query.get("token"));
        if (!PATH.equals(q < 0 ? resource : resource.substring(0, q)) || name == null) {
            conn.send(Json.write(Backend.answer(-2, "请先登录", null)));
            conn.close();
            return;
        }
        conn.setAttachment(name);
        broadcastRoom(name, null);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Object parsed;
        try {
            parsed = Json.parse(message);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (!(parsed instanceof Map)) return;
        Map<?, ?> m = (Map<?, ?>) parsed;
        String name = backend.chatName(m.get("token") == null ? null : String.valueOf(m.get("token")));
        if (name == null) {
            conn.send(Json.write(Backend.answer(-2, "请先登录", null)));
            return;
        }
        List<Object> speak = new ArrayList<>();
        String text = m.get("speak_string") == null ? "" : String.valueOf(m.get("speak_string")).trim();
        if (!text.isEmpty()) speak.add(Backend.map("user_name", name, "content", text, "type", 0));
        synchronized (this) {
            if (m.get("is_like") != null) likes += Math.max(0, (long) num(m.get("is_like")));
        }
        broadcastRoom(null, speak);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (conn.getAttachment() != null) broadcastRoom(null, null);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    /** Tells everyone in the room who came in (name), what was said (speak) and the online and like counts. */
    private void broadcastRoom(String name, List<Object> speak) {
        List<WebSocket> room = new ArrayList<>();
        for (WebSocket c : getConnections()) if (c.getAttachment() != null && c.isOpen()) room.add(c);
        long likeNum;
        synchronized (this) {
            likeNum = likes;
        }
        Map<String, Object> data = Backend.map("is_ban", 0, "online_num", room.size(), "like_num", likeNum,
                "live_open_state", 2, "speak_list", speak == null ? new ArrayList<>() : speak);
        if (name != null) data.put("user_name", name);
        broadcast(Json.write(Backend.answer(1, "", data)), room);
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
