/*
 * REPLACEMENT of the chain's booking server, which can't be had here. A small working server on the
 * JDK's HTTP server that answers the app's requests as the contract in PROJECT.md describes them,
 * computing every answer from its data file (stubs/bookingserver.json) and from what the app did:
 * sessions, logins, registrations, reservations, bookings and cancellations, kept in memory.
 *
 * Start: BookingServer PORT SECRET [DATA_FILE], SECRET being the app's `secret` string resource.
 */
package bookingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.imageio.ImageIO;

public class BookingServer {
    /** The app's app_url_postfix: every call but the pictures follows it. */
    static final String MOBILE = "/mobile/";
    static final Map<String, String> INTERFACE_SECRETS = Map.ofEntries(
            Map.entry("login/loginDirect", "login"), Map.entry("login/login", "login"),
            Map.entry("data/stores", "stores"), Map.entry("question/index", "questions"),
            Map.entry("appointment/servicerCandidates", "servicerCandidates"),
            Map.entry("appointment/dayCandidates2", "dayCandidates"),
            Map.entry("appointment/timeCandidates", "timeCandidates"),
            Map.entry("appointment/reserveAppointment", "reserveAppointment"),
            Map.entry("appointment/finalBookAppointment", "finalBookAppointment"),
            Map.entry("appointment/cancelAppointment", "cancelAppointment"),
            Map.entry("myAppointments/list", "myAppointments"), Map.entry("user/registration2", "registration"));
    static final Locale GERMAN = Locale.GERMANY;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("dd.MM.yyyy'T'HH:mm");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    static final int SLOT_MINUTES = 30;

    static class Data {
        long maxInactiveInterval;
        List<ServiceData> services;
        JsonArray questions;
        List<StoreData> stores;
        List<NewsData> news;
        List<Customer> customers;
    }

    static class ServiceData {
        int id;
        String description;
        BigDecimal fromPrice;
        BigDecimal maxPrice;
        int length;
    }

    static class StoreData {
        int id;
        String name;
        int imageId;
        String address;
        List<Integer> gallery;
        boolean forbidFreetextMessage;
        int startQuestion;
        Map<String, String> openingHours;
        List<ServicerData> servicers;
    }

    static class ServicerData {
        int id;
        String firstName;
        String role;
        int imageId;
        List<Integer> services;
    }

    static class NewsData {
        String headline;
        String text;
        Integer imageId;
    }

    static class Customer {
        String mail;
        String password;
        String firstName;
        String lastName;
        String phone;
        String gender;
        boolean confirmed;
    }

    static class ClientSession {
        final String token = UUID.randomUUID().toString();
        Customer customer;
    }

    enum State { HELD, BOOKED, CANCELLED }

    static class Booking {
        int id;
        int internalID;
        Customer customer;
        StoreData store;
        ServicerData servicer;
        List<ServiceData> services;
        LocalDateTime from;
        int minutes;
        State state = State.HELD;
        LocalDateTime heldAt = LocalDateTime.now();
        String freeText;
    }

    /** A request the server refuses: a wrong token, no session, or no login where one is needed. */
    static class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final String secret;
    private final HttpServer http;
    private final Map<String, ClientSession> sessions = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private int nextId = 1;

