package com.bradero.examplemod.compat;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.bradero.examplemod.bradero;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Locates a Cobblemon species' bedrock model / texture / poser / animation assets.
 *
 * <p>Each species' assets live under a national-dex-numbered folder, eg
 * {@code assets/cobblemon/bedrock/pokemon/models/0194_wooper/wooper.geo.json} and
 * {@code assets/cobblemon/textures/pokemon/0194_wooper/wooper.png}. A one-time
 * {@code species-id -> asset location} index is built from {@link PokemonSpecies#getSpecies()} via
 * {@link Species#getResourceIdentifier()} + {@link Species#getNationalPokedexNumber()}.
 *
 * <p>Resolution requires {@code PokemonSpecies.getSpecies()} to be populated. Call sites treat a
 * null asset as "not available".
 */
public final class CobblemonResources {

    private CobblemonResources() {}

    /** Resolved asset locations for one species. */
    public record SpeciesAsset(String namespace, String folder, String name) {
        public String geoPath() { return "assets/" + namespace + "/bedrock/pokemon/models/" + folder + "/" + name + ".geo.json"; }
        public String texturePath() { return "assets/" + namespace + "/textures/pokemon/" + folder + "/" + name + ".png"; }
        public String poserPath() { return "assets/" + namespace + "/bedrock/pokemon/posers/" + folder + "/" + name + ".json"; }
        public String animationPath() { return "assets/" + namespace + "/bedrock/pokemon/animations/" + folder + "/" + name + ".animation.json"; }
    }

    /**
     * Volatile so that the unlocked read in index() sees a map only after buildIndex() has fully
     * filled it. It stays null until the first lookup.
     */
    private static volatile Map<String, SpeciesAsset> index;

    /** Returns true if the species id is one Cobblemon knows. */
    public static boolean hasSpecies(String speciesId) {
        return find(speciesId) != null;
    }

    /** Look up the asset location for a species by id (eg "wooper"), or null if unknown. */
    public static SpeciesAsset find(String speciesId) {
        if (speciesId == null || speciesId.isEmpty()) return null;
        // Index keys are lower-cased species paths, so "Wooper" and "wooper" find the same entry.
        // Locale.ROOT keeps the casing the same under every default locale.
        return index().get(speciesId.toLowerCase(Locale.ROOT));
    }

    /** Open the raw bytes of the species' geo model, trying gendered variants, or null if missing. */
    public static InputStream openGeo(SpeciesAsset asset) {
        if (asset == null) return null;
        String base = "assets/" + asset.namespace() + "/bedrock/pokemon/models/" + asset.folder() + "/";
        String name = asset.name();
        // The first candidate that opens wins: the plain name, then _male, then _female. The
        // caller owns the returned stream and must close it.
        String[] candidates = {name + ".geo.json", name + "_male.geo.json", name + "_female.geo.json"};
        for (String candidate : candidates) {
            InputStream stream = open(base + candidate);
            if (stream != null) return stream;
        }
        return null;
    }

    /** Open the raw bytes of the species' texture, trying numbered and gendered variants, or null if missing. */
    public static InputStream openTexture(SpeciesAsset asset) {
        if (asset == null) return null;
        String base = "assets/" + asset.namespace() + "/textures/pokemon/" + asset.folder() + "/";
        String name = asset.name();
        // Numbered variants _1 to _4 are tried before the gendered ones. Only the first match is
        // returned.
        String[] candidates = {name + ".png", name + "_1.png", name + "_2.png", name + "_3.png", name + "_4.png",
                name + "_male.png", name + "_female.png"};
        for (String candidate : candidates) {
            InputStream stream = open(base + candidate);
            if (stream != null) return stream;
        }
        return null;
    }

    /** Open the raw bytes of an arbitrary resource path, or null if missing. */
    public static InputStream open(String path) {
        // The game's resource manager is asked first, so assets from loaded resource packs take
        // precedence over jar contents. The classpath is only a fallback.
        InputStream stream = openViaResourceManager(path);
        if (stream != null) return stream;

        // Fallback: classpath lookup via Cobblemon's class loader, then our own.
        stream = PokemonSpecies.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            stream = CobblemonResources.class.getClassLoader().getResourceAsStream(path);
        }
        return stream;
    }

    /** Open via the game's {@link ResourceManager}; null if unavailable or the resource is missing. */
    private static InputStream openViaResourceManager(String path) {
        Minecraft mc = Minecraft.getInstance();
        // These null checks cover startup, before the client or its resource manager exists.
        if (mc == null) return null;
        ResourceManager rm = mc.getResourceManager();
        if (rm == null) return null;
        ResourceLocation rl = toResourceLocation(path);
        if (rl == null) return null;
        try {
            Optional<Resource> opt = rm.getResource(rl);
            if (opt.isEmpty()) return null;
            return opt.get().open();
        } catch (Throwable t) {
            bradero.LOGGER.debug("ResourceManager lookup failed for '{}', falling back to classpath", rl, t);
            return null;
        }
    }

    /**
     * Convert a classpath-style path such as {@code "assets/<ns>/<dir>/<file>"} to a
     * {@link ResourceLocation}, or null if it doesn't have that shape.
     */
    private static ResourceLocation toResourceLocation(String path) {
        if (path == null || !path.startsWith("assets/")) return null;
        String noAssets = path.substring("assets/".length());
        int slash = noAssets.indexOf('/');
        // Example: "assets/cobblemon/textures/x.png" gives namespace "cobblemon" and path
        // "textures/x.png". No slash (-1), an empty namespace ("assets//x") or an empty path
        // ("assets/ns/") yields null.
        if (slash <= 0 || slash == noAssets.length() - 1) return null;
        String namespace = noAssets.substring(0, slash);
        String rel = noAssets.substring(slash + 1);
        return ResourceLocation.fromNamespaceAndPath(namespace, rel);
    }

    /**
     * Double-checked locking: a lock-free fast path, then a re-check under the lock so only one
     * thread builds. An empty result is never kept as final, so each call rebuilds until the
     * species registry is non-empty.
     */
    private static Map<String, SpeciesAsset> index() {
        Map<String, SpeciesAsset> cached = index;
        // Only trust a non-empty index; an empty one means the species registry wasn't ready
        // when it was built and we should retry until Cobblemon populates it.
        if (cached != null && !cached.isEmpty()) return cached;
        synchronized (CobblemonResources.class) {
            if (index != null && !index.isEmpty()) {
                return index;
            }
            index = buildIndex();
            return index;
        }
    }

    private static Map<String, SpeciesAsset> buildIndex() {
        // 1400 is only a capacity hint; the map grows as needed.
        Map<String, SpeciesAsset> built = new HashMap<>(1400);
        try {
            for (Species species : PokemonSpecies.getSpecies()) {
                if (species == null) continue;
                ResourceLocation id = species.getResourceIdentifier();
                if (id == null) continue;
                String name = id.getPath().toLowerCase(Locale.ROOT);
                if (name.isEmpty()) continue;
                // The asset folder is the national dex number padded to four digits + "_" + name.
                String folder = String.format(Locale.ROOT, "%04d_%s",
                        species.getNationalPokedexNumber(), name);
                // Species sharing a path in different namespaces collide, and the later one
                // replaces the earlier.
                built.put(name, new SpeciesAsset(id.getNamespace(), folder, name));
            }
        } catch (Throwable t) {
            // Return an empty map; index() rebuilds on the next call because it re-checks for
            // an empty cached result.
            bradero.LOGGER.error("Failed to index Cobblemon species assets", t);
            // Entries indexed before the failure are discarded. The empty map makes index() retry
            // on the next call.
            return Map.of();
        }
        if (!built.isEmpty()) {
            bradero.LOGGER.info("Indexed {} Cobblemon species for doll conversion.",
                    built.size());
        }
        return built;
    }
}
