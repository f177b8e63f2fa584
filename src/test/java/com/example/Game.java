package com.example;

import host.Host;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the host in this JVM (one per test class), and fresh host processes for restarts. */
public final class Game {
    private Game() {
    }

    public static Host boot() {
        try {
            // Each boot gets a fresh temporary config dir.
            return Host.boot(Files.createTempDirectory("marceline-config"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Path configDir() {
        // The marceline.configDir property must be set for this path to exist.
        return Path.of(System.getProperty("marceline.configDir"));
    }

    /** Runs each line in the host; returns the chat lines those commands produced. */
    public static List<String> run(Host host, String... lines) {
        // Only chat added after this size is returned, so earlier lines are left out.
        int before = host.client.chatLog.size();
        for (String line : lines) {
            host.run(line);
        }
        return new ArrayList<>(host.client.chatLog.subList(before, host.client.chatLog.size()));
    }

    /** Starts the host program in a new JVM on the config dir, types the lines and returns what it printed. */
    public static String restart(Path configDir, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Only the -javaagent flags of this JVM are passed on to the child.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(arg -> arg.startsWith("-javaagent")).forEach(command::add);
        command.addAll(List.of("-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "host.Host", "--config", configDir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // quit ends the host, so its output stream closes and the read below returns.
        process.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // stderr is merged in, and everything is read before waitFor so the child never blocks on
        // a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
