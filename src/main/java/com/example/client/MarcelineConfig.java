/*
 * Persists the client's settings and per-scope line lists as JSON through Gson. load reads the
 * settings file once and pushes each section into ModuleState, MovementSettings and
 * VisualSettings. After that, onChanged rebuilds the whole file from those classes on every
 * change. Line files map a scope key from currentLineScopeKey to that scope's list. Every read
 * that fails for any reason yields null or an empty list, and write failures are ignored, so
 * callers need no error handling.
 */
package com.example.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Saves and loads the settings as one JSON file in the loader's config dir, and the PixelSurf and
 * the Head Bouncer lines of each world scope in one file each. A missing or unreadable file leaves the defaults.
 */
@Environment(EnvType.CLIENT)
public final class MarcelineConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String SETTINGS_FILE = "marceline.json";
    private static final String PIXEL_SURF_LINES_FILE = "marceline-pixelsurf-lines.json";
    private static final String HEAD_BOUNCER_LINES_FILE = "marceline-headbouncer-lines.json";
    /**
     * Type tokens keep the generic map types, so Gson builds StateSnapshot and Float values rather
     * than plain maps.
     */
    private static final Type MODULES_TYPE = new TypeToken<Map<String, ModuleState.StateSnapshot>>() { }.getType();
    private static final Type FLOATS_TYPE = new TypeToken<Map<String, Float>>() { }.getType();

    private static int uiOpenKey = GLFW.GLFW_KEY_INSERT;
    private static boolean dashboardUi = true;
    /**
     * Set by load; until then onChanged writes nothing.
     */
    private static boolean loaded;

    private MarcelineConfig() {
    }

    public static void load() {
        // Set before the read, so a missing file still lets later changes create it.
        loaded = true;
        JsonObject root = readObject(SETTINGS_FILE);
        if (root == null) {
            return;
        }
        try {
            // Sections are applied in order; if a later one throws, the sections already applied
            // stay applied.
            ModuleState.applyStates(GSON.fromJson(root.get("modules"), MODULES_TYPE));
            MovementSettings.applySettings(GSON.fromJson(root.get("movement"), FLOATS_TYPE));
            VisualSettings.applySettings(GSON.fromJson(root.get("visual"), FLOATS_TYPE));
            if (root.has("uiOpenKey")) {
                // getAsInt throws on a non-numeric value, which the catch below absorbs, keeping
                // the default key.
                uiOpenKey = root.get("uiOpenKey").getAsInt();
            }
            if (root.has("dashboardUi")) {
                dashboardUi = root.get("dashboardUi").getAsBoolean();
            }
        } catch (RuntimeException e) {
            // A file that does not fit the expected shape counts as unreadable.
        }
    }

    public static void onChanged() {
        // Nothing is written before load, so defining modules cannot overwrite a saved file.
        if (!loaded) {
            return;
        }
        // The file is rebuilt from the in-memory state each time, so unknown keys in the old file
        // are dropped.
        JsonObject root = new JsonObject();
        root.add("modules", GSON.toJsonTree(ModuleState.exportStates(), MODULES_TYPE));
        root.add("movement", GSON.toJsonTree(MovementSettings.exportSettings(), FLOATS_TYPE));
        root.add("visual", GSON.toJsonTree(VisualSettings.exportSettings(), FLOATS_TYPE));
        root.addProperty("uiOpenKey", uiOpenKey);
        root.addProperty("dashboardUi", dashboardUi);
        write(SETTINGS_FILE, root);
    }

    public static int uiOpenKey() {
        return uiOpenKey;
    }

    public static void setUiOpenKey(int keyCode) {
        uiOpenKey = keyCode;
        onChanged();
    }

    public static boolean isDashboardUi() {
        return dashboardUi;
    }

    public static void setDashboardUi(boolean enabled) {
        dashboardUi = enabled;
        onChanged();
    }

    /**
     * Null outside a world; otherwise one key per singleplayer world (by its level name) or per
     * server (by its address).
     */
    public static String currentLineScopeKey(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        // Integrated server: keyed by the saved level's name, as "singleplayer:<name>".
        if (client.method_1496() && client.method_1576() != null) {
            return "singleplayer:" + client.method_1576().method_27728().method_150();
        }
        if (client.method_1558() != null) {
            return "server:" + client.method_1558().field_3761;
        }
        // In a world but neither singleplayer nor a known server: callers get no scope.
        return null;
    }

    public static List<PixelSurfManager.SurfLineSnapshot> loadPixelSurfLinesForScope(String scopeKey) {
        // A fresh token per call gives Gson the SurfLineSnapshot element type.
        return loadLines(PIXEL_SURF_LINES_FILE, scopeKey, new TypeToken<List<PixelSurfManager.SurfLineSnapshot>>() { }.getType());
    }

    public static void savePixelSurfLinesForScope(String scopeKey, List<PixelSurfManager.SurfLineSnapshot> lines) {
        saveLines(PIXEL_SURF_LINES_FILE, scopeKey, lines);
    }

    public static List<PixelSurfManager.SurfLineSnapshot> loadHeadBouncerLinesForScope(String scopeKey) {
        return loadLines(HEAD_BOUNCER_LINES_FILE, scopeKey, new TypeToken<List<PixelSurfManager.SurfLineSnapshot>>() { }.getType());
    }

    public static void saveHeadBouncerLinesForScope(String scopeKey, List<PixelSurfManager.SurfLineSnapshot> lines) {
        saveLines(HEAD_BOUNCER_LINES_FILE, scopeKey, lines);
    }

    /**
     * Each scope is a top-level key whose value is that scope's array of lines.
     */
    private static <T> List<T> loadLines(String file, String scopeKey, Type listType) {
        JsonObject root = readObject(file);
        if (root == null || !root.has(scopeKey)) {
            // An immutable empty list; callers copy from it rather than add to it.
            return List.of();
        }
        try {
            List<T> lines = GSON.fromJson(root.get(scopeKey), listType);
            // Gson returns null for a JSON null value, which is turned into the empty list.
            return lines == null ? List.of() : lines;
        } catch (RuntimeException e) {
            return List.of();
        }
    }

    private static void saveLines(String file, String scopeKey, List<?> lines) {
        // Read, modify, write keeps every other scope's entry; a file that cannot be parsed is
        // replaced by one holding only this scope.
        JsonObject root = readObject(file);
        if (root == null) {
            root = new JsonObject();
        }
        // The scope's whole list is replaced, not merged, so a deletion is saved by writing the
        // shorter list.
        root.add(scopeKey, GSON.toJsonTree(lines));
        write(file, root);
    }

    private static JsonObject readObject(String file) {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(file);
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try {
            // A top-level value that is not an object throws here and, like an I/O error, gives
            // null.
            return GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void write(String file, JsonObject root) {
        try {
            // writeString creates the file or truncates the old one before writing the full text.
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve(file), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Settings stay in memory when the file cannot be written.
        }
    }
}
