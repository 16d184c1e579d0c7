// Stand-in for the exercise server behind AppSettings' three URLs, which can't be had here: a small
// HTTP server on this machine serving exercise data, question bank search and the newest app
// version from question-bank.txt beside this file. Not part of the app.
// Run: java stubs/server/exerciseserver/ExerciseServer.java PORT [DATA_FILE]
// then start the app with -Dckcexercise.server=http://127.0.0.1:PORT
package exerciseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs/server/exerciseserver/question-bank.txt");

    /** One bank entry: its question type, its question as HTML and its accepted answers. */
    private static final class Question {
        final String type, html, answers;

        Question(String type, String html, String answers) {
            this.type = type;
            this.html = html;
            this.answers = answers;
        }

        String text() {
            return html.replaceAll("<[^>]*>", "");
        }
    }

    private final List<Question> bank = new ArrayList<>();
    private String newestVersion = "";
    private HttpServer server;

    public ExerciseServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\t");
            if (fields[0].equals("VERSION")) {
                newestVersion = fields[1];
            } else {
                bank.add(new Question(fields[0], fields[1], fields[2]));
            }
        }
    }

    /** Starts serving on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/exercise/exercise-data-2023.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            int count = Integer.parseInt(form.getOrDefault("QN", "0"));
            String action = form.getOrDefault("ACTION", "");
            if (action.equals("NORMAL")) {
                reply(exchange, 200, toJson(normal(form.get("MODE"), form.get("TYPE"), count)));
            } else if (action.equals("TYPO")) {
                reply(exchange, 200, toJson(typo(parseStringArray(form.getOrDefault("IDATA", "[]")), count)));
            } else {
                reply(exchange, 400, "unknown ACTION");
            }
        });
        server.createContext("/apps/exercise/exercise-data-search.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (!"SEARCH".equals(form.get("ACTION"))) {
                reply(exchange, 400, "unknown ACTION");
                return;
            }
            String searchText = form.getOrDefault("ST", "");
            boolean found = bank.stream().anyMatch(q -> q.text().contains(searchText));
            reply(exchange, 200, String.valueOf(found));
        });
        server.createContext("/apps/app_versions/getappversions.php", exchange -> {
            readForm(exchange);
            reply(exchange, 200, newestVersion);
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** QN questions of the type, in bank order for MODE ORDER and shuffled otherwise. */
    private List<Question> normal(String mode, String type, int count) {
        List<Question> questions = new ArrayList<>();
        for (Question q : bank) {
            if (q.type.equals(type)) questions.add(q);
        }
        if (!"ORDER".equals(mode)) Collections.shuffle(questions);
        return questions.subList(0, Math.min(count, questions.size()));
    }

    /** The bank's questions whose text is among the given texts, QN at most, in the given order. */
    private List<Question> typo(List<String> texts, int count) {
        List<Question> questions = new ArrayList<>();
        for (String text : texts) {
            for (Question q : bank) {
                if (q.text().equals(text) && questions.size() < count) {
                    questions.add(q);
                    break;
                }
            }
        }
        return questions;
    }

    /** One JSON object whose values are "question[ans]answers", keyed in question order. */
    private static String toJson(List<Question> questions) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < questions.size(); i++) {
            if (i > 0) json.append(',');
            Question q = questions.get(i);
            json.append("\"Q").append(i + 1).append("\":");
            appendJsonString(json, q.html + "[ans]" + q.answers);
        }
        return json.append('}').toString();
    }

    /** Writes a JSON string, every character outside printable ASCII as a \\u escape. */
    private static void appendJsonString(StringBuilder json, String value) {
        json.append('"');
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        json.append('"');
    }

    /** Reads a JSON array of strings, such as the app's IDATA. */
    static List<String> parseStringArray(String json) {
        List<String> values = new ArrayList<>();
        StringBuilder current = null;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (current == null) {
                if (c == '"') current = new StringBuilder();
            } else if (c == '\\') {
                char next = json.charAt(++i);
                if (next == 'u') {
                    current.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    current.append(next == 'n' ? '\n' : next == 't' ? '\t' : next);
                }
            } else if (c == '"') {
                values.add(current.toString());
                current = null;
            } else {
                current.append(c);
            }
        }
        return values;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        int port = new ExerciseServer(data).start(Integer.parseInt(args[0]));
        System.out.println("Exercise stand-in server on http://127.0.0.1:" + port);
    }
}