    public BookingServer(int port, String secret, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            this.data = gson.fromJson(reader, Data.class);
        }
        this.secret = secret;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 2 ? args[2] : "stubs/bookingserver.json");
        new BookingServer(Integer.parseInt(args[0]), args[1], dataFile).start();
        System.out.println("Booking server replacement listening on 127.0.0.1:" + args[0]);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Takes every login from the open sessions, as when the server forgets them. */
    public synchronized void dropLogins() {
        for (ClientSession session : sessions.values()) {
            session.customer = null;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            if (path.equals("/dbContainerImage/index")) {
                body = picture(Integer.parseInt(query(rawQuery, StandardCharsets.UTF_8).get("id")));
                type = "image/png";
            } else if (path.startsWith(MOBILE)) {
                String call = path.substring(MOBILE.length());
                // the message of a final booking comes encoded in ISO-8859-1
                Charset charset = call.equals("appointment/finalBookAppointment") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
                String answer = answer(call, query(rawQuery, charset), exchange.getRequestHeaders().getFirst("Cookie"));
                if (call.equals("appointment/finalBookAppointment")) {
                    type = "text/plain; charset=UTF-8";
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = gson.toJson(Map.of("error", "unknown path " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = 403;
            body = gson.toJson(Map.of("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = gson.toJson(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery, Charset charset) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
                }
            }
        }
        return params;
    }

    private String answer(String call, Map<String, String> params, String cookie) throws Refused {
        if (call.equals("init/initSession")) {
            ClientSession session = new ClientSession();
            String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            sessions.put(sessionId, session);
            return gson.toJson(obj("sessionID", sessionId, "token", session.token,
                    "maxInactiveInterval", data.maxInactiveInterval, "version", 1, "settings", obj()));
        }
        if (call.equals("data/news")) {
            return news();
        }
        String interfaceSecret = INTERFACE_SECRETS.get(call);
        if (interfaceSecret == null) {
            throw new IllegalArgumentException("unknown call " + call);
        }
        ClientSession session = cookie == null ? null : sessions.get(cookie.replaceFirst(".*JSESSIONID=([^;]*).*", "$1"));
        if (session == null) {
            throw new Refused("no session");
        }
        if (!token(session, interfaceSecret).equals(params.get("token"))) {
            throw new Refused("wrong token");
        }
        switch (call) {
            case "login/loginDirect":
                return login(session, params.get("username"), params.get("password"), true);
            case "login/login":
                return login(session, params.get("username"), params.get("password"), false);
            case "data/stores":
                return stores();
            case "question/index":
                return session.customer == null ? "{\"relogin\":true}" : questions();
            case "appointment/servicerCandidates":
                return servicerCandidates(store(Integer.parseInt(params.get("servicerGroupId"))), services(params.get("serviceIds")));
            case "appointment/dayCandidates2":
                return dayCandidates(params);
            case "appointment/timeCandidates":
                return timeCandidates(params);
            case "user/registration2":
                return registration(params);
            default:
                break;
        }
        if (session.customer == null) {
            throw new Refused("not logged in");
        }
        switch (call) {
            case "appointment/reserveAppointment":
                return reserve(session.customer, params);
            case "appointment/finalBookAppointment":
                return finalBook(session.customer, Integer.parseInt(params.get("id")), params.get("freeText"));
            case "appointment/cancelAppointment":
                return cancel(session.customer, Integer.parseInt(params.get("id")));
            default:
                return myAppointments(session.customer);
        }
    }

    String token(ClientSession session, String interfaceSecret) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((secret + session.token + interfaceSecret).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Customer customer(String mail) {
        for (Customer customer : data.customers) {
            if (customer.mail.equalsIgnoreCase(mail)) {
                return customer;
            }
        }
        return null;
    }

    /** result 0: unknown or wrong password, 1: logged in, 2: right password, email not confirmed. */
    private String login(ClientSession session, String username, String password, boolean hashed) {
        Customer customer = customer(username == null ? "" : username);
        boolean known = customer != null && password != null
                && (hashed ? sha256Hex(customer.password).equals(password) : customer.password.equals(password));
        int result = !known ? 0 : customer.confirmed ? 1 : 2;
        session.customer = result == 1 ? customer : null;
        return gson.toJson(obj("result", result));
    }

    private String registration(Map<String, String> params) {
        List<String> errors = new ArrayList<>();
        String[][] fields = {{"mail", "Email"}, {"firstName", "Vorname"}, {"lastName", "Nachname"},
                {"password", "Passwort"}, {"phone", "Telefon"}};
        for (String[] field : fields) {
            if (params.getOrDefault(field[0], "").trim().isEmpty()) {
                errors.add("Das Feld " + field[1] + " darf nicht leer sein.");
            }
        }
        String mail = params.getOrDefault("mail", "").trim();
        if (!mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("Die Emailadresse ist ungültig.");
        } else if (!mail.isEmpty() && customer(mail) != null) {
            errors.add("Diese Emailadresse ist bereits registriert.");
        }
        if (errors.isEmpty()) {
            Customer customer = new Customer();
            customer.mail = mail;
            customer.password = params.get("password");
            customer.firstName = params.get("firstName");
            customer.lastName = params.get("lastName");
            customer.phone = params.get("phone");
            customer.gender = params.get("gender");
            customer.confirmed = false; // until the link in the mail is followed
            data.customers.add(customer);
        }
        return gson.toJson(obj("errors", errors));
    }

    private static String imageString(int imageId) {
        return "imageId=" + imageId + "&";
    }

    private String news() {
        List<Object> news = new ArrayList<>();
        for (NewsData item : data.news) {
            news.add(obj("headline", item.headline, "text", item.text,
                    "image", item.imageId == null ? null : imageString(item.imageId)));
        }
        return gson.toJson(obj("news", news));
    }

    private String stores() {
        List<Object> stores = new ArrayList<>();
        for (StoreData store : data.stores) {
            List<Object> servicers = new ArrayList<>();
            for (ServicerData servicer : store.servicers) {
                servicers.add(obj("id", servicer.id, "firstName", servicer.firstName, "role", servicer.role, "imageID", servicer.imageId));
            }
            List<Object> hours = new ArrayList<>();
            for (java.time.DayOfWeek day : java.time.DayOfWeek.values()) {
                String time = store.openingHours.get(day.name());
                hours.add(obj("day", day.getDisplayName(TextStyle.FULL, GERMAN),
                        "time", time == null ? "geschlossen" : time.replace("-", " - ")));
            }
            stores.add(obj("id", store.id, "name", store.name, "image", imageString(store.imageId), "address", store.address,
                    "servicers", servicers, "gallery", store.gallery, "currentBusinessHours", hours,
                    "forbidFreetextMessage", store.forbidFreetextMessage));
        }
        return gson.toJson(obj("stores", stores));
    }

    private String questions() {
        Map<String, Object> startDialogs = new LinkedHashMap<>();
        for (StoreData store : data.stores) {
            startDialogs.put(String.valueOf(store.id), obj("startElement", store.startQuestion));
        }
        List<Object> services = new ArrayList<>();
        for (ServiceData service : data.services) {
            services.add(obj("id", service.id, "description", service.description,
                    "fromPrice", service.fromPrice, "maxPrice", service.maxPrice));
        }
        return gson.toJson(obj("startDialogs", startDialogs, "questions", data.questions, "services", services));
    }

    private StoreData store(int storeId) {
        for (StoreData store : data.stores) {
            if (store.id == storeId) {
                return store;
            }
        }
        throw new IllegalArgumentException("unknown store " + storeId);
    }

    private StoreData storeOf(ServicerData servicer) {
        for (StoreData store : data.stores) {
            if (store.servicers.contains(servicer)) {
                return store;
            }
        }
        throw new IllegalStateException();
    }

    private ServicerData servicer(int servicerId) {
        for (StoreData store : data.stores) {
            for (ServicerData servicer : store.servicers) {
                if (servicer.id == servicerId) {
                    return servicer;
                }
            }
        }
        throw new IllegalArgumentException("unknown servicer " + servicerId);
    }

    private List<ServiceData> services(String serviceIds) {
        List<ServiceData> services = new ArrayList<>();
        for (String id : serviceIds.split(",")) {
            for (ServiceData service : data.services) {
                if (service.id == Integer.parseInt(id.trim())) {
                    services.add(service);
                }
            }
        }
        if (services.isEmpty()) {
            throw new IllegalArgumentException("no services");
        }
        return services;
    }

    private static boolean offersAll(ServicerData servicer, List<ServiceData> services) {
        for (ServiceData service : services) {
            if (!servicer.services.contains(service.id)) {
                return false;
            }
        }
        return true;
    }

    private String servicerCandidates(StoreData store, List<ServiceData> services) {
        List<Object> servicers = new ArrayList<>();
        for (ServicerData servicer : store.servicers) {
            if (offersAll(servicer, services)) {
                servicers.add(obj("id", servicer.id, "displayName", servicer.firstName));
            }
        }
        return gson.toJson(obj("servicers", servicers));
    }

    private static int minutes(List<ServiceData> services) {
        int minutes = 0;
        for (ServiceData service : services) {
            minutes += service.length;
        }
        return minutes;
    }

    /** Holds past the session's inactive interval have lapsed; cancelled appointments are free. */
    private boolean occupies(Booking booking) {
        return booking.state == State.BOOKED || booking.state == State.HELD
                && booking.heldAt.plusSeconds(data.maxInactiveInterval).isAfter(LocalDateTime.now());
    }

    /**
     * The free starts of a day: every half hour of the store's opening hours at which the services
     * fit before closing, not in the past and not overlapping the servicer's held or booked times.
     */
    private List<LocalTime> freeStarts(ServicerData servicer, List<ServiceData> services, LocalDate day) {
        List<LocalTime> starts = new ArrayList<>();
        String hours = storeOf(servicer).openingHours.get(day.getDayOfWeek().name());
        if (hours == null || !offersAll(servicer, services)) {
            return starts;
        }
        String[] openClose = hours.split("-");
        LocalDateTime close = day.atTime(LocalTime.parse(openClose[1].trim()));
        int length = minutes(services);
        for (LocalDateTime start = day.atTime(LocalTime.parse(openClose[0].trim()));
             !start.plusMinutes(length).isAfter(close); start = start.plusMinutes(SLOT_MINUTES)) {
            boolean free = start.isAfter(LocalDateTime.now());
            for (Booking booking : bookings) {
                if (booking.servicer == servicer && occupies(booking)
                        && start.isBefore(booking.from.plusMinutes(booking.minutes))
                        && booking.from.isBefore(start.plusMinutes(length))) {
                    free = false;
                }
            }
            if (free) {
                starts.add(start.toLocalTime());
            }
        }
        return starts;
    }

    private String dayCandidates(Map<String, String> params) {
        LocalDate day = LocalDate.parse(params.get("date"), DAY);
        List<String> days = new ArrayList<>();
        if (!freeStarts(servicer(Integer.parseInt(params.get("servicerId"))), services(params.get("serviceIds")), day).isEmpty()) {
            days.add(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        return gson.toJson(obj("days", days));
    }

    private String timeCandidates(Map<String, String> params) {
        LocalDate day = LocalDate.parse(params.get("date"), DAY);
        Map<String, List<Object>> times = new TreeMap<>();
        for (LocalTime start : freeStarts(servicer(Integer.parseInt(params.get("servicerId"))), services(params.get("serviceIds")), day)) {
            times.computeIfAbsent(String.format("%02d", start.getHour()), hour -> new ArrayList<>())
                    .add(obj("startDate", start.format(CLOCK)));
        }
        return gson.toJson(obj("times", times));
    }

    private static String price(BigDecimal price) {
        return String.format(GERMAN, "%.2f", price);
    }

    private Map<String, Object> appointment(Booking booking) {
        BigDecimal from = BigDecimal.ZERO;
        BigDecimal max = BigDecimal.ZERO;
        List<String> descriptions = new ArrayList<>();
        for (ServiceData service : booking.services) {
            from = from.add(service.fromPrice);
            max = max.add(service.maxPrice);
            descriptions.add(service.description);
        }
        DateTimeFormatter yyMMddHHmm = DateTimeFormatter.ofPattern("yyMMddHHmm");
        return obj("id", booking.id, "internalID", booking.internalID,
                "fromDate", booking.from.format(yyMMddHHmm),
                "untilDate", booking.from.plusMinutes(booking.minutes).format(yyMMddHHmm),
                "fromDate_year", String.valueOf(booking.from.getYear()),
                "fromDate_dayMonth", booking.from.format(DateTimeFormatter.ofPattern("dd.MM.")),
                "fromDate_weekDay", booking.from.getDayOfWeek().getDisplayName(TextStyle.FULL, GERMAN),
                "fromDate_clock", booking.from.format(CLOCK),
                "length", booking.minutes + " Min.",
                "price", from.compareTo(max) < 0 ? price(from) + " - " + price(max) : price(max),
                "appointmentState", booking.state.name(),
                "servicesFreetext", booking.freeText,
                "serviceDescriptions", descriptions);
    }

    private String reserve(Customer customer, Map<String, String> params) {
        ServicerData servicer = servicer(Integer.parseInt(params.get("servicerId")));
        List<ServiceData> services = services(params.get("serviceIds"));
        LocalDateTime from = LocalDateTime.parse(params.get("forDay"), SLOT);
        if (!freeStarts(servicer, services, from.toLocalDate()).contains(from.toLocalTime())) {
            return gson.toJson(obj("result", "NOT_AVAILABLE"));
        }
        Booking booking = new Booking();
        booking.id = nextId++;
        booking.internalID = 7000 + booking.id;
        booking.customer = customer;
        booking.store = storeOf(servicer);
        booking.servicer = servicer;
        booking.services = services;
        booking.from = from;
        booking.minutes = minutes(services);
        bookings.add(booking);
        return gson.toJson(obj("appointment", appointment(booking), "servicePrices", new ArrayList<>(), "result", "OK"));
    }

    /** The body is the message that the app shows. */
    private String finalBook(Customer customer, int id, String freeText) {
        for (Booking booking : bookings) {
            if (booking.id == id && booking.customer == customer && booking.state == State.HELD && occupies(booking)) {
                booking.state = State.BOOKED;
                booking.freeText = booking.store.forbidFreetextMessage ? null : freeText;
                return String.format(GERMAN, "Vielen Dank, %s! Ihr Termin am %s, %s um %s Uhr bei %s in %s ist verbindlich gebucht.",
                        customer.firstName, booking.from.getDayOfWeek().getDisplayName(TextStyle.FULL, GERMAN),
                        booking.from.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), booking.from.format(CLOCK),
                        booking.servicer.firstName, booking.store.name);
            }
        }
        return "Der Termin konnte nicht gebucht werden: die Reservierung besteht nicht mehr.";
    }

    private String cancel(Customer customer, int internalID) {
        for (Booking booking : bookings) {
            if (booking.internalID == internalID && booking.customer == customer && booking.state != State.CANCELLED) {
                booking.state = State.CANCELLED;
                return gson.toJson(obj("result", "OK"));
            }
        }
        return gson.toJson(obj("result", "NOT_FOUND"));
    }

    private String myAppointments(Customer customer) {
        List<Object> appointments = new ArrayList<>();
        bookings.sort((a, b) -> a.from.compareTo(b.from));
        for (Booking booking : bookings) {
            if (booking.customer == customer && booking.state == State.BOOKED) {
                appointments.add(obj("appointment", appointment(booking),
                        "servicer", obj("id", booking.servicer.id, "firstName", booking.servicer.firstName, "imageID", booking.servicer.imageId)));
            }
        }
        return gson.toJson(obj("appointments", appointments));
    }

    /** A plain solid square whose colour follows the picture's id. */
    private static byte[] picture(int id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.618034f) % 1f, 0.55f, 0.8f);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
