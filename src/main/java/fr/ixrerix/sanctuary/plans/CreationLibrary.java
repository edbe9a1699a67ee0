package fr.ixrerix.sanctuary.plans;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/** The folder under the game directory where players put the creations they import. */
public final class CreationLibrary {
    public enum Kind {
        MODEL(".glb");

        private final String extension;

        Kind(String extension) { this.extension = extension; }
    }

    private CreationLibrary() {
    }

    public static Path directory() {
        return FabricLoader.getInstance().getGameDir().resolve("creations");
    }

    /** The files of a kind in the folder, sorted by name; empty while the folder does not exist. */
    public static List<Path> files(Kind kind) throws IOException {
        Path directory = directory();
        // A missing folder is not an error, and it is not created here.
        if (!Files.isDirectory(directory)) return List.of();
        try (Stream<Path> entries = Files.list(directory)) {
            return entries
                    .filter(file -> Files.isRegularFile(file)
                            && file.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(kind.extension))
                    .sorted(Comparator.comparing(file -> file.getFileName().toString()))
                    .toList();
        }
    }
}
