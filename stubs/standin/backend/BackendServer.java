/*
 * Stand-in for the app's backend: the three hosts that App.onCreate names (live running status,
 * PNR status, and the train, station, food and user backend). It is a small HTTP server on a
 * loopback port that serves every endpoint of controllers/repositories/* on one port, computing
 * each answer from data.json (a few real trains, their stations, PNRs and station food menus)
 * and the clock in India's time zone. Orders, users, devices and feedback are kept in memory.
 *
 * Try the app against it: java -cp <classes>:stubs:<gson jar> standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    private static final Gson GSON = new Gson();

    /** One point of a route: minutes from 00:00 of day 1; stop is false for a point passed through. */
    private static final class Stop {
        String code;
        int arr, dep;
        double km;
        boolean stop;
    }

    private static final class Train {
        String number, name, fullName;
        List<String> runDays = new ArrayList<>();
        List<Stop> route = new ArrayList<>();

        Stop stop(String code) {
            for (Stop s : route) if (s.stop && s.code.equals(code)) return s;
            return null;
        }

        boolean runsOn(LocalDate date) {
            return runDays.contains(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
        }
    }

    private final HttpServer server;
    private final JsonObject stations, food, config;
    private final Map<String, Train> trains = new LinkedHashMap<>();
    private final Map<String, JsonObject> pnrs = new HashMap<>();
    private final Map<String, JsonObject> usersByEmail = new HashMap<>();
    private final Map<String, List<JsonObject>> ordersByUser = new HashMap<>();
    private final Map<String, JsonObject> devicesById = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUserOrderId = 1001;
    /** The clock the answers are computed from; a run may set another (India time zone). */
    private Clock clock = Clock.system(IST);

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        JsonObject data;
        try (Reader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/standin/backend/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        stations = data.getAsJsonObject("stations");
        food = data.getAsJsonObject("food");
        config = new JsonObject();
        config.addProperty("AppVersionCode", data.get("app_version_code").getAsString());
        for (JsonElement e : data.getAsJsonArray("trains")) {
            JsonObject o = e.getAsJsonObject();
            Train t = new Train();
            t.number = o.get("number").getAsString();
            t.name = o.get("name").getAsString();
            t.fullName = o.get("full_name").getAsString();
            for (JsonElement d : o.getAsJsonArray("run_days")) t.runDays.add(d.getAsString());
            for (JsonElement r : o.getAsJsonArray("route")) {
                JsonArray a = r.getAsJsonArray();
                Stop s = new Stop();
                s.code = a.get(0).getAsString();
                s.arr = a.get(1).getAsInt();
                s.dep = a.get(2).getAsInt();
                s.km = a.get(3).getAsDouble();
                s.stop = a.size() < 5 || a.get(4).getAsBoolean();
                t.route.add(s);
            }
            trains.put(t.number, t);
        }
        for (JsonElement e : data.getAsJsonArray("pnrs")) {
            pnrs.put(e.getAsJsonObject().get("pnr_number").getAsString(), e.getAsJsonObject());
        }
        // The price a customer pays for an item is its base price plus its taxes.
        for (String code : food.keySet()) {
            for (JsonElement c : food.getAsJsonObject(code).getAsJsonArray("categoriesMenu")) {
                for (JsonElement m : c.getAsJsonObject().getAsJsonArray("menu")) {
                    JsonObject item = m.getAsJsonObject();
                    item.addProperty("customerPayable", item.get("base_price").getAsDouble()
                            + item.get("vat").getAsDouble() + item.get("service_tax").getAsDouble());
                }
            }
        }
    }

    /** Starts a server on 127.0.0.1 at the given port, or at a free one when port is 0. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the app's three endpoints at this server. */
    public void useForApp() {
        System.setProperty("itl.endpoint.livestatus", url());
        System.setProperty("itl.endpoint.pnr", url());
        System.setProperty("itl.endpoint.go", url());
    }

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The feedback bodies received, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The food order bodies accepted, oldest first. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /** The devices registered, by device_id: each id's last registration. */
    public synchronized Map<String, JsonObject> devices() {
        return new HashMap<>(devicesById);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 200;
            JsonElement answer;
            try {
                synchronized (this) {
                    answer = route(exchange.getRequestMethod(), path, body,
                            exchange.getRequestHeaders().getFirst("X-UserId"));
                }
                if (answer == null) {
                    code = 404;
                    answer = message("Not found: " + path);
                }
            } catch (RuntimeException e) {
                code = 400;
                answer = message("Bad request: " + e.getMessage());
            }
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String method, String path, String body, String userId) {
        String[] p = path.split("/");
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("serverconfig")) return config;
        if (post && path.equals("user")) return signUp(JsonParser.parseString(body).getAsJsonObject());
        if (post && path.equals("device")) return device(JsonParser.parseString(body).getAsJsonObject());
        if (post && path.equals("user/appfeedback")) {
            feedback.add(JsonParser.parseString(body).getAsJsonObject());
            JsonObject ok = new JsonObject();
            ok.addProperty("status", "OK");
            return ok;
        }
        if (get && path.equals("station/food/order")) {
            return GSON.toJsonTree(ordersByUser.getOrDefault(isBlank(userId) ? "" : userId, List.of()));
        }
        if (get && p.length == 2 && p[0].equals("pnr")) return pnr(p[1]);
        if (get && p.length >= 3 && p.length <= 4 && p[0].equals("train") && p[1].equals("search")) {
            return p.length == 3 ? search(p[2]) : between(p[2].toUpperCase(Locale.ROOT), p[3].toUpperCase(Locale.ROOT));
        }
        if (get && p.length == 3 && p[0].equals("train") && p[2].equals("schedule")) return schedule(p[1]);
        if (get && p.length == 4 && path.startsWith("api/train_eta/") && p[3].endsWith(".json")) {
            return runningStatus(p[2], p[3].substring(0, p[3].length() - 5));
        }
        if (p.length >= 3 && p[0].equals("station")) {
            String code = p[1].toUpperCase(Locale.ROOT);
            String rest = path.substring(p[0].length() + p[1].length() + 2);
            if (get && rest.equals("nexttrain")) return nextTrains(code);
            if (get && rest.equals("food/menu")) return stationFood(code);
            if (post && rest.equals("food/order")) {
                return order(code, JsonParser.parseString(body).getAsJsonObject(), userId);
            }
        }
        return null;
    }

    // ---- trains

    private JsonArray search(String q) {
        String term = q.trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (Train t : trains.values()) {
            if (t.number.contains(term) || t.name.toLowerCase(Locale.ROOT).contains(term)
                    || t.fullName.toLowerCase(Locale.ROOT).contains(term)) {
                result.add(trainJson(t, 1));
            }
        }
        return result;
    }

    private JsonArray between(String from, String to) {
        JsonArray result = new JsonArray();
        for (Train t : trains.values()) {
            Stop a = t.stop(from), b = t.stop(to);
            if (a != null && b != null && t.route.indexOf(a) < t.route.indexOf(b)) {
                result.add(trainJson(t, day(a.dep)));
            }
        }
        return result;
    }

    /** Trains started by today that leave the station within the next 24 hours, soonest first. */
    private JsonArray nextTrains(String code) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        Map<Train, ZonedDateTime> departures = new HashMap<>();
        for (Train t : trains.values()) {
            Stop s = t.stop(code);
            if (s == null || s == t.route.get(t.route.size() - 1)) continue;
            for (int back = s.dep / 1440 + 1; back >= 0; back--) {
                LocalDate start = now.toLocalDate().minusDays(back);
                ZonedDateTime departure = start.atStartOfDay(IST).plusMinutes(s.dep);
                if (t.runsOn(start) && !departure.isBefore(now) && departure.isBefore(now.plusDays(1))) {
                    departures.put(t, departure);
                    break;
                }
            }
        }
        JsonArray result = new JsonArray();
        departures.keySet().stream().sorted(Comparator.comparing(departures::get))
                .forEach(t -> result.add(trainJson(t, day(t.stop(code).dep))));
        return result;
    }

    private JsonObject schedule(String number) {
        Train t = trains.get(number);
        if (t == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("train_number", t.number);
        o.addProperty("train_name", t.name);
        JsonArray route = new JsonArray();
        for (Stop s : t.route) route.add(stationJson(s));
        o.add("route", route);
        return o;
    }

    /**
     * Position of a train started on the given date, from its schedule and the clock. The train
     * loses a few minutes (0 to 3, fixed by train and date) at every point of its route. Status "A"
     * means it stands at the current station, "D" that it has left it, "N" that it does not run
     * that day and "E" an unknown train or date.
     */
    private JsonObject runningStatus(String number, String date) {
        JsonObject r = new JsonObject();
        Train t = trains.get(number);
        LocalDate start = parseDate(date);
        r.addProperty("success", t != null && start != null);
        r.addProperty("error", t == null || start == null);
        if (t == null || start == null) {
            r.addProperty("status", "E");
            r.addProperty("message", t == null ? "No train numbered " + number : "Bad date " + date);
            return r;
        }
        List<Stop> route = t.route;
        int last = route.size() - 1;
        r.addProperty("train_name", t.name);
        r.addProperty("source", route.get(0).code);
        r.addProperty("destination", route.get(last).code);
        r.addProperty("std", clock(route.get(0).dep));
        r.addProperty("update_time", ZonedDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        r.addProperty("is_run_day", t.runsOn(start));
        if (!t.runsOn(start)) {
            r.addProperty("status", "N");
            r.addProperty("message", String.format("%s does not run on %s", t.number,
                    start.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
            return r;
        }
        int perPoint = Math.floorMod(Integer.parseInt(t.number) + start.getDayOfYear(), 4);
        long now = Duration.between(start.atStartOfDay(IST), ZonedDateTime.now(clock)).toMinutes();
        int current = 0;
        while (current < last && actualArrival(route, current + 1, perPoint) <= now) current++;
        boolean atSource = now < route.get(0).dep, atDestination = current == last;
        int arrival = actualArrival(route, current, perPoint);
        int departure = current == last ? arrival : route.get(current).dep + perPoint * current;
        Stop here = route.get(current);
        r.addProperty("at_src", atSource);
        r.addProperty("at_dstn", atDestination);
        r.addProperty("at_src_dstn", atSource || atDestination);
        r.addProperty("status", atSource || atDestination || now < departure ? "A" : "D");
        r.addProperty("current_station_code", here.code);
        r.addProperty("current_station_name", stationName(here.code));
        r.addProperty("current_station_day", day(arrival));
        r.addProperty("delay", perPoint * current);
        r.addProperty("eta", clock(arrival));
        r.addProperty("etd", clock(departure));
        if (atSource) {
            r.addProperty("message", "Yet to start");
            r.addProperty("data", String.format("Departs %s at %s", stationName(here.code), clock(here.dep)));
        } else if (atDestination) {
            r.addProperty("message", "Reached destination");
            r.addProperty("data", String.format("Reached %s at %s, %d min late", stationName(here.code),
                    clock(arrival), perPoint * current));
        }
        JsonArray upcoming = new JsonArray();
        for (int i = current + 1; i <= last; i++) {
            if (!route.get(i).stop) continue;
            JsonObject s = stationJson(route.get(i));
            s.addProperty("eta", clock(actualArrival(route, i, perPoint)));
            s.addProperty("etd", clock((i == last ? route.get(i).arr : route.get(i).dep) + perPoint * i));
            s.addProperty("arrival_delay", perPoint * i);
            s.addProperty("departure_delay", perPoint * i);
            upcoming.add(s);
        }
        r.add("upcoming_stops", upcoming);
        return r;
    }

    /** Minutes from 00:00 of day 1 at which the train reaches point i (leaves it, for the source). */
    private static int actualArrival(List<Stop> route, int i, int perPoint) {
        return (i == 0 ? route.get(0).dep : route.get(i).arr) + perPoint * i;
    }

    private JsonObject trainJson(Train t, int day) {
        Stop first = t.route.get(0), last = t.route.get(t.route.size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("number", t.number);
        o.addProperty("name", t.name);
        o.addProperty("extended_train_name", t.fullName);
        o.addProperty("day", day);
        o.add("run_days", GSON.toJsonTree(t.runDays));
        o.addProperty("stations", stationName(first.code) + " - " + stationName(last.code));
        o.addProperty("station_list", first.code + " &rArr; " + last.code);
        JsonArray route = new JsonArray();
        for (Stop s : t.route) {
            if (!s.stop) continue;
            JsonObject r = new JsonObject();
            r.addProperty("station_code", s.code);
            r.addProperty("sta_min", s.arr);
            r.addProperty("std_min", s.dep);
            route.add(r);
        }
        o.add("route", route);
        return o;
    }

    private JsonObject stationJson(Stop s) {
        JsonObject o = new JsonObject();
        JsonArray station = stations.getAsJsonArray(s.code);
        o.addProperty("station_code", s.code);
        o.addProperty("station_name", station.get(0).getAsString());
        o.addProperty("sta_min", s.arr);
        o.addProperty("std_min", s.dep);
        o.addProperty("day", day(s.arr == 0 ? s.dep : s.arr));
        o.addProperty("distance_from_source", s.km);
        o.addProperty("stop", s.stop);
        o.addProperty("is_food_available", s.stop && food.has(s.code));
        o.addProperty("lat", station.get(1).getAsDouble());
        o.addProperty("lng", station.get(2).getAsDouble());
        return o;
    }

    // ---- PNR

    private JsonObject pnr(String number) {
        JsonObject r = new JsonObject();
        JsonObject p = pnrs.get(number);
        if (p == null) {
            r.addProperty("status", "NOT_FOUND");
            r.addProperty("message", "No booking with PNR " + number);
            return r;
        }
        Train t = trains.get(p.get("train_number").getAsString());
        LocalDate date = parseDate(p.get("date").getAsString());
        ZonedDateTime day0 = date.atStartOfDay(IST);
        JsonObject d = new JsonObject();
        d.addProperty("pnr_number", number);
        d.addProperty("train_number", t.number);
        d.addProperty("train_name", t.name);
        d.addProperty("class", p.get("class").getAsString());
        // The chart is prepared four hours before the train leaves the boarding station.
        ZonedDateTime boarding = day0.plusMinutes(t.stop(p.get("board").getAsString()).dep);
        d.addProperty("chart_prepared", !ZonedDateTime.now(clock).isBefore(boarding.minusHours(4)));
        JsonObject travelDate = new JsonObject();
        travelDate.addProperty("date", date.toString());
        travelDate.addProperty("timestamp", day0.toEpochSecond());
        d.add("travel_date", travelDate);
        d.add("source", pnrStation(t, p.get("source").getAsString(), day0, true));
        d.add("destination", pnrStation(t, p.get("destination").getAsString(), day0, false));
        d.add("board", pnrStation(t, p.get("board").getAsString(), day0, true));
        d.add("alight", pnrStation(t, p.get("alight").getAsString(), day0, false));
        d.add("passenger", p.get("passenger"));
        r.addProperty("status", "OK");
        r.add("data", d);
        return r;
    }

    private JsonObject pnrStation(Train t, String code, ZonedDateTime day0, boolean leaving) {
        Stop s = t.stop(code);
        int minutes = leaving ? s.dep : s.arr;
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", stationName(code));
        o.addProperty("time", clock(minutes));
        o.addProperty("timestamp", day0.plusMinutes(minutes).toEpochSecond());
        return o;
    }

    // ---- food

    private JsonObject stationFood(String code) {
        JsonObject menu = food.has(code) ? food.getAsJsonObject(code) : null;
        JsonObject o = new JsonObject();
        o.addProperty("stationCode", code);
        if (stations.has(code)) o.addProperty("stationName", stationName(code));
        o.addProperty("foodAvailabilty", menu != null);
        o.add("outlet", menu != null ? menu.get("outlet").deepCopy() : new JsonArray());
        o.add("categoriesMenu", menu != null ? menu.get("categoriesMenu").deepCopy() : new JsonArray());
        return o;
    }

    /** Checks an order against the station's outlets and menu and prices it from the menu. */
    private JsonObject order(String code, JsonObject order, String userId) {
        JsonObject info = order.has("userOrderInfo") ? order.getAsJsonObject("userOrderInfo") : new JsonObject();
        String outletId = text(info, "order_outlet_id");
        JsonObject outlet = null;
        if (food.has(code)) {
            for (JsonElement e : food.getAsJsonObject(code).getAsJsonArray("outlet")) {
                if (e.getAsJsonObject().get("outletId").getAsString().equals(outletId)) outlet = e.getAsJsonObject();
            }
        }
        if (outlet == null) return orderRefused(String.format("No food outlet %s at station %s", outletId, code));
        JsonArray items = order.has("userOrderMenu") ? order.getAsJsonArray("userOrderMenu") : new JsonArray();
        if (items.size() == 0) return orderRefused("The order has no items");
        double total = outlet.get("deliveryCost").getAsDouble();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject menuItem = menuItem(code, text(item, "itemId"));
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            if (menuItem == null || !menuItem.get("isActive").getAsBoolean()) {
                return orderRefused(String.format("Item %s is not on the menu at %s", text(item, "itemId"), code));
            }
            if (quantity < 1) {
                return orderRefused("Quantity must be at least 1 for " + menuItem.get("itemName").getAsString());
            }
            total += quantity * menuItem.get("customerPayable").getAsDouble();
        }
        total = Math.round(total * 100) / 100.0;
        String user = isBlank(userId) ? UUID.randomUUID().toString() : userId;
        int userOrderId = nextUserOrderId++;
        String orderId = "TK" + code + userOrderId;
        Train train = trains.get(text(info, "train_no"));

        JsonObject stored = new JsonObject();
        stored.addProperty("orderId", orderId);
        stored.addProperty("userOrderId", userOrderId);
        stored.addProperty("bookedDateTime",
                ZonedDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        stored.addProperty("outletName", outlet.get("description").getAsString());
        stored.addProperty("stationCode", code);
        stored.addProperty("stationName", stationName(code));
        stored.addProperty("status", "Booked");
        stored.addProperty("totalAmount", total);
        stored.addProperty("trainName", train != null ? train.name : text(info, "train_no"));
        ordersByUser.computeIfAbsent(user, k -> new ArrayList<>()).add(stored);
        orders.add(order);

        JsonObject data = new JsonObject();
        data.addProperty("payable_amount", total);
        data.addProperty("orderId", orderId);
        data.addProperty("user_id", user);
        data.addProperty("userOrderId", String.valueOf(userOrderId));
        JsonObject r = new JsonObject();
        r.addProperty("Status", "Success");
        r.addProperty("Message", String.format("Order %s placed with %s. Pay Rs. %.2f on delivery.",
                orderId, outlet.get("description").getAsString(), total));
        r.add("Data", data);
        return r;
    }

    private JsonObject menuItem(String code, String itemId) {
        for (JsonElement c : food.getAsJsonObject(code).getAsJsonArray("categoriesMenu")) {
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("menu")) {
                if (m.getAsJsonObject().get("itemId").getAsString().equals(itemId)) return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject orderRefused(String why) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", "Failure");
        r.addProperty("Message", why);
        return r;
    }

    // ---- users and devices

    private JsonObject signUp(JsonObject user) {
        String email = text(user, "email").toLowerCase(Locale.ROOT);
        String now = ZonedDateTime.now(clock).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        JsonObject known = usersByEmail.get(email);
        if (known != null) {
            known.addProperty("last_active_at", now);
            return known;
        }
        user.addProperty("user_id", UUID.randomUUID().toString());
        user.addProperty("is_email_verified", false);
        user.addProperty("is_mobile_verified", false);
        user.addProperty("created_at", now);
        user.addProperty("updated_at", now);
        user.addProperty("last_active_at", now);
        if (!user.has("user_devices")) user.add("user_devices", new JsonArray());
        if (!email.isEmpty()) usersByEmail.put(email, user);
        return user;
    }

    private JsonObject device(JsonObject device) {
        if (isBlank(text(device, "device_id"))) device.addProperty("device_id", UUID.randomUUID().toString());
        devicesById.put(text(device, "device_id"), device);
        return device;
    }

    // ---- helpers

    private String stationName(String code) {
        return stations.has(code) ? stations.getAsJsonArray(code).get(0).getAsString() : code;
    }

    private static int day(int minutes) {
        return minutes / 1440 + 1;
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    private static LocalDate parseDate(String date) {
        try {
            return LocalDate.parse(date);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
