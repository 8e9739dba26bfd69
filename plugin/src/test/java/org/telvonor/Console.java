package org.telvonor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.telvonor.main.InstantFood;
import org.telvonor.managers.editor.GUIEditorData;
import org.telvonor.managers.editor.GUIRecipeData;

import standin.StandIn;

/**
 * The stand-in server with the plug-in from the test class path, and its one player's console.
 */
final class Console {

    /**
     * Server root. The plug-in's files live under plugins/TelvoNor inside it.
     */
    private final Path dir;
    private StandIn server;

    Console(Path dir) throws Exception {
        this.dir = dir;
        start();
    }

    /**
     * Also used by restart, so every start begins from the files on disk.
     */
    void start() throws Exception {
        // A server starts in a new JVM, so the plug-in's static state starts empty.
        InstantFood.FOODS.clear();
        GUIRecipeData.cachedRecipe.clear();
        GUIEditorData.session.clear();
        server = new StandIn(dir.toFile());
        server.load(Console.class.getClassLoader());
    }

    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    /**
     * @return what the console shows after the last line
     */
    String run(String... lines) {
        String out = null;
        // Only the output of the last line is kept. With no lines, the result is null.
        for (String line : lines) out = server.run(line);
        return out;
    }

    Path file(String name) {
        return dir.resolve("plugins/TelvoNor/" + name);
    }

    /**
     * Reads the whole file as UTF-8.
     */
    String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }
}
