// Stand-in for the bid server of the S2S and BKS auctions, written for this project: a JDK
// HttpServer on 127.0.0.1 at the port of the "adsbidding" setting. It answers each request with
// one bid per bidder in it (price from the system property "stub.bidserver.price.<adzTag>", else
// "stub.bidserver.price", default 1.5), serves the pictures of its image creatives and records
// the notice and tracker URLs it is called on.
package com.weltaria.stubs;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.net.NetConfig;
import com.weltaria.common.utils.DecodeUtils;
import com.weltaria.common.utils.EncodeUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BidServer {

    /** Path and query of each notice or tracker call received, in order of arrival. */
    public final List<String> notices = Collections.synchronizedList(new ArrayList<>());

    private final String root = NetConfig.getInstance().getRootUrl("adsbidding");
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(root).getPort()), 0);
        server.createContext("/BiddingServer/bid/reqBidList", exchange -> answer(exchange, true));
        server.createContext("/BiddingServer/bid/reqBks", exchange -> answer(exchange, false));
        server.createContext("/BiddingServer/creative/", exchange -> {
            // A plain picture of the size its name gives, e.g. 320x50.png.
            String[] size = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "").split("x");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB), "png", png);
            reply(exchange, 200, png.toByteArray());
        });
        server.createContext("/BiddingServer/notice/", exchange -> {
            notices.add(exchange.getRequestURI().toString());
            reply(exchange, 200, "");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean s2s) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            // The form body is ENCODE_DATA=<hex of the request's JSON>.
            String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(EncodeUtils.decode(form.substring(form.indexOf('=') + 1))).getAsJsonObject();
            answer = s2s ? s2sAnswer(request) : bksAnswer(request);
        } catch (RuntimeException e) {
            reply(exchange, 400, "");
            return;
        }
        reply(exchange, 200, DecodeUtils.encode(answer.toString(), AppInfoCache.getInstance().getBaseUrl(), null));
    }

    /**
     * {"bidList":[{"platId":key,"seatBid":[{"bid":[{"adzTag","price","nurl","lurl","burl","adm"}]}]}]},
     * one entry per imp of impList; key 31 brings a creative in its seatBid.
     */
    private JsonObject s2sAnswer(JsonObject request) {
        JsonArray bidList = new JsonArray();
        for (Map.Entry<String, JsonElement> slot : request.getAsJsonObject("impList").entrySet()) {
            for (JsonElement element : slot.getValue().getAsJsonArray()) {
                JsonObject imp = element.getAsJsonObject();
                String adzTag = text(imp, "adzTag");
                JsonObject bid = new JsonObject();
                bid.addProperty("adzTag", adzTag);
                bid.addProperty("price", price(adzTag));
                bid.addProperty("nurl", root + "/BiddingServer/notice/win?adzTag=" + adzTag);
                bid.addProperty("lurl", root + "/BiddingServer/notice/loss?adzTag=" + adzTag
                        + "&winner=${AUCTION_SEAT_ID}&price=${AUCTION_PRICE}");
                bid.addProperty("burl", root + "/BiddingServer/notice/bill?adzTag=" + adzTag);
                bid.addProperty("adm", payload(adzTag, text(imp, "tagId")));
                JsonObject seat = new JsonObject();
                seat.add("bid", array(bid));
                if ("31".equals(slot.getKey())) {
                    addCreative(seat, adzTag, imp.getAsJsonObject("banner"));
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("platId", Integer.parseInt(slot.getKey()));
                entry.add("seatBid", array(seat));
                bidList.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("bidList", bidList);
        return answer;
    }

    /**
     * {"bids":[{"name","impid","adzTag","price","cur","adunit_id","sdk_rendering_data":
     * {"bid_payload"}}]}, one entry per bidder of bidder_data.
     */
    private JsonObject bksAnswer(JsonObject request) {
        JsonArray bids = new JsonArray();
        for (Map.Entry<String, JsonElement> bidder : request.getAsJsonObject("bidder_data").entrySet()) {
            JsonObject data = bidder.getValue().getAsJsonObject();
            JsonObject imp = data.getAsJsonArray("imp").get(0).getAsJsonObject();
            String adzTag = text(data, "adzTag");
            String adUnit = text(imp, "tagid");
            if (adUnit.isEmpty()) {
                adUnit = text(data.getAsJsonObject("app").getAsJsonObject("ext"), "placement_name");
            }
            JsonObject rendering = new JsonObject();
            rendering.addProperty("bid_payload", payload(text(data, "id"), adUnit));
            JsonObject bid = new JsonObject();
            bid.addProperty("name", bidder.getKey());
            bid.addProperty("impid", text(imp, "id"));
            bid.addProperty("adzTag", adzTag);
            bid.addProperty("price", price(adzTag));
            bid.addProperty("cur", "USD");
            bid.addProperty("adunit_id", adUnit);
            bid.add("sdk_rendering_data", rendering);
            bids.add(bid);
        }
        JsonObject answer = new JsonObject();
        answer.add("bids", bids);
        return answer;
    }

    /**
     * The creative of "stub.bidserver.creative.<adzTag>": html ("richmedia", the default), image
     * ("image", a picture served here), image-without-url, or none.
     */
    private void addCreative(JsonObject seat, String adzTag, JsonObject banner) {
        String kind = System.getProperty("stub.bidserver.creative." + adzTag, "html");
        if (kind.equals("none")) {
            return;
        }
        boolean html = kind.equals("html");
        JsonObject media = new JsonObject();
        int w = banner.get("weight").getAsInt();
        int h = banner.get("height").getAsInt();
        media.addProperty("w", w);
        media.addProperty("h", h);
        if (html) {
            media.addProperty("content", "<html><body>Ad " + adzTag + "</body></html>");
        } else {
            media.addProperty("url", kind.equals("image") ? root + "/BiddingServer/creative/" + w + "x" + h + ".png" : "");
            media.addProperty("ctaurl", root + "/BiddingServer/landing?adzTag=" + adzTag);
        }
        JsonObject creative = new JsonObject();
        creative.add(html ? "mediadata" : "img", media);
        creative.add("impressiontrackers", array(new JsonPrimitive(root + "/BiddingServer/notice/imp?adzTag=" + adzTag)));
        creative.add("clicktrackers", array(new JsonPrimitive(root + "/BiddingServer/notice/click?adzTag=" + adzTag)));
        seat.add(html ? "richmedia" : "image", creative);
    }

    /** The JSON payload the SDK controllers are handed: {"id","ext_data"}. */
    private static String payload(String id, String extData) {
        JsonObject payload = new JsonObject();
        payload.addProperty("id", id);
        payload.addProperty("ext_data", extData);
        return payload.toString();
    }

    private static double price(String adzTag) {
        return Double.parseDouble(System.getProperty("stub.bidserver.price." + adzTag,
                System.getProperty("stub.bidserver.price", "1.5")));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
