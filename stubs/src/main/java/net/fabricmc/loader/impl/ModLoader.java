// Stand-in for Fabric Loader: reads fabric.mod.json and runs the mod's entry points.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private ModLoader() {
    }

    public static void loadMods() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        JsonObject entrypoints = readModJson(loader).getAsJsonObject("entrypoints");
        if (entrypoints == null) {
            return;
        }
        for (String name : strings(entrypoints.getAsJsonArray("main"))) {
            ((ModInitializer) instantiate(loader, name)).onInitialize();
        }
        for (String name : strings(entrypoints.getAsJsonArray("client"))) {
            ((ClientModInitializer) instantiate(loader, name)).onInitializeClient();
        }
    }

    static JsonObject readModJson(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json not found on the class path");
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                // Each entry must be a plain string, whereas Fabric Loader also accepts objects
                // with a value and an adapter, which getAsString rejects.
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static Object instantiate(ClassLoader loader, String name) {
        try {
            // Only a no-argument constructor is tried, whereas Fabric's default adapter also takes
            // Class::field and Class::method references.
            return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entry point " + name, e);
        }
    }
}
