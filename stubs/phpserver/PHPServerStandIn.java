// Stand-in for the game's PHP server (a game's server, not rebuilt): a small HTTP server on
// loopback that keeps accounts, guest bind state, orders and statistics in memory and answers
// from what it was sent. Addresses as TalvilinConfig names them; JSON answers, "code" 1 is success.
//  - the guest/VK and platform sign addresses: login (operation 1) makes an account on an id's
//    first login and gives the same one after; bind (operation 3) joins the id to the guest
//    account of "udid" and marks that device bound, refused if the id already has an account;
//    an empty id, or an empty token on a platform address, is refused.
//  - get_bind_state.php: the body is a device UDID; {"msg":"true"} once it is bound, else "false".
//  - game_order.php: issues an order id for an account and goods id.
//  - google_wallet.php: accepts a purchase only for an order it issued, whose goods id is the
//    purchase's product and whose id is the purchase's developer payload.
//  - statistical.php: keeps each record in `statistics`.
package phpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PHPServerStandIn implements HttpHandler {
    private static final String GUEST_LOGIN = "talvilin_login.php";

    /** Each statistics record as "record|account". */
    public final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());

    // "<sign address>:<id>" -> account
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Set<String> boundUdids = new HashSet<String>();
    // order id -> goods id
    private final Map<String, String> orders = new HashMap<String, String>();
    private int nextAccount = 100001;
    private int nextOrder = 1;
    private HttpServer server;

    /** Starts on a free loopback port; returns the base URL to hand to getSDKConfig("11;_;_;<url>"). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String address = path.substring(path.lastIndexOf('/') + 1);
        String body = read(exchange.getRequestBody());
        JSONObject answer;
        try {
            if (address.equals("get_bind_state.php")) {
                answer = new JSONObject().put("msg", String.valueOf(boundUdids.contains(body.trim())));
            } else {
                answer = answer(address, form(body));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String address, Map<String, String> form) throws JSONException {
        if (address.equals(GUEST_LOGIN) || address.endsWith("_sign.php")) {
            return login(address, form);
        }
        if (address.equals("game_order.php")) {
            if (form.get("account").isEmpty() || form.get("goodsid").isEmpty()) {
                return refuse("an order needs an account and a goods id");
            }
            String orderId = "ORDER" + nextOrder++;
            orders.put(orderId, form.get("goodsid"));
            return new JSONObject().put("code", 1).put("orderid", orderId);
        }
        if (address.equals("google_wallet.php")) {
            JSONObject purchase = new JSONObject(form.get("purchasedata"));
            String orderId = form.get("orderid");
            if (!orders.containsKey(orderId) || !orderId.equals(purchase.optString("developerPayload"))) {
                return refuse("unknown order " + orderId);
            }
            if (!orders.get(orderId).equals(purchase.optString("productId"))) {
                return refuse("the purchase is not the product of order " + orderId);
            }
            return new JSONObject().put("code", 1);
        }
        if (address.equals("statistical.php")) {
            statistics.add(form.get("statistical") + "|" + form.get("account"));
            return new JSONObject().put("code", 1);
        }
        return null;
    }

    private JSONObject login(String address, Map<String, String> form) throws JSONException {
        String uid = form.get("uid");
        if (uid == null || uid.isEmpty() || (!address.equals(GUEST_LOGIN) && form.get("token").isEmpty())) {
            return refuse("login refused");
        }
        String key = address + ":" + uid;
        if ("3".equals(form.get("operation"))) {
            String guestAccount = accounts.get(GUEST_LOGIN + ":" + form.get("udid"));
            if (accounts.containsKey(key) || guestAccount == null) {
                return refuse("this account already has game data");
            }
            accounts.put(key, guestAccount);
            boundUdids.add(form.get("udid"));
            return new JSONObject().put("code", 1).put("account", guestAccount);
        }
        boolean isNew = !accounts.containsKey(key);
        if (isNew) {
            accounts.put(key, String.valueOf(nextAccount++));
        }
        return new JSONObject().put("code", 1).put("account", accounts.get(key)).put("isnew", isNew ? 1 : 0);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
