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
        for (JsonElement e : list("employees")) {
            if (e.getAsJsonObject().get("UserId").getAsString().equalsIgnoreCase(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
