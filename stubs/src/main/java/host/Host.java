// Stand-in for the game's launcher and player: loads the mod through the loader stand-in, joins worlds and plays typed commands.
package host;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_758;
import net.minecraft.class_8710;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

public final class Host {
    private static Host instance;
    public final class_310 client;
    private MinecraftServer server;
    private final List<class_1297> remotes = new ArrayList<>();
    private final List<class_3222> remoteServerPlayers = new ArrayList<>();
    private BufferedImage frame = new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_ARGB);
    public Map<String, Integer> worldVertices = Map.of();
    /** The last frame's fog colour and sky colour (0xRRGGBB) and where its fog ends (Float.MAX_VALUE: no fog). */
    public int fogColor;
    public int skyColor;
    public float fogEnd;
    public List<String> frameText = List.of();

    private Host() {
        client = new class_310();
        ModLoader.loadMods();
    }

    /** Starts the game once per JVM with the given config dir; later calls return the same host. */
    public static synchronized Host boot(Path configDir) {
        if (instance == null) {
            System.setProperty("marceline.configDir", configDir.toString());
            instance = new Host();
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        Path config = Path.of("run/config");
        Reader input = new InputStreamReader(System.in);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--config")) {
                config = Path.of(args[++i]);
            } else {
                input = Files.newBufferedReader(Path.of(args[i]));
            }
        }
        Host host = boot(config);
        BufferedReader reader = new BufferedReader(input);
        for (String line = reader.readLine(); line != null && !line.trim().equals("quit"); line = reader.readLine()) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }

    /** Runs one command line; see the README for the list. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "", "#" -> { }
            case "connect" -> connect(a[1], a.length > 2 ? a[2] : "world");
            case "disconnect" -> disconnect();
            case "block" -> client.field_1687.setBlock(pos(a, 1), class_2246.byName(a[4]));
            case "fill" -> {
                for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++) {
                    for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++) {
                        for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++) {
                            client.field_1687.setBlock(new class_2338(x, y, z), class_2246.byName(a[7]));
                        }
                    }
                }
            }
            case "pos" -> {
                client.field_1724.method_5814(d(a[1]), d(a[2]), d(a[3]));
                client.field_1724.method_18800(0, 0, 0);
            }
            case "vel" -> client.field_1724.method_18800(d(a[1]), d(a[2]), d(a[3]));
            case "look" -> {
                client.field_1724.method_36456(f(a[1]));
                client.field_1724.method_36457(a.length > 2 ? f(a[2]) : 0);
            }
            case "key" -> key(keyCode(a[2]), a[1].equals("down"));
            case "press" -> {
                key(keyCode(a[1]), true);
                tick(1);
                key(keyCode(a[1]), false);
                tick(1);
            }
            case "scroll" -> client.field_1729.onScroll(1L, 0, d(a[1]));
            case "mouse" -> {
                if (a[1].equals("move")) {
                    client.field_1729.onCursorPos(1L, d(a[2]), d(a[3]));
                } else {
                    client.field_1729.onMouseButton(1L, i(a[2]), a[1].equals("down") ? 1 : 0, 0);
                }
            }
            case "click" -> {
                client.field_1729.onCursorPos(1L, d(a[1]), d(a[2]));
                int button = a.length > 3 ? i(a[3]) : 0;
                client.field_1729.onMouseButton(1L, button, 1, 0);
                client.field_1729.onMouseButton(1L, button, 0, 0);
            }
            case "use" -> {
                class_2338 pos = pos(a, 1);
                class_2350 face = class_2350.valueOf(faceField(a[4]));
                class_243 hit = a.length > 7 ? new class_243(d(a[5]), d(a[6]), d(a[7])) : pos.method_46558();
                System.out.println("use: " + client.field_1761.useItemOn(client.field_1724, class_1268.field_5808, new class_3965(hit, face, pos)));
            }
            case "attack" -> System.out.println("attack: " + client.field_1761.startDestroyBlock(pos(a, 1), class_2350.valueOf(faceField(a[4]))));
            case "chat" -> chat(line.trim().substring(4).trim());
            case "tick" -> tick(a.length > 1 ? i(a[1]) : 1);
            case "item" -> client.field_1724.method_31548().field_7547.set(client.field_1724.method_31548().field_7545,
                    a[1].equals("none") ? class_1799.field_8037 : new class_1799(class_1802.byName(a[1])));
            case "xp" -> client.field_1724.field_7520 = i(a[1]);
            case "rain" -> client.field_1687.rain = f(a[1]);
            case "player" -> addRemotePlayer(a[1]);
            case "mob" -> {
                class_1309 mob = new class_1309(client.field_1687, a[1]);
                mob.method_5814(d(a[2]), d(a[3]), d(a[4]));
                client.field_1687.method_53875(mob);
            }
            case "consent" -> ServerPlayNetworking.receive(server, remoteServerPlayer(a[1]), consentPayload(a[2].equals("on")));
            case "hurt" -> {
                class_1309 victim = (class_1309) entity(a[1]);
                class_1297 killer = a.length > 3 ? entity(a[3]) : null;
                victim.hurt(new class_1282(killer == null ? "generic" : "player", killer), f(a[2]));
                System.out.println(a[1] + " health " + victim.method_6032() + (victim.method_29504() ? " dead" : ""));
            }
            case "screenshot" -> {
                try {
                    ImageIO.write(frame, "png", new File(a[1]));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            case "print" -> print();
            default -> System.out.println("unknown command: " + a[0]);
        }
    }

    public void connect(String kind, String name) {
        if (client.field_1687 != null) {
            disconnect();
        }
        // A 65 by 65 stone floor at y 63 (x and z from -32 to 32, 4225 blocks) is built here in
        // place of the chunks the game gets from a server, and the player is put on it at 0.5, 64,
        // 0.5.
        class_638 world = new class_638("overworld");
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                world.setBlock(new class_2338(x, 63, z), class_2246.field_10340);
            }
        }
        class_746 player = new class_746(client, world);
        player.method_5814(0.5, 64, 0.5);
        player.method_24830(true);
        client.field_1687 = world;
        client.field_1724 = player;
        client.networkHandler = new class_634();
        client.networkHandler.tabList.add(new class_640(new GameProfile(player.method_5667(), player.name()), 0));
        switch (kind) {
            case "integrated" -> {
                client.integratedServer = new class_1132(name);
                server = client.integratedServer;
            }
            case "server" -> server = new MinecraftServer(true);
            case "vanilla" -> server = new MinecraftServer(false);
            default -> throw new IllegalArgumentException("connect integrated|server|vanilla NAME");
        }
        if (!kind.equals("integrated")) {
            client.serverEntry = new class_642(name);
        }
        class_3222 self = new class_3222(new class_1937("overworld"), player.name());
        self.setUuid(player.method_5667());
        server.players.add(self);
        // Payloads are handed over by a direct call on the same thread, while in the game they go
        // over the connection and are handled later on the receiving side's thread.
        ClientPlayNetworking.serverSide = payload -> ServerPlayNetworking.receive(server, self, payload);
        ServerPlayNetworking.clientSide = (target, payload) -> {
            if (target == self) {
                ClientPlayNetworking.receive(client, payload);
            }
        };
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.networkHandler, null, client);
    }

    public void disconnect() {
        client.method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.networkHandler, client);
        client.field_1724 = null;
        client.field_1687 = null;
        client.networkHandler = null;
        client.integratedServer = null;
        client.serverEntry = null;
        server = null;
        remotes.clear();
        remoteServerPlayers.clear();
        ClientPlayNetworking.serverSide = payload -> { };
        tick(1);
    }

    /** Key events go to the open screen, else to the key bindings; the held state is always kept. */
    public void key(int code, boolean down) {
        class_3675.setHeld(code, down);
        // While a screen is open only presses reach it, whereas the game also passes key releases
        // to the screen.
        if (client.field_1755 != null) {
            if (down) {
                client.field_1755.method_25404(code, 0, 0);
            }
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(code);
        if (down) {
            class_304.method_1420(key);
        }
        class_304.method_1416(key, down);
    }

    /** A typed line: a command (leading slash) goes to the client commands, then the send filters. */
    public void chat(String text) {
        // Plain chat is only printed, without ALLOW_CHAT or the other chat-sending events that
        // Fabric fires for chat in the game.
        if (!text.startsWith("/")) {
            System.out.println("[sent] " + text);
            return;
        }
        String command = text.substring(1);
        if (ClientCommandManager.execute(client, command)) {
            return;
        }
        // Only ALLOW_COMMAND is asked here; Fabric's MODIFY_COMMAND and COMMAND events are not
        // fired.
        if (ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) {
            System.out.println("[sent] /" + command);
        }
    }

    public void tick(int ticks) {
        // Each tick fires only END_CLIENT_TICK and renders exactly one frame, whereas the game
        // also fires START_CLIENT_TICK and renders frames apart from ticks.
        for (int t = 0; t < ticks; t++) {
            if (client.field_1687 != null) {
                client.field_1687.time++;
                client.field_1724.tick();
                for (class_1297 entity : client.field_1687.method_18112()) {
                    entity.tick();
                }
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            render();
        }
    }

    /** One frame: the world-render hooks, the hands, the HUD, then the open screen. */
    public void render() {
        frame = new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(frame);
        context.method_25294(0, 0, class_1041.WIDTH, class_1041.HEIGHT, 0xFF3A4A5A);
        class_4597.Recorder recorder = new class_4597.Recorder();
        if (client.field_1724 != null) {
            client.entityRenderDispatcher.drawn.clear();
            for (class_1297 entity : client.field_1687.method_18112()) {
                client.entityRenderDispatcher.render(entity, new class_4587());
            }
            WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext(new class_4587(), recorder));
            client.field_1773.field_4012.draws.clear();
            client.field_1773.field_4012.renderHandsWithItems(1.0F, new class_4587(), recorder, client.field_1724, 0xF000F0);
            org.joml.Vector4f fog = class_758.computeFogColor(client.field_1773.method_19418(), 1.0F, client.field_1687);
            fogColor = Math.round(fog.x * 255) << 16 | Math.round(fog.y * 255) << 8 | Math.round(fog.z * 255);
            // A render distance of 12 chunks
            fogEnd = class_758.setupFog(client.field_1773.method_19418(), 12 * 16, 1.0F);
            skyColor = client.field_1687.getSkyColor(client.field_1773.method_19418().method_19326(), 1.0F);
        }
        worldVertices = recorder.vertices;
        client.field_1705.render(context, new class_9779());
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) client.field_1729.method_1603(), (int) client.field_1729.method_1604(), 1.0F);
        }
        frameText = context.drawnText;
    }

    public BufferedImage frame() {
        return frame;
    }

    private void addRemotePlayer(String name) {
        class_745 other = new class_745(client.field_1687, name);
        other.method_5814(client.field_1724.method_23317() + 2, client.field_1724.method_23318(), client.field_1724.method_23321());
        client.field_1687.method_53875(other);
        remotes.add(other);
        client.networkHandler.tabList.add(new class_640(new GameProfile(other.method_5667(), name), client.networkHandler.tabList.size()));
        class_3222 onServer = new class_3222(new class_1937("overworld"), name);
        onServer.setUuid(other.method_5667());
        server.players.add(onServer);
        remoteServerPlayers.add(onServer);
    }

    private class_3222 remoteServerPlayer(String name) {
        return remoteServerPlayers.stream().filter(p -> p.name().equals(name)).findFirst().orElseThrow();
    }

    private static class_8710 consentPayload(boolean enabled) {
        try {
            return (class_8710) Class.forName("com.example.network.RunBoostConsentC2SPayload").getConstructor(boolean.class).newInstance(enabled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private class_1297 entity(String name) {
        if (name.equals(client.field_1724.name())) {
            return client.field_1724;
        }
        for (class_1297 e : client.field_1687.method_18112()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        throw new IllegalArgumentException("no entity " + name);
    }

    private void print() {
        class_746 p = client.field_1724;
        if (p != null) {
            System.out.printf(Locale.ROOT, "player pos %.3f %.3f %.3f vel %.3f %.3f %.3f onGround %s sprinting %s health %.1f nightVision %s/%s slot %d%n",
                    p.method_23317(), p.method_23318(), p.method_23321(), p.method_18798().field_1352, p.method_18798().field_1351,
                    p.method_18798().field_1350, p.method_24828(), p.method_5624(), p.method_6032(), p.hasEffect(class_1294.field_5925),
                    p.getEffect(class_1294.field_5925) != null, p.method_31548().field_7545);
            System.out.printf(Locale.ROOT, "world rain %.2f thunder %.2f dayTime %d particles %d%n", client.field_1687.getRainLevel(1.0F),
                    client.field_1687.getThunderLevel(1.0F), client.field_1687.getDayTime(), client.field_1687.particles.size());
            for (class_1297 e : client.field_1687.method_18112()) {
                System.out.printf(Locale.ROOT, "entity %s pos %.3f %.3f %.3f yaw %.1f pitch %.1f health %.1f nameVisible %s%n", e.name(), e.method_23317(),
                        e.method_23318(), e.method_23321(), e.method_36454(), e.method_36455(), e instanceof class_1309 l ? l.method_6032() : 0.0F, e.method_5807());
            }
            System.out.printf(Locale.ROOT, "fog #%06X end %s sky #%06X%n", fogColor, fogEnd == Float.MAX_VALUE ? "none" : String.format(Locale.ROOT, "%.0f", fogEnd), skyColor);
        }
        System.out.println("screen " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
        System.out.println("render lines " + worldVertices.getOrDefault("lines", 0) / 2 + " quads " + worldVertices.getOrDefault("quads", 0) / 4);
        System.out.println("hud " + client.field_1705.drawnParts);
        System.out.println("entities " + client.entityRenderDispatcher.drawn);
        System.out.println("hands " + client.field_1773.field_4012.draws);
        System.out.println("telemetry " + telemetry());
    }

    /** The mod's movement telemetry, read through its public getters. */
    public static Map<String, Object> telemetry() {
        Map<String, Object> values = new TreeMap<>();
        try {
            for (java.lang.reflect.Method m : Class.forName("com.example.client.MovementTelemetry").getMethods()) {
                if (java.lang.reflect.Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() != void.class) {
                    values.put(m.getName(), m.invoke(null));
                }
            }
        } catch (ReflectiveOperationException e) {
            values.put("error", e.toString());
        }
        return values;
    }

    private static String faceField(String face) {
        return switch (face) {
            case "down" -> "field_11033";
            case "up" -> "field_11036";
            case "north" -> "field_11043";
            case "south" -> "field_11035";
            case "west" -> "field_11039";
            case "east" -> "field_11034";
            default -> throw new IllegalArgumentException("face: down|up|north|south|west|east");
        };
    }

    /** A GLFW key by its name without the GLFW_KEY_ prefix (w, insert, f9, left_shift) or by its code. */
    public static int keyCode(String name) {
        if (name.matches("-?\\d+")) {
            return Integer.parseInt(name);
        }
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(i(a[from]), i(a[from + 1]), i(a[from + 2]));
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
