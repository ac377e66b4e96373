// Stand-in for Minecraft's Resource: one file of a resource pack or of the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** One file of a resource pack or of the classpath. */
public record Resource(Path path) {
    public InputStream open() throws IOException {
        return Files.newInputStream(path);
    }
}
