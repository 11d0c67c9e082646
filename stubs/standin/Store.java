// The API stand-in's in-memory store: the seed data file as JSON lists that the endpoints read and
// change, plus the files the stand-in serves (seeded ones are made of their own path's bytes).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    public final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private Store(JsonObject data) {
        this.data = data;
        for (JsonElement path : list("files")) {
            byte[] seed = path.getAsString().getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[4096];
            for (int i = 0; i < bytes.length; i++) bytes[i] = seed[i % seed.length];
            files.put(path.getAsString(), bytes);
        }
    }

    static Store load(String path) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A list of the store, made empty on first use. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first item of a list whose field equals the value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The user an api_token belongs to, or null. */
    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "api_token", token);
    }

    public int newId() {
        return ids.incrementAndGet();
    }

    public String newUuid() {
        return UUID.randomUUID().toString();
    }

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public byte[] file(String path) {
        return files.get(path);
    }
}
