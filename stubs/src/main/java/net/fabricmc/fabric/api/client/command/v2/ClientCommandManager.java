// Stand-in for Fabric API's ClientCommandManager: builds client command nodes and runs typed client commands.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_310;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** Runs a typed command (without its slash) if a client command takes it; false when none does. */
    public static boolean execute(class_310 client, String command) {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            // Listeners get null registry access here, while Fabric API passes a real one.
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        }
        FabricClientCommandSource source = () -> client;
        try {
            dispatcher.execute(command, source);
            return true;
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            return false;
        }
    }
}
