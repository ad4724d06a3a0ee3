// The replacement ESS server's state (stubs/server): the seed data from stubs/server/seed.json and
// what the app's calls add to it, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Store {

    static final JsonObject seed = load();

    private Store() {
    }

    /** Reads the seed file: stubs/server/seed.json from the project's root, where Maven runs. */
    private static JsonObject load() {
        Path path = Paths.get(System.getProperty("ess.seed", "stubs/server/seed.json"));
        try (InputStream in = Files.newInputStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A seeded list, such as "employees". */
    static JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The seeded employee with that user id, or null. */
    static JsonObject employee(String userId) {
        return find("employees", "UserId", userId);
    }

    /** The first entry of a seeded list whose key holds that value (in any case), or null. */
    static JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
