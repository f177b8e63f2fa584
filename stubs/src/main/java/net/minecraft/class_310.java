// Stand-in for the game's MinecraftClient (class_310): the player, world, open screen, options, HUD, window and connection.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;
    private final class_1041 window = new class_1041();
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757();
    public final class_329 field_1705;
    public final class_312 field_1729;
    public final class_636 field_1761;
    public final class_898 entityRenderDispatcher = new class_898();
    public final List<String> chatLog = new ArrayList<>();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_634 networkHandler;
    public class_1132 integratedServer;
    public class_642 serverEntry;

    public class_310() {
        instance = this;
        field_1705 = new class_329(this);
        field_1729 = new class_312(this);
        field_1761 = new class_636(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public boolean method_1496() {
        return integratedServer != null;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    public int method_47599() {
        // A fixed value, not a measured frame rate.
        return 60;
    }

    public void execute(Runnable task) {
        // Runs at once on the caller's thread, while the game queues work sent from other threads.
        task.run();
    }

    /** Shows a chat line: kept in the log and printed. */
    public void chat(class_2561 message) {
        chatLog.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
