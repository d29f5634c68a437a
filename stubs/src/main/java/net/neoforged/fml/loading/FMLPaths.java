// Stand-in for the host (NeoForge), written from what Tempest calls; not the real loader.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Folders under the game directory, which the host sets. */
public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }
}
