// Part of the stand-in server (stubs/src/stubserver): the records it serves, per resource. Each
// dataDir/NAME.json holds a JSON array of objects and is loaded at start as resource NAME.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataStore {
    private final Map<String, List<JsonObject>> resources = new HashMap<>();

    public DataStore(File dataDir) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no data folder: " + dataDir);
        }
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(".json")) {
                continue;
            }
            List<JsonObject> records = new ArrayList<>();
            try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                    records.add(e.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ": not a JSON array of objects: " + e.getMessage(), e);
            }
            resources.put(name.substring(0, name.length() - ".json".length()), records);
        }
    }

    /** Copies of the records of a resource, in data order; empty when there is none. */
    public synchronized List<JsonObject> list(String resource) {
        List<JsonObject> copy = new ArrayList<>();
        List<JsonObject> records = resources.get(resource);
        if (records != null) {
            for (JsonObject record : records) {
                copy.add(record.deepCopy());
            }
        }
        return copy;
    }

    /** Stores a record at the end of a resource; later reads show it. */
    public synchronized void add(String resource, JsonObject record) {
        List<JsonObject> records = resources.get(resource);
        if (records == null) {
            records = new ArrayList<>();
            resources.put(resource, records);
        }
        records.add(record.deepCopy());
    }
}
