// Stand-in for the app's backend (not the real service): reads the stand-in's data files
// (stubs/server/data) and keeps what the app sends at run time in the store folder
// (system property stubserver.store, default java.io.tmpdir/stubserver), never in the repository.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Data files are read on every request, so an edited file counts at once. The data folder is
 * system property stubserver.data, else stubs/server/data under the working folder or under a
 * parent of the folder these classes were loaded from.
 */
class StubData {

    private static final String DATA_PATH = "stubs/server/data";

    private final String baseUrl;
    private final Path dir;

    StubData(String baseUrl) {
        this.baseUrl = baseUrl;
        this.dir = findDataDir();
    }

    static Path findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop).toAbsolutePath();
        }
        Path cwd = Paths.get(System.getProperty("user.dir")).resolve(DATA_PATH);
        if (Files.isDirectory(cwd)) {
            return cwd.toAbsolutePath();
        }
        try {
            Path p = Paths.get(StubData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve(DATA_PATH))) {
                    return p.resolve(DATA_PATH);
                }
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        throw new IllegalStateException("stub server data folder not found; set -Dstubserver.data");
    }

    static Path storeDir() {
        return Paths.get(System.getProperty("stubserver.store",
                Paths.get(System.getProperty("java.io.tmpdir"), "stubserver").toString()));
    }

    Path dir() {
        return dir;
    }

    /** The absolute URL of a data file given by its path inside the data folder ("pdf/k1_3.pdf"). */
    String url(String relative) {
        return baseUrl + "/" + relative;
    }

    boolean exists(String relative) {
        return Files.isRegularFile(dir.resolve(relative));
    }

    JSONObject object(String name) {
        return JSON.parseObject(read(dir.resolve(name)));
    }

    JSONArray array(String name) {
        return array(dir.resolve(name));
    }

    JSONArray array(Path file) {
        return JSON.parseArray(read(file));
    }

    /** The ad settings: the file named by system property stubserver.adconfig, else adconfig.json. */
    JSONArray adConfig() {
        String override = System.getProperty("stubserver.adconfig");
        return override != null && !override.isEmpty() ? array(Paths.get(override)) : array("adconfig.json");
    }

    // ---- the store ----

    /** A JSON object kept in one store file; an empty one when the file is not there yet. */
    synchronized JSONObject storeObject(String name) {
        Path file = storeDir().resolve(name);
        if (!Files.isRegularFile(file)) {
            return new JSONObject(true);
        }
        JSONObject o = JSON.parseObject(read(file), Feature.OrderedField);
        return o == null ? new JSONObject(true) : o;
    }

    synchronized void saveStoreObject(String name, JSONObject value) {
        write(storeDir().resolve(name), JSON.toJSONString(value, SerializerFeature.PrettyFormat),
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }

    /** Adds one line of JSON to a store file. */
    synchronized void appendLine(String name, JSONObject value) {
        write(storeDir().resolve(name), JSON.toJSONString(value) + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND, StandardOpenOption.WRITE);
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Path file, String text, StandardOpenOption... options) {
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, text.getBytes(StandardCharsets.UTF_8), options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
