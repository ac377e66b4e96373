// Stand-in for Minecraft's ResourceManager: serves assets and data from resource-pack folders, then the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Serves files from resource-pack folders first, then from the classpath. */
public class ResourceManager {
    private final List<Path> packs;

    /** A manager over the given pack folders, each holding {@code assets/} and {@code data/}. */
    public ResourceManager(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /** The file {@code assets/<namespace>/<path>}, from the first root that has it. */
    public Optional<Resource> getResource(ResourceLocation id) {
        String file = "assets/" + id.getNamespace() + "/" + id.getPath();
        for (Path root : roots("assets")) {
            Path path = root.resolve(file);
            if (Files.isRegularFile(path)) return Optional.of(new Resource(path));
        }
        return Optional.empty();
    }

    /**
     * Every file under {@code <type>/<namespace>/<folder>/} ending in {@code suffix}, in any namespace,
     * keyed by {@code namespace:<path below the namespace>}; the first root that has an id wins.
     */
    public Map<ResourceLocation, Resource> listResources(String type, String folder, String suffix) {
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        for (Path root : roots(type)) {
            Path top = root.resolve(type);
            if (!Files.isDirectory(top)) continue;
            try (Stream<Path> namespaces = Files.list(top)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.sorted().toList()) {
                            if (!Files.isRegularFile(file) || !file.toString().endsWith(suffix)) continue;
                            String rel = namespace.relativize(file).toString().replace('\\', '/');
                            found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(
                                    namespace.getFileName().toString().replace("/", ""), rel), new Resource(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** The pack folders, then each classpath root that has a {@code type} folder. */
    private List<Path> roots(String type) {
        List<Path> roots = new ArrayList<>(packs);
        try {
            Enumeration<URL> urls = ResourceManager.class.getClassLoader().getResources(type);
            for (URL url : Collections.list(urls)) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier look-up
                    }
                }
                roots.add(Path.of(uri).getParent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the classpath's " + type, e);
        }
        return roots;
    }
}
