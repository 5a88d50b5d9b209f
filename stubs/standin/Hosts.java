/*
 * Stand-in for the outside hosts the app calls, each answered in the plainest form its caller
 * parses: checkip.amazonaws.com (the caller's address), ipapi.co/json/ (that address and the
 * location in data.json), maps.googleapis.com geocoding (an address built from the coordinates),
 * cloud.callzi.com call validation (201 when phone and pin are given), the PIX payment-link path
 * /pix/link (and a page for each link it gave), and the Dropbox API v2 calls upload, get_metadata, create_folder_v2 and list_folder
 * on files kept under System.getProperty("standin.files", "target/standin-files").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Answers each outside host from fixed seed data and local files instead of the real services, so
 * its replies carry fewer fields and checks than theirs.
 */
final class Hosts {

    private static final String JSON = "application/json";
    private final BackOffice office;

    Hosts(BackOffice office) {
        this.office = office;
    }

    void handle(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String remote = ex.getRemoteAddress().getAddress().getHostAddress();
        if (path.equals("/pix/link")) {
            pix(ex, body);
        } else if (path.startsWith("/pix/")) {
            String link = "https://srv.example" + path;
            boolean issued;
            synchronized (office) {
                issued = office.state.pixLinks.contains(link);
            }
            BackOffice.send(ex, issued ? 200 : 404, "text/html; charset=utf-8",
                    issued ? "<html><body><p>Pago PIX " + path.substring(5) + "</p></body></html>" : "");
        } else if (host.equals("checkip.amazonaws.com")) {
            BackOffice.send(ex, 200, "text/html", remote + "\n");
        } else if (host.equals("ipapi.co") && path.startsWith("/json")) {
            State.Location l;
            synchronized (office) {
                l = office.state.seed.location;
            }
            // Unlike ipapi.co, which locates the caller's address and adds fields such as
            // latitude, longitude and timezone, this stub returns only these five fields, and the
            // place always comes from the seed.
            JsonObject o = new JsonObject();
            o.addProperty("ip", remote);
            o.addProperty("city", l.city);
            o.addProperty("region", l.region);
            o.addProperty("country_code", l.country_code);
            o.addProperty("country_name", l.country_name);
            BackOffice.send(ex, 200, JSON, o.toString());
        } else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/geocode/json")) {
            // The key parameter is ignored here, whereas the Google geocoding service answers
            // REQUEST_DENIED without a valid key; each result holds only address_components, with
            // no formatted_address, geometry or short_name.
            BackOffice.send(ex, 200, JSON, geocode(query(ex.getRequestURI().getRawQuery()).get("latlng")).toString());
        } else if (host.equals("cloud.callzi.com") && path.matches("/api/campaign/[^/]+/contact/?")) {
            callzi(ex, path.split("/")[3], new String(body, StandardCharsets.UTF_8));
        } else if (host.equals("api.dropboxapi.com") || host.equals("content.dropboxapi.com")) {
            dropbox(ex, path, body);
        } else {
            BackOffice.send(ex, 404, "text/plain", "Not found: " + host + path);
        }
    }

    private void pix(HttpExchange ex, byte[] body) throws IOException {
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        if (!in.has("saleId") || !in.has("customerId")) {
            BackOffice.send(ex, 400, JSON, "{\"error\":\"saleId and customerId are required\"}");
            return;
        }
        String link = "https://srv.example/pix/" + in.get("saleId").getAsLong() + "-" + in.get("customerId").getAsLong();
        synchronized (office) {
            office.state.pixLinks.add(link);
        }
        JsonObject o = new JsonObject();
        o.addProperty("link", link);
        BackOffice.send(ex, 200, JSON, o.toString());
    }

    private JsonObject geocode(String latlng) {
        JsonObject o = new JsonObject();
        JsonArray results = new JsonArray();
        o.add("results", results);
        double lat;
        double lon;
        try {
            String[] ll = latlng.split(",");
            lat = Double.parseDouble(ll[0].trim());
            lon = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            o.addProperty("status", "INVALID_REQUEST");
            return o;
        }
        State.Location l;
        synchronized (office) {
            l = office.state.seed.location;
        }
        // Street and number follow from the coordinates: a block every thousandth of a degree.
        String number = String.valueOf(Math.abs(Math.round(lon * 1000)) % 100 + 1);
        String street = "Calle " + (Math.abs(Math.round(lat * 1000)) % 200 + 1);
        JsonArray parts = new JsonArray();
        parts.add(component(number, "street_number"));
        parts.add(component(street, "route"));
        parts.add(component(l.city, "locality"));
        parts.add(component(l.country_name, "country"));
        JsonObject r = new JsonObject();
        r.add("address_components", parts);
        results.add(r);
        o.addProperty("status", "OK");
        return o;
    }

    private static JsonObject component(String name, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }

    private void callzi(HttpExchange ex, String campaign, String body) throws IOException {
        Map<String, String> form = query(body);
        String phone = form.getOrDefault("phone", "");
        String pin = form.getOrDefault("pin", "");
        if (!"POST".equals(ex.getRequestMethod()) || phone.isEmpty() || pin.isEmpty()) {
            BackOffice.send(ex, 400, JSON, "{\"error\":\"phone and pin are required\"}");
            return;
        }
        int id;
        synchronized (office) {
            office.state.calls.add(campaign + "|" + phone + "|" + pin);
            id = office.state.calls.size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("campaign", campaign);
        o.addProperty("phone", phone);
        BackOffice.send(ex, 201, JSON, o.toString());
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // ---- Dropbox API v2

    private void dropbox(HttpExchange ex, String path, byte[] body) throws IOException {
        String token;
        synchronized (office) {
            token = office.state.seed.dropboxToken;
        }
        if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            BackOffice.send(ex, 401, JSON, "{\"error_summary\":\"invalid_access_token/..\",\"error\":{\".tag\":\"invalid_access_token\"}}");
            return;
        }
        Path root = Paths.get(System.getProperty("standin.files", "target/standin-files")).toAbsolutePath();
        Files.createDirectories(root);
        String arg = path.equals("/2/files/upload")
                ? ex.getRequestHeaders().getFirst("Dropbox-API-Arg") : new String(body, StandardCharsets.UTF_8);
        JsonObject in = JsonParser.parseString(arg == null || arg.isEmpty() ? "{}" : arg).getAsJsonObject();
        String name = in.has("path") ? in.get("path").getAsString() : "";
        Path file = resolve(root, name);
        if (file == null) {
            BackOffice.send(ex, 400, "text/plain", "Error in call: bad path");
            return;
        }
        switch (path) {
            case "/2/files/upload": {
                if (!Files.isDirectory(file.getParent())) Files.createDirectories(file.getParent());
                // Both add and update get a conflict here when the file exists, and autorename is
                // ignored; in Dropbox, update with the file's current rev replaces the file, and
                // autorename picks a free name.
                if (Files.exists(file) && !"overwrite".equals(mode(in))) {
                    BackOffice.send(ex, 409, JSON, "{\"error_summary\":\"path/conflict/file/..\",\"error\":{\".tag\":\"path\","
                            + "\"reason\":{\".tag\":\"conflict\",\"conflict\":{\".tag\":\"file\"}},\"upload_session_id\":\"standin\"}}");
                    return;
                }
                Files.write(file, body);
                // The upload metadata here lacks the content_hash that Dropbox returns for files.
                BackOffice.send(ex, 200, JSON, metadata(root, file, false).toString());
                return;
            }
            case "/2/files/get_metadata":
                if (!Files.exists(file) || name.isEmpty()) {
                    notFound(ex);
                    return;
                }
                BackOffice.send(ex, 200, JSON, metadata(root, file, true).toString());
                return;
            case "/2/files/create_folder_v2": {
                // The conflict tag here is always folder, even when a file holds the path, where
                // Dropbox reports a file conflict; autorename is ignored too.
                if (Files.exists(file)) {
                    conflict(ex, "folder");
                    return;
                }
                Files.createDirectories(file);
                JsonObject o = new JsonObject();
                o.add("metadata", metadata(root, file, false));
                BackOffice.send(ex, 200, JSON, o.toString());
                return;
            }
            case "/2/files/list_folder": {
                // A path that names a file gives not_found here, where Dropbox answers not_folder.
                if (!Files.isDirectory(file)) {
                    notFound(ex);
                    return;
                }
                JsonArray entries = new JsonArray();
                try (Stream<Path> list = Files.list(file)) {
                    list.sorted().forEach(f -> entries.add(metadata(root, f, true)));
                }
                JsonObject o = new JsonObject();
                o.add("entries", entries);
                // The recursive and limit arguments are ignored and every entry comes in one
                // reply; the cursor cannot be continued, since list_folder/continue falls to the
                // unknown-endpoint branch.
                o.addProperty("cursor", "standin-" + entries.size());
                o.addProperty("has_more", false);
                BackOffice.send(ex, 200, JSON, o.toString());
                return;
            }
            default:
                BackOffice.send(ex, 400, "text/plain", "Error in call: unknown endpoint " + path);
        }
    }

    /** The file for a Dropbox path: names match whatever their case, as in Dropbox; null if it leaves the root. */
    private static Path resolve(Path root, String name) throws IOException {
        Path file = root;
        for (String part : name.split("/")) {
            if (part.isEmpty()) continue;
            if (part.equals(".") || part.equals("..")) return null;
            Path next = file.resolve(part);
            if (!Files.exists(next) && Files.isDirectory(file)) {
                try (Stream<Path> list = Files.list(file)) {
                    next = list.filter(f -> f.getFileName().toString().equalsIgnoreCase(part)).findFirst().orElse(next);
                }
            }
            file = next;
        }
        return file;
    }

    private static String mode(JsonObject in) {
        if (!in.has("mode")) return "add";
        return in.get("mode").isJsonObject() ? in.getAsJsonObject("mode").get(".tag").getAsString() : in.get("mode").getAsString();
    }

    private static JsonObject metadata(Path root, Path file, boolean tagged) {
        String display = "/" + root.relativize(file).toString().replace(File.separatorChar, '/');
        String lower = display.toLowerCase(Locale.ROOT);
        JsonObject o = new JsonObject();
        boolean folder = Files.isDirectory(file);
        if (tagged) o.addProperty(".tag", folder ? "folder" : "file");
        o.addProperty("name", display.substring(display.lastIndexOf('/') + 1));
        o.addProperty("path_lower", lower);
        o.addProperty("path_display", display);
        o.addProperty("id", "id:" + Integer.toHexString(lower.hashCode()));
        if (!folder) {
            try {
                String time = Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis()).truncatedTo(ChronoUnit.SECONDS).toString();
                long size = Files.size(file);
                o.addProperty("client_modified", time);
                o.addProperty("server_modified", time);
                o.addProperty("rev", String.format("%09x", Math.abs((long) (lower + size + time).hashCode())));
                o.addProperty("size", size);
                o.addProperty("is_downloadable", true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        BackOffice.send(ex, 409, JSON, "{\"error_summary\":\"path/not_found/..\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}");
    }

    private static void conflict(HttpExchange ex, String what) throws IOException {
        BackOffice.send(ex, 409, JSON, "{\"error_summary\":\"path/conflict/" + what + "/..\",\"error\":{\".tag\":\"path\","
                + "\"path\":{\".tag\":\"conflict\",\"conflict\":{\".tag\":\"" + what + "\"}}}}");
    }
}
