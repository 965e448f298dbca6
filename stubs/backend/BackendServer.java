// Stand-in for the app's SOAP (ASMX) backend, which can't be had here: a small working replacement.
// It answers getAppDetail, getAPPList, InsertDeviceID and InsertAppClick from apps.tsv beside it,
// records the inserts, logs one line per call, and answers [{'Error':'Error'}] when a required value
// is missing or empty. JDK only. Run alone from the project folder:
//   java stubs/backend/BackendServer.java PORT
// and point the app's two host names at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final String ERROR = "[{'Error':'Error'}]";
    static final Map<String, List<String>> REQUIRED = Map.of(
            "getAppDetail", List.of("AppID"),
            "getAPPList", List.of("AppID"),
            "InsertDeviceID", List.of("DeviceID", "DeviceType", "AppID"),
            "InsertAppClick", List.of("AppID", "ClickedAppID"));

    /** One line per call, as logged: the operation, its values, and what was answered. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<String[]> apps = new ArrayList<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("backend listening on 127.0.0.1:" + backend.port());
    }

    public BackendServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/backend/apps.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                apps.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service.asmx", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        String method = action == null ? "" : action.replaceAll("\"|.*/", "");
        Map<String, String> values = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(request);
        while (matcher.find()) {
            values.put(matcher.group(1), matcher.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        String result = answer(method, values);
        String line = method + " " + values + " -> " + (result == null ? "fault" : result.equals(ERROR) ? "Error" : "ok");
        calls.add(line);
        System.out.println("backend: " + line);

        String xml = result == null
                ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>No operation " + method + "</faultstring></soap:Fault>"
                : "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + method + "Result></" + method + "Response>";
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(result == null ? 500 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON text the operation answers, ERROR for a missing value or unknown app, null for no such operation. */
    String answer(String method, Map<String, String> values) {
        if (!REQUIRED.containsKey(method)) {
            return null;
        }
        for (String name : REQUIRED.get(method)) {
            if (values.getOrDefault(name, "").isEmpty()) {
                return ERROR;
            }
        }
        if (method.startsWith("Insert")) {
            return "{\"Message\":\"\",\"Data\":" + json(values) + "}";
        }
        String[] app = apps.stream().filter(a -> a[0].equals(values.get("AppID"))).findFirst().orElse(null);
        if (app == null) {
            return ERROR;
        } else if (method.equals("getAppDetail")) {
            return "{\"Message\":\"\",\"Data\":" + json(Map.of("UnitID", app[3], "BannerID", app[4], "IntrustrialID", app[5])) + "}";
        }
        List<String> others = new ArrayList<>();
        for (String[] other : apps) {
            if (other != app) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("AppID", other[0]);
                item.put("AppName", other[1]);
                item.put("ImagePath", "");
                item.put("AppURL", "https://play.google.com/store/apps/details?id=" + other[2] + "&hl=en");
                others.add(json(item));
            }
        }
        return "{\"Message\":\"\",\"Data\":[" + String.join(",", others) + "]}";
    }

    static String json(Map<String, String> map) {
        List<String> pairs = new ArrayList<>();
        map.forEach((k, v) -> pairs.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
        return "{" + String.join(",", pairs) + "}";
    }
}
