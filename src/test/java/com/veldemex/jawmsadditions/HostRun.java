package com.veldemex.jawmsadditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Plays actions on the console host in its own JVM, as a player would, and returns all it printed. */
public final class HostRun {
    private HostRun() {
    }

    /** A fresh run directory whose config file holds the given lines (none: the host writes it). */
    public static File runDirectory(String... configLines) throws IOException {
        File runDir = Files.createTempDirectory("jawmsadditions-run").toFile();
        if (configLines.length > 0) {
            File config = new File(runDir, "config/jawmsadditions.cfg");
            Files.createDirectories(config.getParentFile().toPath());
            Files.write(config.toPath(), String.join("\n", configLines).getBytes(StandardCharsets.UTF_8));
        }
        return runDir;
    }

    /** Plays the actions once the server runs; "pause (milliseconds)" waits before the next action. */
    public static String play(File runDir, String... actions) throws IOException, InterruptedException {
        Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "consolehost.ConsoleHost", runDir.getPath())
                .redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream printed = host.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = printed.read(buffer)) > 0; ) {
                    synchronized (output) {
                        output.write(buffer, 0, read);
                    }
                }
            } catch (IOException ignored) {
                // The host has gone; what it printed is kept.
            }
        });
        reader.start();
        try (OutputStream input = host.getOutputStream()) {
            for (long waited = 0; !printed(output).contains("Server started") && host.isAlive() && waited < 60_000; waited += 20) {
                Thread.sleep(20);
            }
            for (String action : actions) {
                if (action.startsWith("pause ")) {
                    input.flush();
                    Thread.sleep(Long.parseLong(action.substring("pause ".length())));
                } else {
                    input.write((action + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            input.write("stop\n".getBytes(StandardCharsets.UTF_8));
        }
        if (!host.waitFor(60, TimeUnit.SECONDS)) {
            host.destroyForcibly();
            throw new IllegalStateException("The console host did not stop");
        }
        reader.join();
        return printed(output);
    }

    private static String printed(ByteArrayOutputStream output) throws IOException {
        synchronized (output) {
            return output.toString("UTF-8");
        }
    }
}
