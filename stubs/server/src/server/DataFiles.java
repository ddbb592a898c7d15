/*
 * Stand-in for the app's backend, not part of the app: reads the data files (server/data/PATH.json,
 * the "data" part of the answer to the ApiService path PATH) and fills their placeholders:
 * {{host}} is this server's http://127.0.0.1:PORT, {{p.NAME|default}} is the request field NAME
 * put into a JSON string, {{n.NAME|default}} the request field NAME when it is a number.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DataFiles {
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9_]+(/[A-Za-z0-9_]+)*");
    private static final Pattern HOLE = Pattern.compile("\\{\\{(host|([pn])\\.(\\w+)(?:\\|([^}]*))?)\\}\\}");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final String host;

    DataFiles(String host) {
        this.host = host;
    }

    String host() {
        return host;
    }

    /** The file's text, or null when there is no data file for this path. */
    String text(String api) {
        if (!SAFE.matcher(api).matches()) return null;
        String name = "data/" + api + ".json";
        try (InputStream in = DataFiles.class.getResourceAsStream(name)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String dir = System.getProperty("stubserver.data");
        Path[] roots = dir != null ? new Path[]{Paths.get(dir)}
                : new Path[]{Paths.get("stubs/server/src/server/data"), Paths.get("src/server/data")};
        for (Path root : roots) {
            Path f = root.resolve(api + ".json");
            if (Files.isRegularFile(f)) {
                try {
                    return Files.readString(f, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    boolean has(String api) {
        return text(api) != null;
    }

    /** The parsed, filled data file (a Map, List, String, number or null); check has() first. */
    Object load(String api, Map<String, String> params) {
        String t = text(api);
        if (t == null) throw new IllegalArgumentException("no data file for " + api);
        Matcher m = HOLE.matcher(t);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String fill;
            if ("host".equals(m.group(1))) {
                fill = host;
            } else {
                String v = params.get(m.group(3));
                String def = m.group(4) == null ? "" : m.group(4);
                if ("n".equals(m.group(2))) {
                    fill = v != null && NUMBER.matcher(v).matches() ? v : def;
                } else {
                    String q = Json.quote(v != null && !v.isEmpty() ? v : def);
                    fill = q.substring(1, q.length() - 1);
                }
            }
            m.appendReplacement(b, Matcher.quoteReplacement(fill));
        }
        m.appendTail(b);
        return Json.parse(b.toString());
    }
}
