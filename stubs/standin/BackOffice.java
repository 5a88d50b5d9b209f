/*
 * Stand-in for the app's back office and the outside hosts it calls, for runs and tests on this
 * machine (host names reach it through -Djdk.net.hosts.file=stubs/hosts).
 * <ul>
 * <li>SOAP 1.1 web methods at any host's {@code /routines.asmx} (SOAPAction namespaces
 * {@code http://ws.example/webservices/} and {@code http://webservices.example/webservices/}),
 * answered from {@link State}, seeded from {@code System.getProperty("standin.data",
 * "stubs/standin/data.json")} and changed by what the app sends.</li>
 * <li>checkip.amazonaws.com, ipapi.co, Google's geocoding, the call-validation service and the
 * Dropbox API v2 (see {@link Hosts}).</li>
 * <li>PIX payment links: {@code POST /pix/link} on any host with JSON {@code {"saleId":n,"customerId":m}}
 * answers {@code {"link":"https://srv.example/pix/<saleId>-<customerId>"}}, a page that GET then
 * shows.</li>
 * </ul>
 * HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the JKS keystore named by
 * {@code standin.keystore} (password "standin").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackOffice {

    private static final String[] NAMESPACES = {
            "http://ws.example/webservices/", "http://webservices.example/webservices/"};
    private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)([^>]*?)(/?)>", Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<(?:[\\w.-]+:)?([\\w.-]+)([^>]*?)(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL);

    private static BackOffice running;
    private Runnable stop;

    final State state = new State();
    private final String dataPath;
    private final Hosts hosts;

    private BackOffice(String dataPath) throws IOException {
        this.dataPath = dataPath;
        state.load(dataPath);
        hosts = new Hosts(this);
    }

    /** Starts the server once; later calls return the running instance while it holds the ports. */
    public static synchronized BackOffice start() {
        if (running != null && System.getProperties().get("standin.stop") == running.stop) return running;
        // A test JVM loads this class once for each Robolectric sandbox: the latest to start takes the ports over.
        Object previous = System.getProperties().get("standin.stop");
        if (previous instanceof Runnable) ((Runnable) previous).run();
        try {
            BackOffice office = new BackOffice(System.getProperty("standin.data", "stubs/standin/data.json"));
            // Listens where the back office host resolves (the hosts file handed to the JVM).
            InetAddress local = InetAddress.getByName("srv.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("standin.http.port", 80)), 50);
            http.createContext("/", office::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
            http.start();
            String keystore = System.getProperty("standin.keystore");
            HttpsServer https = null;
            if (keystore != null) {
                https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("standin.https.port", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", office::handle);
                https.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
                https.start();
            }
            HttpsServer secure = https;
            System.getProperties().put("standin.stop", office.stop = () -> {
                http.stop(0);
                if (secure != null) secure.stop(0);
            });
            running = office;
            return office;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- the API for tests

    /** Reloads the seed: the unit, its customers and loans as data.json has them; no Dropbox files. */
    public synchronized void reset() {
        try {
            Path files = Paths.get(System.getProperty("standin.files", "target/standin-files"));
            if (Files.isDirectory(files)) {
                try (Stream<Path> all = Files.walk(files)) {
                    for (Path f : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
                }
            }
            state.load(dataPath);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the unit in a route state: "open" (opens a new cash with today's route unless one is
     * open), "closed" (closes the cash), "doclose" (the office closed the day; the phone must
     * release it and report back), "reset" (the phone must wipe its data and report back),
     * "unlinked 0" (the unit drops its phone; the route is closed).
     */
    public synchronized void setRouteState(String routeState) {
        State.Unit u = state.seed.unit;
        switch (routeState) {
            case "open":
                if (!state.isOpen()) state.openCash(0);
                break;
            case "closed":
            case "doclose":
            case "reset":
                if (state.isOpen()) state.closeCash(routeState);
                u.state = routeState;
                break;
            case "unlinked 0":
                if (state.isOpen()) state.closeCash(routeState);
                u.state = "closed";
                u.device = null;
                break;
            default:
                throw new IllegalArgumentException(routeState);
        }
    }

    /**
     * Sets one of the unit's module flags that the office hands out when the route opens (a key of
     * data.json's unit.modules: "updateInfo", "isOpenValidation", ...) to "Y" or "N".
     */
    public synchronized void setModule(String module, String value) {
        if (!state.seed.unit.modules.containsKey(module)) throw new IllegalArgumentException(module);
        state.seed.unit.modules.put(module, value);
    }

    /** Whether the unit records positions ("Y" or "N"), as the office hands it out. */
    public synchronized void setUseGPS(String useGPS) {
        state.seed.unit.useGPS = useGPS;
    }

    /** Puts a customer out of the collector's zone ("N") or back in it ("Y"); the route marks it so. */
    public synchronized void setVisible(long customerId, String visible) {
        state.customer(customerId).visible = visible;
    }

    /**
     * The key a collector types for an amount so that the app (tools.Key.getRealKey) takes it as
     * the authorisation key {@code key}: the key plus the amount's last three significant digits
     * and its digit count.
     */
    public static String keyToType(String key, double amount) {
        int value = (int) amount;
        int places = String.valueOf(value).length();
        while (value != 0 && value % 10 == 0) value /= 10;
        return String.format("%04d", Integer.parseInt(key) + value % 1000 + places);
    }

    /** The app version the office requires; above the unit's AppVersion the app is blocked. */
    public synchronized void setAppVersionActual(int version) {
        state.seed.unit.appVersionActual = version;
    }

    public synchronized String routeState() {
        return state.seed.unit.state;
    }

    /** The phone (IMEI value) the unit is tied to, or null. */
    public synchronized String device() {
        return state.seed.unit.device;
    }

    public synchronized long cashId() {
        return state.seed.unit.cashId;
    }

    public synchronized boolean cashConfirmed() {
        return state.cashConfirmed;
    }

    public synchronized String password() {
        return state.seed.unit.password;
    }

    /** Payment and no-payment records (dtRouteChecked JSON) of the open cash. */
    public synchronized List<JsonObject> payments() {
        return new ArrayList<>(state.payments.values());
    }

    /** Sales (dtClientFull JSON, with the ids given) of the open cash. */
    public synchronized List<JsonObject> sales() {
        return new ArrayList<>(state.sales);
    }

    /** Expenses, incomes and withdrawals (dtExpenIncoChecked JSON) of the open cash. */
    public synchronized List<JsonObject> entries() {
        return new ArrayList<>(state.entries.values());
    }

    public synchronized List<JsonObject> customerUpdates() {
        return new ArrayList<>(state.customerUpdates);
    }

    public synchronized List<String> usedKeys() {
        return new ArrayList<>(state.usedKeys);
    }

    /** Actions the phone reported through taskAccomplished_v305. */
    public synchronized List<String> tasks() {
        return new ArrayList<>(state.tasks);
    }

    /** Closed cashes as "cashId|how|balance". */
    public synchronized List<String> closings() {
        return new ArrayList<>(state.closings);
    }

    /** Texts sent through sendSms_v4_3 as "type|json". */
    public synchronized List<String> sms() {
        return new ArrayList<>(state.sms);
    }

    /** Customers whose photos were reported through UpdateCustomerImages_V4. */
    public synchronized List<Long> photoCustomers() {
        return new ArrayList<>(state.photoCustomers);
    }

    public synchronized List<String> pixLinks() {
        return new ArrayList<>(state.pixLinks);
    }

    public synchronized boolean messageConfirmed(long id) {
        for (State.Message m : state.seed.messages) if (m.id == id) return m.confirmed;
        return false;
    }

    public synchronized boolean contractConfirmed() {
        return state.contractConfirmed;
    }

    /** The unit's route name, as updateUnit_v4 last set it. */
    public synchronized String unitNickName() {
        return state.seed.unit.nickName;
    }

    /** The seller data (dtSeller JSON text) last sent, or null. */
    public synchronized String seller() {
        return state.seller;
    }

    /** The open cash's balance as the office computes it from the records received. */
    public synchronized double balance() {
        return state.balance();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith("routines.asmx") && "POST".equals(ex.getRequestMethod())) {
                soap(ex, new String(body, StandardCharsets.UTF_8));
            } else {
                hosts.handle(ex, host, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private void soap(HttpExchange ex, String xml) throws IOException {
        Matcher m = BODY.matcher(xml);
        if (!m.find()) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "No SOAP body"));
            return;
        }
        String element = m.group(1);
        Map<String, String> p = new LinkedHashMap<>();
        if (m.group(3).isEmpty()) {
            int end = xml.indexOf("</", m.end());
            Matcher close = Pattern.compile("</(?:[\\w.-]+:)?" + Pattern.quote(element) + "\\s*>").matcher(xml);
            if (close.find(m.end())) end = close.start();
            Matcher pm = PARAM.matcher(xml.substring(m.end(), Math.max(m.end(), end)));
            while (pm.find()) {
                p.put(pm.group(1), pm.group(3) == null ? null : unescape(pm.group(3)));
            }
        }
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.replace("\"", "").trim();
        String ns = null;
        for (String n : NAMESPACES) if (action.startsWith(n)) ns = n;
        String method = action.isEmpty() ? element : action.substring(action.lastIndexOf('/') + 1);
        if (ns == null && !action.isEmpty()) {
            send(ex, 500, "text/xml; charset=utf-8",
                    fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + action + "."));
            return;
        }
        if (ns == null) ns = NAMESPACES[0];
        String result;
        try {
            synchronized (this) {
                result = call(method, element, p);
            }
        } catch (Fault f) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", f.getMessage()));
            return;
        }
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>"
                + escape(result) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", reply);
    }

    private static String fault(String code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring><detail/>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|lt|gt|amp|quot|apos);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r;
            switch (e) {
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "amp": r = "&"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                default:
                    r = new String(Character.toChars(e.startsWith("#x")
                            ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** A request the office refuses; it goes back as a SOAP fault. */
    private static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    // ---- the web methods

    private String call(String method, String element, Map<String, String> p) throws Fault, IOException {
        State s = state;
        State.Unit u = s.seed.unit;
        switch (method) {
            case "WhichMyRoute_v305":
                return Codec.encode(whichMyRoute(JsonParser.parseString(Codec.decode(p.get("DeviceInfo"))).getAsJsonObject()));
            case "Get_News_V2":
                return news();
            case "GetContract_v4": {
                String text = s.seed.contract.get(str(p, "Language"));
                return text != null ? text : s.seed.contract.getOrDefault("es", "");
            }
            default:
                break;
        }
        // Everything else names the unit and carries its password.
        if (method.equals("isOpen2_v5")) {
            if (!knownUnit(p) || !same(str(p, "Phone_IMEI"), u.device)) return u.device == null ? "unlinked 0" : "error";
            if (!passwordOk(p)) return "error";
            if (!s.isOpen()) {
                String answer = "closed".equals(u.state) ? "no" : u.state;
                // The phone wipes its data on "reset" before it reports, so the answer is the delivery.
                if (answer.equals("reset")) u.state = "closed";
                return answer;
            }
            return Codec.encode(openResponse().toString());
        }
        if (method.equals("GetRoute_v4_4")) {
            if (!knownUnit(p) || !same(str(p, "User"), u.device) || !passwordOk(p)) return "error";
            if (!s.isOpen()) return "closed".equals(u.state) ? "no" : u.state;
            return Codec.encode(route().toString());
        }
        if (method.equals("taskAccomplished_v305")) {
            // A phone that carried out a reset has wiped its ids and password with it.
            String action = str(p, "Action");
            boolean unit = knownUnit(p) && passwordOk(p);
            if (!unit && !action.equals("reset")) throw new Fault("Unidad desconocida");
            s.tasks.add(action);
            if (action.equals(u.state) && (action.equals("doclose") || action.equals("reset"))) u.state = "closed";
            return "ok";
        }
        if (!knownUnit(p)) throw new Fault("Unidad desconocida");
        if (!passwordOk(p)) throw new Fault("Contraseña no válida");
        switch (method) {
            case "updateInfoDevice":
                return "ok";
            case "confirmOpening_v4_4":
                if (s.isOpen() && num(p, "id_Cash") == u.cashId && (int) num(p, "records") == s.route.size()) {
                    s.cashConfirmed = true;
                    return "yes";
                }
                return "no";
            case "getNewCustomers_v4": {
                JsonArray rows = new JsonArray();
                if (s.isOpen() && num(p, "id_Cash") == u.cashId) {
                    int n = 0;
                    for (JsonObject sale : s.sales) {
                        rows.add(clientFull(s.customer(sale.get("id_Customer").getAsLong()), ++n));
                    }
                }
                return Codec.encode(State.list("dtClientFull_V3]", rows).toString());
            }
            case "get_List_Payments_v305":
                return Codec.encode(State.list("list_Payments]", paidToday(p)).toString());
            case "get_List_NotPayments_v305":
                return Codec.encode(State.list("list_NotPayments]", notPaidToday(p)).toString());
            case "get_IncomesExpenses_v4":
                return Codec.encode(State.list("dtExpenIncoChecked_V2]", entriesToday(p)).toString());
            case "get_list_Goods_v4": {
                JsonArray rows = new JsonArray();
                for (State.Product g : s.seed.products) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g.id);
                    o.addProperty("Reference", g.reference);
                    o.addProperty("Description", g.description);
                    o.addProperty("Service", g.service);
                    o.addProperty("whithout_Interest", g.withoutInterest);
                    rows.add(o);
                }
                return Codec.encode(State.list("list_Goods_V2]", rows).toString());
            }
            case "get_List_Expenses_Income_v305": {
                JsonArray rows = new JsonArray();
                for (State.EntryType t : s.seed.expenseIncomeTypes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("Description", t.description);
                    o.addProperty("TypeofTran", t.type);
                    o.addProperty("TypeOfTran", t.type);
                    rows.add(o);
                }
                return Codec.encode(State.list("list_Expenses_Income]", rows).toString());
            }
            case "get_CustomersSaved_Keys_v305":
                return Codec.encode(savedKeys().toString());
            case "get_KeysAuth_v305":
                return Codec.encode(String.join(",", s.handKeys()));
            case "get_Messages_v305": {
                JsonArray rows = new JsonArray();
                for (State.Message msg : s.seed.messages) {
                    if (msg.confirmed || !s.handed.add("message " + msg.id)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", msg.id);
                    o.addProperty("From", msg.from);
                    o.addProperty("DateMsg", msg.date);
                    o.addProperty("Message", msg.text);
                    rows.add(o);
                }
                return Codec.encode(State.list("quickMessage]", rows).toString());
            }
            case "notify_receivedMsg_v305":
                for (State.Message msg : s.seed.messages) {
                    if (msg.id == num(p, "id_Msg")) {
                        msg.confirmed = true;
                        return "yes";
                    }
                }
                return "no";
            case "SetRoute_v4":
                return setRoute(element, p);
            case "update_DataCustomer_v305": {
                String result = "Error!";
                for (JsonElement e : JsonParser.parseString(Codec.decode(p.get("data"))).getAsJsonArray()) {
                    long id = s.takeCustomerUpdate(e.getAsJsonObject());
                    if (id > 0) result = id + ",OK";
                }
                return result;
            }
            case "getCustomerInfo_v305": {
                State.Customer c = s.customer(num(p, "id_Customer"));
                if (c == null || c.loan == null) return Codec.encode("");
                JsonArray rows = new JsonArray();
                rows.add(clientFull(c, 1));
                return Codec.encode(State.list("dtClientFull_V3]", rows).toString());
            }
            case "getHistoryLoans_v305":
                return Codec.encode(history(num(p, "id_Customer")).toString());
            case "Sales_Mov":
                return Codec.encode(movements(num(p, "id_Loan")).toString());
            case "UpdateCustomerImages_V4": {
                State.Customer c = s.customer(num(p, "id_Customer"));
                if (c == null) throw new Fault("Cliente desconocido");
                c.pics = str(p, "Pics_Sync");
                s.photoCustomers.add(c.id);
                return "ok";
            }
            case "Check_Cash_V4": {
                if (!s.isOpen() || num(p, "id_Cash") != u.cashId) throw new Fault("Caja no abierta");
                JsonObject o = new JsonObject();
                o.addProperty("NewCustomer", String.valueOf(s.sales.size()));
                o.addProperty("TotSync", String.valueOf(s.syncedRows()));
                o.addProperty("CurrBalance", round(s.balance()));
                JsonArray rows = new JsonArray();
                rows.add(o);
                return Codec.encode(State.list("check_Cash]", rows).toString());
            }
            case "ConfirmContract_v4":
                s.contractConfirmed = true;
                return "yes";
            case "updateUnit_v4":
                u.nickName = str(p, "NickName_Route");
                return "ok";
            case "getLoansCount_v305":
                return String.valueOf(s.route.size());
            case "CloseRouteCash_v305":
                if (!s.isOpen() || num(p, "id_Cash") != u.cashId) return "1|Caja no abierta";
                s.closeCash("CloseRouteCash_v305 " + str(p, "CountLoans") + " " + str(p, "CurrBalance"));
                return "0|Caja cerrada";
            case "Audit_Loan":
                return "OK";
            case "getDateTime_v305":
                return State.now();
            case "sendSms_v4_3":
                s.sms.add(str(p, "type") + "|" + str(p, "json"));
                return "ok";
            default:
                throw new Fault("Server did not recognize the value of HTTP Header SOAPAction: " + method + ".");
        }
    }

    private String setRoute(String element, Map<String, String> p) throws IOException {
        State s = state;
        State.Unit u = s.seed.unit;
        if (element.equals("DummyWSMethod")) { // the seller's data
            s.seller = Codec.decode(p.get("data"));
            return "ok";
        }
        int action = (int) num(p, "id_Action");
        boolean cashOk = s.isOpen() && num(p, "id_Cash") == u.cashId;
        switch (action) {
            case 1: {
                if (!cashOk) return "E|Caja no abierta";
                String ids = "E|Sin datos";
                for (JsonElement e : JsonParser.parseString(Codec.decode(p.get("data"))).getAsJsonArray()) {
                    ids = s.takeSale(e.getAsJsonObject());
                }
                return ids;
            }
            case 2: {
                if (!cashOk) return "E|Caja no abierta";
                int n = 0;
                for (JsonElement e : JsonParser.parseString(Codec.decode(p.get("data"))).getAsJsonArray()) {
                    s.takePayment(e.getAsJsonObject());
                    n++;
                }
                return String.valueOf(n);
            }
            case 3: {
                if (!cashOk) return "E|Caja no abierta";
                int n = 0;
                for (JsonElement e : JsonParser.parseString(Codec.decode(p.get("data"))).getAsJsonArray()) {
                    s.takeEntry(e.getAsJsonObject());
                    n++;
                }
                return String.valueOf(n);
            }
            case 101:
                if (!cashOk) return "1|Caja no abierta";
                s.closeCash("SetRoute_v4 101");
                return "0|Ruta cerrada";
            default:
                return "E|Acción desconocida";
        }
    }

    // ---- replies

    private String whichMyRoute(JsonObject dt) {
        State s = state;
        State.Unit u = s.seed.unit;
        String imei = State.text(dt, "IMEI");
        JsonObject info = new JsonObject();
        boolean mine = !imei.isEmpty() && (u.device == null || u.device.equals(imei));
        if (mine) {
            // A phone tied anew (a new install, or after a reset) is handed the keys and messages again.
            if (u.device == null) s.handed.clear();
            u.device = imei;
        }
        info.addProperty("id_Partner", mine ? String.valueOf(s.seed.partner.id) : "0");
        info.addProperty("id_Route", mine ? String.valueOf(u.id) : "0");
        info.addProperty("URLServer", mine ? s.seed.serverUrl : "");
        info.addProperty("Password", mine ? u.password : "");
        info.addProperty("UseGPS", mine ? u.useGPS : "N");
        info.addProperty("Limit_LoanValue", mine ? String.valueOf((long) u.limitLoanValue) : "0");
        info.addProperty("Limit_ExpenseDaily", mine ? String.valueOf((long) u.limitExpenseDaily) : "0");
        info.addProperty("keyAskOverdueNumPayment", mine ? u.keyAskOverdueNumPayment : "0");
        info.addProperty("daysNumberMaxLoan", mine ? u.daysNumberMaxLoan : "0");
        info.addProperty("listSaved_Keys", mine ? savedKeys().toString() : "");
        JsonObject o = new JsonObject();
        o.add("DeviceInfo_V3", info);
        return o.toString();
    }

    private JsonObject openResponse() {
        State.Unit u = state.seed.unit;
        JsonObject o = new JsonObject();
        o.addProperty("id_cash", u.cashId);
        o.addProperty("id_Route", u.id);
        o.addProperty("Phone_IMEI", u.device);
        o.addProperty("Phone_Password", u.password);
        o.addProperty("id_Partner", state.seed.partner.id);
        o.addProperty("Limit_LoanValue", u.limitLoanValue);
        o.addProperty("Limit_ExpenseDaily", u.limitExpenseDaily);
        o.addProperty("AppVersion", u.appVersion);
        o.addProperty("AppVersionActual", u.appVersionActual);
        o.addProperty("UseGPS", u.useGPS);
        o.addProperty("Interest_rate_min", u.interestRateMin);
        o.addProperty("Pay_frequencies", u.payFrequencies);
        o.addProperty("maxFees", u.maxFees);
        o.addProperty("id_Country", u.idCountry);
        for (Map.Entry<String, String> m : u.modules.entrySet()) o.addProperty(m.getKey(), m.getValue());
        return o;
    }

    private JsonObject route() {
        State s = state;
        JsonArray rows = new JsonArray();
        for (long loanId : s.route) {
            State.Customer c = s.customerOfLoan(loanId);
            State.Loan l = s.loan(loanId);
            JsonObject today = s.payments.get(loanId);
            JsonObject r = new JsonObject();
            r.addProperty("id", l.id);
            r.addProperty("id_Customer", c.id);
            r.addProperty("id_Loan", l.id);
            r.addProperty("NickName", c.nickName);
            r.addProperty("FinalValue", l.finalValue());
            r.addProperty("Amount_paid", l.paid - (today == null ? 0 : State.amountOf(today)));
            r.addProperty("Amount", l.amount);
            r.addProperty("PeriodValue_Collect", l.installment());
            r.addProperty("TotNumPayments", l.paymentsMade - (today != null && State.amountOf(today) > 0 ? 1 : 0));
            r.addProperty("NumberPayments", l.payments);
            r.addProperty("daysOverdue", State.daysOverdue(l));
            r.addProperty("WeekDay_Collect", l.weekDay);
            r.addProperty("Rating", c.rating);
            r.addProperty("Pay_frequency", l.frequency);
            r.addProperty("OrderIndex", c.orderIndex);
            r.addProperty("OrderIndex_New", c.orderIndex);
            r.addProperty("LastDPayment", State.routeDate(l.lastPayment));
            r.addProperty("dateLoan", State.routeDate(l.date));
            r.addProperty("Keys_id", c.key);
            r.addProperty("Phone", c.phone);
            r.addProperty("id_RoutePrefix", "");
            r.addProperty("keyAuth", "");
            r.addProperty("dataGPS", c.gps);
            r.addProperty("visible", c.visible);
            r.addProperty("Pics_Sync", c.pics);
            rows.add(r);
        }
        // The cash itself rides in a row with id -1111.
        JsonObject cash = new JsonObject();
        cash.addProperty("id", -1111);
        cash.addProperty("id_Customer", s.seed.unit.cashId);
        cash.addProperty("id_Loan", 0);
        cash.addProperty("FinalValue", s.seed.unit.initialBalance);
        cash.addProperty("LastDPayment", s.cashDate.format(State.ROUTE));
        cash.addProperty("NickName", String.join(",", s.handKeys()));
        cash.addProperty("NumberPayments", s.route.size());
        rows.add(cash);
        JsonObject o = new JsonObject();
        o.add("dtRoute_Daily", rows);
        o.add("dtRoute_Daily]", rows);
        return o;
    }

    private JsonObject clientFull(State.Customer c, int n) {
        State.Loan l = c.loan;
        JsonObject o = new JsonObject();
        o.addProperty("_id", n);
        o.addProperty("id_DRoute", 0);
        o.addProperty("id_Customer", c.id);
        o.addProperty("id_Loan", l.id);
        o.addProperty("id_Product", l.product);
        o.addProperty("Document_id", c.document);
        o.addProperty("Document_Tax", c.documentTax);
        o.addProperty("Name", c.name);
        o.addProperty("SurName", c.surName);
        o.addProperty("NickName", c.nickName);
        o.addProperty("Reference", c.reference);
        o.addProperty("Address", c.address);
        o.addProperty("City", c.city);
        o.addProperty("Neighborhood", c.neighborhood);
        o.addProperty("PostalCode", c.postalCode);
        o.addProperty("Telephone", c.phone);
        o.addProperty("Celular", c.celular);
        o.addProperty("Synchronized", "Y");
        o.addProperty("NewKeys_id", c.key);
        o.addProperty("email", c.email);
        o.addProperty("Check_Call", "N");
        o.addProperty("Amount", l.amount);
        o.addProperty("Interest_rate", l.interestRate);
        o.addProperty("PeriodValue_Collect", l.installment());
        o.addProperty("Payment_Number", l.payments);
        o.addProperty("Pay_frequency", l.frequency);
        o.addProperty("WeekDay_Collect", l.weekDay);
        o.addProperty("Service", l.service);
        return o;
    }

    private JsonArray paidToday(Map<String, String> p) {
        State s = state;
        JsonArray rows = new JsonArray();
        if (!s.isOpen() || num(p, "id_Cash") != s.seed.unit.cashId) return rows;
        for (long loanId : s.route) {
            State.Customer c = s.customerOfLoan(loanId);
            JsonObject rec = s.payments.get(loanId);
            double amount = rec != null ? State.amountOf(rec) : c.paidToday;
            if (amount <= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id_Loan", loanId);
            o.addProperty("id_Customer", c.id);
            o.addProperty("Amount_paid", Math.round(amount));
            o.addProperty("DateTime_Checked", rec != null ? State.text(rec, "DateofPayment") : s.cashDate.format(State.SQL));
            rows.add(o);
        }
        return rows;
    }

    private JsonArray notPaidToday(Map<String, String> p) {
        State s = state;
        JsonArray rows = new JsonArray();
        if (!s.isOpen() || num(p, "id_Cash") != s.seed.unit.cashId) return rows;
        for (long loanId : s.route) {
            State.Customer c = s.customerOfLoan(loanId);
            JsonObject rec = s.payments.get(loanId);
            String comment = rec != null ? ("Y".equals(State.text(rec, "NotPayment")) ? State.text(rec, "Comments") : null)
                    : c.notPaidToday;
            if (comment == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id_Loan", loanId);
            o.addProperty("id_Customer", c.id);
            o.addProperty("Comments", comment);
            o.addProperty("DateTime_Checked", rec != null ? State.text(rec, "DateofPayment") : s.cashDate.format(State.SQL));
            rows.add(o);
        }
        return rows;
    }

    private JsonArray entriesToday(Map<String, String> p) {
        State s = state;
        JsonArray rows = new JsonArray();
        if (!s.isOpen() || num(p, "id_Cash") != s.seed.unit.cashId) return rows;
        for (State.Entry e : s.seed.expensesToday) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", e.id);
            o.addProperty("id_ExInc", e.type);
            o.addProperty("Description", e.description);
            o.addProperty("dtExpense", s.cashDate.format(State.SQL));
            o.addProperty("Amount", e.amount);
            o.addProperty("Comments", e.comments);
            o.addProperty("TypeOfTran", e.kind);
            o.addProperty("keyAuth", e.keyAuth);
            o.addProperty("hasPic", e.hasPic);
            rows.add(o);
        }
        for (JsonObject e : s.entries.values()) {
            JsonObject o = e.deepCopy();
            for (String key : new String[]{"Description", "dtExpense", "Comments", "TypeOfTran", "keyAuth", "hasPic"}) {
                if (!o.has(key) || o.get(key).isJsonNull()) o.addProperty(key, "");
            }
            rows.add(o);
        }
        return rows;
    }

    private JsonObject savedKeys() {
        JsonArray rows = new JsonArray();
        for (State.Customer c : state.seed.customers) {
            if (c.key == null || c.key.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id_Customer", c.id);
            o.addProperty("NickName", c.nickName);
            o.addProperty("Phone", c.phone);
            o.addProperty("Keys_id", c.key);
            rows.add(o);
        }
        return State.list("dtSaved_Keys]", rows);
    }

    private JsonObject history(long customerId) {
        JsonArray rows = new JsonArray();
        State.Customer c = state.customer(customerId);
        if (c != null) {
            List<State.Loan> loans = new ArrayList<>();
            if (c.loan != null) loans.add(c.loan);
            loans.addAll(c.history);
            for (State.Loan l : loans) {
                JsonObject o = new JsonObject();
                o.addProperty("id", l.id);
                o.addProperty("Date_Loan", l.date);
                o.addProperty("Amount", Math.round(l.amount));
                o.addProperty("Number_of_Payments", l.payments);
                o.addProperty("Interest_rate", Math.round(l.interestRate));
                o.addProperty("Pay_frequency", l.frequency);
                o.addProperty("LastPayment", l.lastPayment);
                o.addProperty("StatusLoan", l.status);
                o.addProperty("Days", State.daysOverdue(l));
                rows.add(o);
            }
        }
        return State.list("listHistLoans]", rows);
    }

    private JsonObject movements(long loanId) {
        JsonArray rows = new JsonArray();
        State.Loan l = state.loan(loanId);
        if (l != null) {
            double balance = l.finalValue();
            for (State.Movement m : l.movements) {
                balance -= m.amount;
                JsonObject o = new JsonObject();
                o.addProperty("Date_payment", m.date);
                o.addProperty("Amount_paid", String.valueOf(Math.round(m.amount)));
                o.addProperty("NumPayments", String.valueOf(m.number));
                o.addProperty("Balance", String.valueOf(Math.round(balance)));
                o.addProperty("Pending_NumPayments", String.valueOf(Math.max(0, l.payments - m.number)));
                rows.add(o);
            }
        }
        return State.list("sales_mov]", rows);
    }

    private String news() {
        State.News n = state.seed.news;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
        LocalDateTime now = LocalDateTime.now();
        return now.minusDays(1).format(f) + "-_-" + now.plusDays(7).format(f) + "-_-" + n.text + "-_-" + n.type;
    }

    // ---- request helpers

    private boolean knownUnit(Map<String, String> p) {
        String route = str(p, "id_Route");
        String partner = str(p, "id_Partner");
        return route.equals(String.valueOf(state.seed.unit.id))
                && (partner.isEmpty() || partner.equals(String.valueOf(state.seed.partner.id)));
    }

    private boolean passwordOk(Map<String, String> p) {
        try {
            return state.seed.unit.password.equals(Codec.decode(str(p, "Password")));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean same(String a, String b) {
        return b != null && b.equals(a);
    }

    private static String str(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> p, String name) {
        try {
            return Long.parseLong(str(p, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String round(double value) {
        return String.valueOf(new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.HALF_UP).intValue());
    }
}
