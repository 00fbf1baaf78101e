// Stand-in for the torrent-listing web site, which this machine cannot reach: a small HTTP server on
// 127.0.0.1 that serves the two topic-list addresses the app builds, from topics.tsv beside it.
// Run: java stubs/site/TopicSite.java [port]   (from the project's root; the tests start it in-process)
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TopicSite {

    /** Topic rows on one list page. */
    public static final int PAGE_SIZE = 5;

    private static final Pattern CATEGORY_LIST = Pattern.compile("/topics/list/sort_id/(\\d+)/page/(\\d+)");
    private static final Pattern SEARCH_LIST = Pattern.compile("/topics/list/page/(\\d+)");

    /** One line of topics.tsv: id, time, sort_id, category, team, title, btih, size, seeds, leechers, completed, publisher. */
    private final List<String[]> topics = new ArrayList<>();

    private TopicSite() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/site/topics.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                topics.add(line.split("\t", -1));
            }
        }
    }

    /** Starts the site on 127.0.0.1 at the given port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        TopicSite site = new TopicSite();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/topics/list/", site::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher category = CATEGORY_LIST.matcher(path);
        Matcher search = SEARCH_LIST.matcher(path);
        List<String[]> matches = new ArrayList<>();
        int page;
        if (category.matches()) {
            page = Integer.parseInt(category.group(2));
            for (String[] topic : topics) {
                if (topic[2].equals(category.group(1))) {
                    matches.add(topic);
                }
            }
        } else if (search.matches()) {
            page = Integer.parseInt(search.group(1));
            String[] words = keyword(exchange.getRequestURI().getRawQuery()).toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (String[] topic : topics) {
                boolean all = true;
                for (String word : words) {
                    all &= topic[5].toLowerCase(Locale.ROOT).contains(word);
                }
                if (all) {
                    matches.add(topic);
                }
            }
        } else {
            answer(exchange, 404, "<html><body>Not found</body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><table id=\"topic_list\"><thead><tr>"
                + "<th>Time</th><th>Category</th><th>Title</th><th>Magnet</th><th>Size</th>"
                + "<th>Seeds</th><th>Downloading</th><th>Completed</th><th>Publisher</th></tr></thead><tbody>\n");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            html.append(row(matches.get(i)));
        }
        answer(exchange, 200, html.append("</tbody></table></body></html>").toString());
    }

    private static String keyword(String rawQuery) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("keyword=")) {
                return URLDecoder.decode(pair.substring("keyword=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String row(String[] t) {
        String stamp = t[1].replaceAll("\\D", "") + "00";
        String slug = t[5].toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        String magnet = "magnet:?xt=urn:btih:" + t[6] + "&dn=" + URLEncoder.encode(t[5], StandardCharsets.UTF_8);
        String team = t[4].isEmpty() ? "" : "<span class=\"tag\">" + escape(t[4]) + "</span>";
        return "<tr><td>" + t[1] + "<span style=\"display: none;\">" + stamp + "</span></td>"
                + "<td><a href=\"/topics/list/sort_id/" + t[2] + "\">" + escape(t[3]) + "</a></td>"
                + "<td>" + team + "<a href=\"/topics/view/" + t[0] + "_" + slug + ".html\">" + escape(t[5]) + "</a></td>"
                + "<td><a href=\"" + escape(magnet) + "\">Magnet</a></td>"
                + "<td>" + t[7] + "</td><td>" + t[8] + "</td><td>" + t[9] + "</td><td>" + t[10] + "</td>"
                + "<td>" + escape(t[11]) + "</td></tr>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Topic site stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }
}
