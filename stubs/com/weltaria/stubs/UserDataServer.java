// Stand-in for the user-data server of the sync client (com.weltaria.syncInfo), written for this
// project: a JDK HttpServer on 127.0.0.1 at the port of the "userlogin" setting. It answers
// userPropLogin, keeps what reportUserData sends by user and data key, and gives it back to
// getUserData and getUserDataVo. A request without a user id is refused with code "1"; with
// garbleAnswers set, it answers with a body that does not decode.
package com.weltaria.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.net.NetConfig;
import com.weltaria.common.utils.DecodeUtils;
import com.weltaria.common.utils.EncodeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class UserDataServer {

    /** When set, every answer is plain JSON, which the client cannot decode. */
    public volatile boolean garbleAnswers;

    /** user id + "/" + data key → data value */
    private final Map<String, String> userData = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        int port = URI.create(NetConfig.getInstance().getRootUrl("userlogin")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/UserPropServ/userinfo/userPropLogin.do", exchange -> answer(exchange, request -> null));
        server.createContext("/UserPropServ/userdata/reportUserData.do", exchange -> answer(exchange, request -> {
            JsonObject kvmap = JsonParser.parseString(request.get("kvmap").getAsString()).getAsJsonObject();
            kvmap.entrySet().forEach(e -> userData.put(text(request, "userId") + "/" + e.getKey(), e.getValue().getAsString()));
            return null;
        }));
        server.createContext("/UserPropServ/userdata/getUserData.do", exchange -> answer(exchange, this::dataVal));
        server.createContext("/UserPropServ/userdata/getUserDataVo.do", exchange -> answer(exchange, this::dataVal));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String dataVal(JsonObject request) {
        return userData.get(text(request, "userId") + "/" + text(request, "dataKey"));
    }

    /**
     * The form field ENCODE_DATA holds the hex of the request JSON sealed by jniCall("3");
     * handler gives the answer's dataVal, null for none.
     */
    private void answer(HttpExchange exchange, Function<JsonObject, String> handler) throws IOException {
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = null;
            for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("ENCODE_DATA=")) {
                    String sealed = EncodeUtils.decode(URLDecoder.decode(field.substring(12), "UTF-8"));
                    request = JsonParser.parseString(DecodeUtils.decode(sealed, UserAppEnv.REQUEST_KEY, null)).getAsJsonObject();
                }
            }
            if (text(request, "userId").isEmpty()) {
                answer.addProperty("code", "1");
                answer.addProperty("msg", "no user id");
            } else {
                answer.addProperty("dataVal", handler.apply(request));
                answer.addProperty("code", "0");
                answer.addProperty("msg", "ok");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "");
            return;
        }
        String json = answer.toString();
        reply(exchange, 200, garbleAnswers ? json : DecodeUtils.encode(json, "RESPONSE_DECRYPT_KEY", "0000000000000000"));
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
