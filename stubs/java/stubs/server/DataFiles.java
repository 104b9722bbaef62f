// Stand-in for the maker's servers: the data files of the replacement server (stubs/data) and the
// pages and images it serves from stubs/data/www (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * What only the maker's server holds, in its plainest form: JSON files under {@code stubs/data}
 * (found from the project folder or from the compiled classes' folder), and under
 * {@code stubs/data/www} the files a GET of a path no route answers gets: PNG images as they are,
 * HTML pages with each {@code {{name}}} replaced by the request's param of that name (HTML-escaped,
 * "" when absent). A path with no file of its own gets the page of its name with ".html", so the
 * maker's web pages that the app opens (e.g. /cesuandaquan/shopsite) have a stand-in page each.
 */
public final class DataFiles {

    private static final Pattern FIELD = Pattern.compile("\\{\\{(\\w+)}}");

    private DataFiles() {
    }

    /** The JSON object of a file of stubs/data, empty when it is missing or broken */
    static JsonObject json(String name) {
        return json(find("stubs/data/" + name));
    }

    static JsonObject json(File file) {
        if (file == null || !file.isFile()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new JsonObject();
        }
    }

    /** The file of stubs/data/www at the request's path, or null when there is none */
    static Answer serve(Call call) throws IOException {
        if (call.path.contains("..")) {
            return null;
        }
        String path = call.path.startsWith("/") ? call.path.substring(1) : call.path;
        File file = find("stubs/data/www/" + path);
        if (file == null && !path.isEmpty()) {
            path += ".html";
            file = find("stubs/data/www/" + path);
        }
        if (file == null || path.isEmpty()) {
            return null;
        }
        if (path.endsWith(".html")) {
            return page(file, call.params);
        }
        return Answer.file(path.endsWith(".png") ? "image/png" : "application/octet-stream",
                Files.readAllBytes(file.toPath()));
    }

    /** The page of stubs/data/www/{@code name} filled with the values, or null when there is none */
    static Answer page(String name, Map<String, String> values) throws IOException {
        File file = find("stubs/data/www/" + name);
        return file == null ? null : page(file, values);
    }

    private static Answer page(File file, Map<String, String> values) throws IOException {
        Matcher m = FIELD.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = values.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(escape(value == null ? "" : value)));
        }
        m.appendTail(out);
        return Answer.file("text/html;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * The file under the working directory or one of its parents (a run from the project's
     * folder), else under the folder the compiled classes were loaded from or one of its parents
     * (target/classes of the project, whatever the working directory).
     */
    static File find(String relative) {
        File found = findAbove(new File(System.getProperty("user.dir", ".")).getAbsoluteFile(), relative);
        if (found == null) {
            URL own = ClassLoader.getSystemResource(DataFiles.class.getName().replace('.', '/') + ".class");
            if (own != null && "file".equals(own.getProtocol())) {
                try {
                    found = findAbove(new File(own.toURI()).getParentFile(), relative);
                } catch (URISyntaxException | IllegalArgumentException e) {
                    found = null;
                }
            }
        }
        return found;
    }

    private static File findAbove(File dir, String relative) {
        while (dir != null) {
            File file = new File(dir, relative);
            if (file.isFile()) {
                return file;
            }
            dir = dir.getParentFile();
        }
        return null;
    }
}
