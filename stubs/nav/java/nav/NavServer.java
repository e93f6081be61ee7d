// Stand-in for the Dynamics NAV web service that CallSoap calls, and for the catalogue host that
// serves the gift images: the real servers can't be had here. It answers ReadMultiple for the pages
// TCSocis, TCPunts, TCRegals and TCEstabliments from the tab-separated files in data/, after an
// NTLM handshake, and serves images/<id>.jpg. Start alone: see the README.
package nav;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NavServer {

    public static final int NAV_PORT = 7147;
    public static final int CATALOG_PORT = 80;
    private static final String PAGE_NS = "urn:microsoft-dynamics-schemas/page/";

    private final Path dir;
    private final String user, password;
    /** Each page's records, read from data/<page>.tsv: column name to value, empty values left out. */
    private final Map<String, List<Map<String, String>>> pages = new HashMap<>();
    private final Map<String, List<String>> columns = new HashMap<>();
    /** NTLM is bound to the connection: the challenge sent on each one, by its remote address. */
    private final Map<String, Type2Message> challenges = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final List<HttpServer> servers = new ArrayList<>();

    public NavServer(Path dir, String user, String password) throws IOException {
        this.dir = dir;
        this.user = user;
        this.password = password;
        try (var files = Files.newDirectoryStream(dir.resolve("data"), "*.tsv")) {
            for (Path file : files) {
                List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
                lines.removeIf(line -> line.startsWith("#"));
                List<String> header = Arrays.asList(lines.get(0).split("\t"));
                List<Map<String, String>> records = new ArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    String[] cells = line.split("\t", -1);
                    Map<String, String> record = new LinkedHashMap<>();
                    for (int i = 0; i < header.size(); i++) {
                        if (i < cells.length && !cells[i].isEmpty()) {
                            record.put(header.get(i), cells[i]);
                        }
                    }
                    records.add(record);
                }
                String page = file.getFileName().toString().replace(".tsv", "");
                pages.put(page, records);
                columns.put(page, header);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/nav");
        new NavServer(dir, "YOUR_USERNAME", "YOUR_PASSWORD").start();
        System.out.println("NAV stand-in on 127.0.0.1:" + NAV_PORT + ", catalogue on 127.0.0.1:" + CATALOG_PORT);
    }

    public NavServer start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer nav = HttpServer.create(new InetSocketAddress(loopback, NAV_PORT), 0);
        nav.createContext("/", this::handleNav);
        HttpServer catalog = HttpServer.create(new InetSocketAddress(loopback, CATALOG_PORT), 0);
        catalog.createContext("/cataleg/", this::handleImage);
        servers.add(nav);
        servers.add(catalog);
        for (HttpServer server : servers) {
            server.start();
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/cataleg/".length());
        Path image = dir.resolve("images").resolve(name);
        if (name.matches("[A-Za-z0-9_-]+\\.jpg") && Files.isRegularFile(image)) {
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            send(exchange, 200, Files.readAllBytes(image));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private void handleNav(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String connection = exchange.getRemoteAddress().toString();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] token = authorization != null && authorization.startsWith("NTLM ")
                ? Base64.getDecoder().decode(authorization.substring(5).trim()) : new byte[0];
        if (token.length > 8 && token[8] == 1) {
            byte[] serverChallenge = new byte[8];
            random.nextBytes(serverChallenge);
            Type2Message challenge = new Type2Message(new Type1Message(token), serverChallenge, "NAV");
            challenges.put(connection, challenge);
            exchange.getResponseHeaders().add("WWW-Authenticate",
                    "NTLM " + Base64.getEncoder().encodeToString(challenge.toByteArray()));
            send(exchange, 401, new byte[0]);
        } else if (token.length > 8 && token[8] == 3 && authenticated(new Type3Message(token), challenges.remove(connection))) {
            answer(exchange, body);
        } else {
            exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
            send(exchange, 401, new byte[0]);
        }
    }

    /**
     * Checks the client's LMv2 response against the one the configured password gives.
     */
    private boolean authenticated(Type3Message type3, Type2Message challenge) {
        byte[] response = type3.getLMResponse();
        if (challenge == null || !user.equalsIgnoreCase(type3.getUser()) || response == null || response.length != 24) {
            return false;
        }
        String domain = type3.getDomain() == null ? "" : type3.getDomain();
        byte[] clientChallenge = Arrays.copyOfRange(response, 16, 24);
        return Arrays.equals(response, Type3Message.getLMv2Response(challenge, domain, type3.getUser(), password, clientChallenge));
    }

    private void answer(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        // Only ReadMultiple is answered, and every other action or path gets a fault. NAV's page
        // services also offer Read, Create, Update and Delete, among others.
        if (!path.contains("/Page/") || !pages.containsKey(page)
                || !action.equals(PAGE_NS + page.toLowerCase() + ":ReadMultiple")) {
            fault(exchange, "No ReadMultiple for " + path + " and " + action);
            return;
        }
        Document request;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            fault(exchange, "Bad request: " + e.getMessage());
            return;
        }
        List<String[]> filters = new ArrayList<>();
        NodeList filterElements = request.getElementsByTagNameNS("*", "filter");
        for (int i = 0; i < filterElements.getLength(); i++) {
            Element filter = (Element) filterElements.item(i);
            String field = text(filter, "Field"), criteria = text(filter, "Criteria");
            if (!columns.get(page).contains(field)) {
                fault(exchange, "The field " + field + " of page " + page + " is not found");
                return;
            }
            filters.add(new String[]{field, criteria});
        }
        // The bookmark argument of ReadMultiple is never read, so every call starts from the first
        // matching record and returns up to setSize of them. NAV's ReadMultiple instead continues
        // after the record the bookmark names.
        NodeList setSize = request.getElementsByTagNameNS("*", "setSize");
        int size = setSize.getLength() > 0 ? Integer.parseInt(setSize.item(0).getTextContent().trim()) : 0;

        StringBuilder records = new StringBuilder();
        int count = 0;
        for (Map<String, String> record : pages.get(page)) {
            if ((size <= 0 || count < size) && matches(record, filters)) {
                count++;
                records.append('<').append(page).append('>');
                for (Map.Entry<String, String> field : record.entrySet()) {
                    records.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                            .append("</").append(field.getKey()).append('>');
                }
                records.append("</").append(page).append('>');
            }
        }
        String result = "<ReadMultiple_Result xmlns=\"" + PAGE_NS + page.toLowerCase() + "\"><ReadMultiple_Result>"
                + records + "</ReadMultiple_Result></ReadMultiple_Result>";
        send(exchange, 200, envelope(result));
    }

    /**
     * Every filter must hold: a plain criteria means equal, "<>value" not equal.
     */
    private static boolean matches(Map<String, String> record, List<String[]> filters) {
        for (String[] filter : filters) {
            String value = record.getOrDefault(filter[0], "");
            // A criteria is compared as literal text, either equal or, after a leading "<>", not
            // equal. NAV filter syntax such as ".." ranges, "|" alternatives, "*" wildcards or "<"
            // and ">" comparisons is not interpreted as NAV would interpret it. For example, "A|B"
            // matches only a value that is literally "A|B".
            boolean holds = filter[1].startsWith("<>") ? !value.equals(filter[1].substring(2)) : value.equals(filter[1]);
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    private void fault(HttpExchange exchange, String message) throws IOException {
        send(exchange, 500, envelope("<Soap:Fault><faultcode>Soap:Client</faultcode><faultstring>"
                + escape(message) + "</faultstring></Soap:Fault>"));
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Soap:Envelope xmlns:Soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><Soap:Body>"
                + body + "</Soap:Body></Soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body.length > 0 && !exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
