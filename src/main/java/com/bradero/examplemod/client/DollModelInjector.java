package com.bradero.examplemod.client;

import com.bradero.examplemod.bradero;
import com.bradero.examplemod.compat.CobblemonResources;
import com.bradero.examplemod.config.SizeConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Generates a Kaleidoscope Doll 3D model + texture <em>on demand</em> for a
 * Cobblemon species, by reusing Cobblemon's own geometry, poser, animation and
 * texture assets.
 * <p>
 * For an identifier {@code geometry.<species>[_giant][.<aspect>...]} it:
 * <ol>
 * <li>reads the species' base geometry (falling back to a form-suffixed asset),</li>
 * <li><b>bakes the standing pose</b>: the poser's {@code transformedParts}
 * rotations / visibility plus the standing bedrock animation's earliest-keyframe
 * rotations, and folds away open-wing bones,</li>
 * <li><b>re-identifies</b> the geometry with the requested identifier,</li>
 * <li>computes a render scale via {@link SizeConfig} and records it in
 * {@link #DOLL_SCALES}.</li>
 * </ol>
 * The parsed model and texture are registered in Kaleidoscope Doll's
 * registries {@code CustomDollLoader.MODELS / TEXTURES} via reflection.
 */
public final class DollModelInjector {

    /**
     * Both names are resolved by reflection. If either class or member is renamed,
     * resolveReflection fails and doll injection stays off.
     */
    private static final String LOADER_CLASS = "com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader";
    private static final String BEDROCK_MODEL_CLASS = "com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel";

    private static final String PREFIX = "geometry.";
    /** Species-token suffix marking the giant doll variant. */
    private static final String GIANT_SUFFIX = "_giant";

    /** Identifiers already attempted (success OR failure) - not retried until the caches are cleared. */
    private static final Set<String> ATTEMPTED = ConcurrentHashMap.newKeySet();

    /** Texture -> uniform doll scale, read by {@link #renderScaleFor}. */
    public static final Map<ResourceLocation, Float> DOLL_SCALES = new ConcurrentHashMap<>();

    /**
     * Identifier -> species key + aspects. Recorded at inject time (independent
     * of whether registry registration then succeeds).
     */
    public static final Map<String, PokemonModelKey> POKEMON_SPECIES = new ConcurrentHashMap<>();

    /**
     * Version of the bake pipeline. Registered identifiers whose cached version
     * differs are re-injected on next access.
     */
    private static final int BAKE_VERSION = 19;

    /**
     * Identifier -> bake version it was last processed at. It is written after a thrown failure as
     * well as after success.
     */
    private static final Map<String, Integer> BAKED_VERSION = new ConcurrentHashMap<>();

    private static Method readTexture;
    private static Map<String, Object> models;
    private static Map<String, Object> textures;
    /** Kaleidoscope Doll's public {@code BedrockModel(InputStream)} ctor + {@code getIdentifier()} - used to parse geometry. */
    private static Constructor<?> bedrockModelCtor;
    private static Method getIdentifier;
    private static boolean reflectionFailed;

    /**
     * The last identifier we successfully registered. If it disappears from the
     * loader's {@code MODELS} map, the registry was reloaded and our caches
     * ({@link #ATTEMPTED}, {@link #BAKED_VERSION}, {@link #POKEMON_SPECIES}) are
     * dropped so the next {@link #ensure} call injects afresh.
     */
    private static volatile String sentinel;

    private DollModelInjector() {}

    /** Species, aspects, giant flag and scale recorded for one doll model identifier. */
    public static final class PokemonModelKey {
        public final ResourceLocation species;
        public final Set<String> aspects;
        public final boolean giant;
        /** Uniform render scale for the 1.0-baked geometry (1.0 = no change). */
        public final float scale;
        public PokemonModelKey(ResourceLocation species, Set<String> aspects, boolean giant, float scale) {
            this.species = species;
            // The aspects are copied, so later changes to the caller's set do not reach the key. A
            // null set becomes empty.
            this.aspects = aspects == null ? Set.of() : Set.copyOf(aspects);
            this.giant = giant;
            this.scale = scale;
        }
    }

    /**
     * Ensure the doll model identifier {@code modelId} is registered. Stops as
     * soon as reflection on the loader API turns out to be unavailable -
     * subsequent calls no-op without touching the reflection chain again.
     */
    public static void ensure(String modelId) {
        // Cheap rejection before any reflection or cache work.
        if (modelId == null || modelId.isEmpty() || !modelId.startsWith(PREFIX)) return;
        if (reflectionFailed || !resolveReflection()) return;

        // A reload of Kaleidoscope Doll's registry clears MODELS/TEXTURES, but our
        // caches survive. Detect the reload by checking whether our sentinel is
        // still registered, and drop every stale cache so the next inject lands fresh.
        detectReload();

        // A registered identifier is re-injected until its version entry equals BAKE_VERSION. An
        // unregistered one is tried once per cache lifetime, gated by ATTEMPTED.
        if (isRegistered(modelId)) {
            // Already registered. Re-inject only if the bake version differs.
            if (BAKED_VERSION.getOrDefault(modelId, -1) == BAKE_VERSION) return;
        } else if (!ATTEMPTED.add(modelId)) {
            // Not registered and we've already tried once - don't spin.
            return;
        }

        try {
            inject(modelId);
        } catch (Throwable t) {
            // Throwable also covers JSON syntax and shape errors thrown by bakeDisplayPose, whose
            // own parse is not guarded.
            bradero.LOGGER.warn("Failed to inject doll model '{}'", modelId, t);
            // Record attempt at current version so an unchanged state doesn't retry.
            BAKED_VERSION.put(modelId, BAKE_VERSION);
        }
    }

    /**
     * If Kaleidoscope Doll's {@code CustomDollLoader.MODELS} no longer contains
     * our sentinel (resource reload), drop the caches this class maintains so
     * subsequent calls re-run the full inject path.
     */
    private static void detectReload() {
        // The volatile field is read once, so the check and the clear below work on the same
        // value.
        String known = sentinel;
        if (known == null) return;
        if (isRegistered(known)) return;
        // The registry no longer contains our last sentinel - reload.
        ATTEMPTED.clear();
        BAKED_VERSION.clear();
        POKEMON_SPECIES.clear();
        sentinel = null;
        bradero.LOGGER.debug("Doll model registry was reloaded - re-injecting on demand.");
    }

    /** True if {@code CustomDollLoader.MODELS} currently contains {@code id}. */
    private static boolean isRegistered(String id) {
        Map<?, ?> m = models;
        return m != null && m.containsKey(id);
    }

    /**
     * Called when the doll size config has been reloaded. Drops the
     * "already processed" caches for dynamic doll models so the next render
     * re-injects each one with the freshly-resolved scale.
     */
    public static void invalidate() {
        // Unlike detectReload, this also drops DOLL_SCALES, so stale scales are not used before
        // re-injection. With the sentinel null, reload detection stays off until the next
        // successful inject.
        ATTEMPTED.clear();
        BAKED_VERSION.clear();
        DOLL_SCALES.clear();
        POKEMON_SPECIES.clear();
        // Only *our* caches - the loader's model registry (MODELS/TEXTURES) is left alone.
        sentinel = null;
        bradero.LOGGER.info("Doll size config reloaded - re-injecting dolls with new scales.");
    }

    private static void inject(String id) {
        // Example: "geometry.abc_giant.shiny.x-form" gives name "abc_giant", giant true, species
        // "abc", aspects [shiny, x-form] and form suffix "x".
        String spec = id.substring(PREFIX.length());
        String[] parts = spec.split("\\.");
        String name = parts[0];

        // The giant check runs before lowercasing, so it is case-sensitive: "ABC_GIANT" is not
        // treated as giant.
        boolean giant = name.endsWith(GIANT_SUFFIX);
        String species = giant ? name.substring(0, name.length() - GIANT_SUFFIX.length()) : name;
        species = species.toLowerCase(Locale.ROOT);

        // Insertion order is kept so that extractFormSuffix picks the first form aspect in
        // identifier order. Empty segments, as in "abc..shiny", are dropped.
        Set<String> aspects = new LinkedHashSet<>();
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].isEmpty()) aspects.add(parts[i].toLowerCase(Locale.ROOT));
        }

        // For aspect-form identifiers (e.g. *-form aspects) the plain species
        // model/texture is tried first, then the form-suffixed asset.
        String formSuffix = extractFormSuffix(aspects);

        // An unknown species records nothing. Because ATTEMPTED already holds the id, the next
        // attempt waits for a cache clear.
        CobblemonResources.SpeciesAsset asset = CobblemonResources.find(species);
        if (asset == null) return;

        // Record the species mapping immediately (independent of whether registry
        // registration succeeds).
        POKEMON_SPECIES.put(id, new PokemonModelKey(
                ResourceLocation.fromNamespaceAndPath("cobblemon", species),
                aspects, giant, 1f));

        // This returns at once from the cached fields once ensure() has resolved them.
        if (!resolveReflection()) return;

        // 1) Raw Cobblemon base geometry (plain first, then form-suffixed).
        byte[] geo;
        // A null resource is legal in try-with-resources. close() is simply not called, so the
        // null check inside still runs.
        try (InputStream in = openModelStream(asset, formSuffix)) {
            if (in == null) {
                bradero.LOGGER.warn(
                        "No Cobblemon geometry for '{}' (tried plain/male/female{}) - doll uses the default/substitute model",
                        species, formSuffix != null ? "/form" : "");
                return;
            }
            geo = in.readAllBytes();
        } catch (IOException e) {
            bradero.LOGGER.warn("Failed to read Cobblemon geometry for '{}'", species, e);
            return;
        }

        // 2) Bake the standing display pose into the geometry.
        geo = bakeDisplayPose(geo, species, asset);

        // 3) Compute the uniform render scale from the model's visible bounds
        //    height. The geometry itself stays at 1.0; the scale is recorded
        //    per texture in DOLL_SCALES.
        double modelHeight = readModelHeight(geo);
        // The scale is derived from the authored, unscaled height. When the height is absent,
        // SizeConfig receives NaN as is.
        double scale = giant
                ? SizeConfig.giantScaleFor(species, modelHeight)
                : SizeConfig.scaleFor(species, modelHeight);
        // This replaces the scale-1 entry recorded above, so POKEMON_SPECIES holds a key even when
        // a later step returns early.
        POKEMON_SPECIES.put(id, new PokemonModelKey(
                ResourceLocation.fromNamespaceAndPath("cobblemon", species),
                aspects, giant, (float) scale));

        // At scale 1.0 every scale helper returns at once, so this only re-identifies the geometry
        // and trims it to one entry. The doll is sized at render time through DOLL_SCALES.
        byte[] payload = rewriteGeometry(geo, id, 1.0);

        // 4) Parse the geometry with Kaleidoscope Doll's BedrockModel parser so
        //    we get the exact same BedrockModel type the registry holds.
        Object model;
        try (InputStream is = new ByteArrayInputStream(payload)) {
            model = bedrockModelCtor.newInstance(is);
        } catch (Throwable t) {
            bradero.LOGGER.warn("Failed to parse Cobblemon geometry for '{}'", id, t);
            return;
        }

        // 5) Read back the identifier the parser assigned - it is the key the
        //    model goes under in the models map.
        String identifier;
        try {
            // ensure() looks models up by the requested id, so it only sees this entry as
            // registered when the parsed identifier equals id; rewriteGeometry wrote id into the
            // description for that reason.
            identifier = (String) getIdentifier.invoke(model);
        } catch (Throwable t) {
            bradero.LOGGER.warn("Could not read identifier of Cobblemon model '{}'", id, t);
            return;
        }
        if (identifier == null || identifier.isEmpty()) {
            bradero.LOGGER.warn("Parsed Cobblemon model '{}' has no identifier", id);
            return;
        }

        // 6) Register the texture. Read it FIRST so that any failure leaves no
        //    partial model in the registry.
        byte[] texBytes;
        // The texture is read before readTexture and models.put, so a missing or unreadable
        // texture leaves neither registry touched.
        try (InputStream tin = openTextureStream(asset, formSuffix)) {
            if (tin == null) {
                bradero.LOGGER.warn("No Cobblemon texture for '{}' - doll uses the default/substitute model", id);
                return;
            }
            texBytes = tin.readAllBytes();
        } catch (IOException e) {
            bradero.LOGGER.warn("Failed to read Cobblemon texture for '{}'", id, e);
            return;
        }
        try (InputStream in = new ByteArrayInputStream(texBytes)) {
            // Invoked with a null receiver, so readTexture must be static. It registers the
            // texture under id, which is also the key read back from TEXTURES below.
            readTexture.invoke(null, id, in);
        } catch (Throwable t) {
            bradero.LOGGER.warn("Failed to register Cobblemon texture for '{}' - doll uses the default/substitute model", id, t);
            return;
        }

        // 7) Everything parsed - commit the model to the registry.
        models.put(identifier, model);

        // 8) Record the render scale under the texture location the loader assigned.
        Object texRl = textures != null ? textures.get(id) : null;
        // The scale is recorded only when the loader stored a ResourceLocation. Otherwise
        // renderScaleFor falls back to 1.0 for this doll.
        if (texRl instanceof ResourceLocation trl) {
            DOLL_SCALES.put(trl, (float) scale);
        }

        // The sentinel is set only after models.put, so detectReload only ever watches an
        // identifier that actually reached the registry.
        sentinel = id;
        // Only after every step succeeded.
        BAKED_VERSION.put(id, BAKE_VERSION);
        bradero.LOGGER.debug("Injected Cobblemon doll model '{}'", id);
    }

    /**
     * Open Cobblemon's base geometry for {@code asset}, falling back to the
     * form-suffixed asset ({@code <name>_<form>}) when the plain one is missing.
     */
    private static InputStream openModelStream(CobblemonResources.SpeciesAsset asset, String formSuffix) {
        // The plain asset always wins when present. The form asset, named "<name>_<form>" (for
        // example "abc_x"), is only tried when the plain one is missing.
        InputStream in = CobblemonResources.openGeo(asset);
        if (in == null && formSuffix != null && !formSuffix.isEmpty()) {
            CobblemonResources.SpeciesAsset formAsset = new CobblemonResources.SpeciesAsset(
                    asset.namespace(), asset.folder(), asset.name() + "_" + formSuffix);
            in = CobblemonResources.openGeo(formAsset);
        }
        return in;
    }

    /** Same fallback chain as {@link #openModelStream}, for the texture. */
    private static InputStream openTextureStream(CobblemonResources.SpeciesAsset asset, String formSuffix) {
        // Texture and geometry fall back independently, so one can come from the plain asset and
        // the other from the form asset.
        InputStream in = CobblemonResources.openTexture(asset);
        if (in == null && formSuffix != null && !formSuffix.isEmpty()) {
            CobblemonResources.SpeciesAsset formAsset = new CobblemonResources.SpeciesAsset(
                    asset.namespace(), asset.folder(), asset.name() + "_" + formSuffix);
            in = CobblemonResources.openTexture(formAsset);
        }
        return in;
    }

    /**
     * Pull the alternate-form name out of the aspect set: the {@code <form>}
     * part of the first aspect ending in {@code -form} or {@code _form}.
     */
    private static String extractFormSuffix(Set<String> aspects) {
        if (aspects == null || aspects.isEmpty()) return null;
        for (String a : aspects) {
            String cut = null;
            if (a.endsWith("-form")) cut = a.substring(0, a.length() - "-form".length());
            else if (a.endsWith("_form")) cut = a.substring(0, a.length() - "_form".length());
            // A bare "-form" or "_form" cuts to an empty string and is skipped, so a later aspect
            // can still supply the suffix. Example: "x_form" gives "x".
            if (cut != null && !cut.isEmpty()) return cut;
        }
        return null;
    }

    /**
     * Read the model's authored {@code visible_bounds_height} - its height in
     * model units. Returns {@link Double#NaN} if absent or unreadable.
     */
    private static double readModelHeight(byte[] geo) {
        try {
            // The bake leaves the description untouched, so this is the authored value. Any parse
            // or shape error gives NaN instead of failing the inject.
            JsonObject root = JsonParser.parseString(new String(geo, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray arr = root.getAsJsonArray("minecraft:geometry");
            if (arr == null || arr.isEmpty()) return Double.NaN;
            JsonObject g = arr.get(0).getAsJsonObject();
            JsonObject desc = g.getAsJsonObject("description");
            if (desc == null) return Double.NaN;
            JsonElement el = desc.get("visible_bounds_height");
            // A height written as a string counts as absent.
            if (el == null || !el.isJsonPrimitive() || !el.getAsJsonPrimitive().isNumber()) return Double.NaN;
            return el.getAsDouble();
        } catch (Throwable t) {
            bradero.LOGGER.debug("Could not read model height for auto-scale", t);
            return Double.NaN;
        }
    }

    /**
     * Turns a raw Cobblemon {@code .geo.json} into a posed payload (still at
     * scale 1.0; rescaling is a separate step via {@link #rewriteGeometry}).
     * Merges poser and animation rotations + visibility rules, applies wing
     * folds, then writes the bone transforms in.
     */
    private static byte[] bakeDisplayPose(byte[] raw, String species, CobblemonResources.SpeciesAsset asset) {
        JsonElement parsedRoot = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        // Input that is not a JSON object is handed back unchanged, and rewriteGeometry treats it
        // the same way.
        if (!parsedRoot.isJsonObject()) return raw; // not the geometry shape we rewrite - leave inert
        JsonObject root = parsedRoot.getAsJsonObject();
        JsonArray geoArr = root.getAsJsonArray("minecraft:geometry");
        if (geoArr == null || geoArr.isEmpty() || !geoArr.get(0).isJsonObject()) return raw;
        JsonObject geometry = geoArr.get(0).getAsJsonObject();

        // Accumulate per-bone rotation deltas across all sources, so a bone
        // declared in both the poser and the animation contributes twice.
        Map<String, double[]> deltas = new ConcurrentHashMap<>();
        // Visibility rules from the poser transformedParts and the wing-fold inference.
        Map<String, Boolean> visibility = new ConcurrentHashMap<>();

        // ---- 1) Standing pose: transformedParts visibility and rotations ----
        JsonObject standing = readStandingPose(asset);
        String animName = standing != null ? extractBedrockAnim(standing) : null;
        // This also covers a poser without standing pose or without a q.bedrock entry, so the
        // animation file is still consulted.
        if (animName == null) animName = "ground_idle"; // best-effort fallback anim name

        JsonArray tps = standing != null ? standing.getAsJsonArray("transformedParts") : null;
        if (tps != null) {
            for (JsonElement e : tps) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (!o.has("part") || !o.get("part").isJsonPrimitive()) continue;
                String part = o.get("part").getAsString();
                // For a part listed twice, the later visibility rule replaces the earlier one, but
                // both rotations are summed.
                Boolean vis = parseVisibility(o.get("isVisible"));
                if (vis != null) visibility.put(part, vis);
                double[] r = parseRotationDelta(o.get("rotation"));
                if (r != null) addDelta(deltas, part, r);
            }
        }

        if (animName != null) {
            // Any failure while reading the animation is logged, and the poser deltas and
            // visibility already collected are still applied.
            try (InputStream in = CobblemonResources.open(asset.animationPath())) {
                if (in != null) {
                    JsonObject animRoot = JsonParser
                            .parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject animations = animRoot.getAsJsonObject("animations");
                    if (animations != null) {
                        // The exact "animation.<species>.<anim>" key is tried before any suffix
                        // match.
                        JsonElement chosen = animations.get("animation." + species + "." + animName);
                        if (chosen == null) {
                            // 2) Fallback: any animation key that ENDS with ".<animName>" - handles
                            //    keys whose prefix isn't the species name.
                            for (Map.Entry<String, JsonElement> e : animations.entrySet()) {
                                // Gson keeps JSON object order, so with several suffix matches the
                                // first in file order is used.
                                if (e.getKey().endsWith("." + animName)) {
                                    chosen = e.getValue();
                                    break;
                                }
                            }
                        }
                        if (chosen != null && chosen.isJsonObject()) {
                            JsonObject bonesObj = chosen.getAsJsonObject().getAsJsonObject("bones");
                            if (bonesObj != null) {
                                // Static-snapshot sampling: each bone's `rotation` may be a
                                // static array or a keyframe object. We reduce each to the
                                // earliest keyframe's rotation.
                                for (Map.Entry<String, JsonElement> e : bonesObj.entrySet()) {
                                    // Only "rotation" is read from each bone. Position and scale
                                    // channels are not baked.
                                    if (!e.getValue().isJsonObject()) continue;
                                    double[] r = parseRotationDelta(e.getValue().getAsJsonObject().get("rotation"));
                                    if (r != null) addDelta(deltas, e.getKey(), r);
                                }
                            }
                        }
                    }
                }
                } catch (Throwable t) {
                bradero.LOGGER.warn("Failed to read Cobblemon animation for '{}'", species, t);
            }
        }

        // ---- 3) Wing-folded-state inference ----
        // An open-wing and a closed-wing bone coexisting means one of them is the
        // dormant pose. Without an explicit poser visibility rule, the open parts
        // fold away while the closed parts stay visible.
        applyWingFold(geometry, visibility);

        // Common case: nothing to bake, so avoid rebuilding the geometry tree.
        if (deltas.isEmpty() && visibility.isEmpty()) return raw;

        // ---- 4) Apply both maps in ONE combined bone-tree walk ----
        // Index bones by their literal "parent" so a hidden bone can strip its
        // logical children too.
        Map<String, List<JsonObject>> parentToChildren = new ConcurrentHashMap<>();
        // Only the top-level bones array is indexed. A bone nested inside another bone's "bones"
        // array is reached through that array in stripCubes, not through this map.
        JsonArray allBones = geometry.getAsJsonArray("bones");
        if (allBones != null) {
            for (JsonElement e : allBones) {
                if (!e.isJsonObject()) continue;
                JsonObject b = e.getAsJsonObject();
                if (b.has("parent") && b.get("parent").isJsonPrimitive()) {
                    String parentName = b.get("parent").getAsString();
                    parentToChildren.computeIfAbsent(parentName, k -> new ArrayList<>()).add(b);
                }
            }
        }

        applyPose(geometry.getAsJsonArray("bones"), deltas, visibility, parentToChildren);
        bradero.LOGGER.debug("Baked display pose for '{}' (anim={}, rotations={}, visibility={})",
                species, animName, deltas.size(), visibility.size());
        // This count covers both poser-set and inferred entries. It only feeds the log line.
        if (visibility.entrySet().stream()
                .filter(e -> e.getKey().toLowerCase(Locale.ROOT).contains("wing_open") 
                        && Boolean.FALSE.equals(e.getValue())).count() > 0) {
            bradero.LOGGER.info("Folded {} open-wing bone(s) for '{}'", 
                visibility.entrySet().stream()
                    .filter(e -> e.getKey().toLowerCase(Locale.ROOT).contains("wing_open")
                            && Boolean.FALSE.equals(e.getValue())).count(), species);
        }

        // Re-serialised compactly, so the original formatting and key spacing are not kept.
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ----- Pose-source helpers -----

    /** Returns the species poser's {@code standing} pose JSON, or null if unavailable. */
    private static JsonObject readStandingPose(CobblemonResources.SpeciesAsset asset) {
        try (InputStream in = CobblemonResources.open(asset.poserPath())) {
            if (in == null) return null;
            JsonObject poser = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonObject poses = poser.getAsJsonObject("poses");
            if (poses == null) return null;
            JsonElement standing = poses.get("standing");
            return (standing != null && standing.isJsonObject()) ? standing.getAsJsonObject() : null;
        } catch (Throwable t) {
            bradero.LOGGER.warn("Failed to read Cobblemon poser for '{}'", asset.name(), t);
            return null;
        }
    }

    /**
     * Extracts the bedrock anim name from a poser pose's {@code animations}
     * list: the first entry containing {@code q.bedrock(} whose second
     * single-quoted argument is returned, e.g.
     * <pre>{@code
     *   "q.bedrock('species', 'ground_idle')"
     *                          ^^^^^^^^^^^
     * }</pre>
     * which lines up with the keys inside the species' animation bundle
     * ({@code animation.<species>.<name>}).
     */
    private static String extractBedrockAnim(JsonObject standing) {
        JsonArray anims = standing.getAsJsonArray("animations");
        if (anims == null) return null;
        for (JsonElement ae : anims) {
            if (!ae.isJsonPrimitive()) continue;
            String s = ae.getAsString();
            if (!s.contains("q.bedrock(")) continue;
            // Splits on single quotes - the anim name is the 2nd quoted argument.
            int q1 = s.indexOf('\'');
            int q2 = q1 >= 0 ? s.indexOf('\'', q1 + 1) : -1;
            int q3 = q2 >= 0 ? s.indexOf('\'', q2 + 1) : -1;
            int q4 = q3 >= 0 ? s.indexOf('\'', q3 + 1) : -1;
            // Example: "q.bedrock('abc', 'ground_idle')" has four quotes, and the text between the
            // 3rd and 4th is ground_idle. An entry with fewer than four single quotes is skipped,
            // and the next entry is tried.
            if (q3 > 0 && q4 > q3) return s.substring(q3 + 1, q4);
        }
        return null;
    }

    // ----- Rotation math (single source of truth: addDelta / applyPose) -----
    // bakeDisplayPose only accumulates one rotation delta per bone name; applyPose
    // folds in the bone's bind-pose `rotation` and stamps the total onto the JSON.

    /** Accumulate a 3-axis rotation delta into {@code deltas}. */
    private static void addDelta(Map<String, double[]> deltas, String bone, double[] delta) {
        // The first delta for a bone is copied, because the later += would otherwise change the
        // caller's array. Example: poser [10, 0, 0] then animation [5, 0, -3] leaves [15, 0, -3].
        double[] cur = deltas.get(bone);
        if (cur == null) deltas.put(bone, new double[] { delta[0], delta[1], delta[2] });
        else { cur[0] += delta[0]; cur[1] += delta[1]; cur[2] += delta[2]; }
    }

    /**
     * Extract a 3-axis rotation delta from a Bedrock-shaped {@code rotation}
     * field. Supported shapes:
     * <ul>
     * <li>{@code [x, y, z]} array - numbers, or molang strings evaluated by
     *     {@link MolangEvaluator}</li>
     * <li>{@code { "<time>": [x, y, z] | { "pre": ..., "post": ... } }}
     *     keyframe object - we use the <em>earliest</em> keyframe's value as the
     *     static snapshot ({@code post} preferred over {@code pre}).</li>
     * </ul>
     * Returns null if no rotation can be read.
     */
    private static double[] parseRotationDelta(JsonElement rot) {
        if (rot == null) return null;
        if (rot.isJsonArray()) {
            JsonArray a = rot.getAsJsonArray();
            if (a.size() != 3) return null;
            double[] out = new double[3];
            boolean any = false;
            for (int i = 0; i < 3; i++) {
                JsonElement e = a.get(i);
                // A non-primitive component stays 0 and does not count. A string component goes
                // through MolangEvaluator.
                if (!e.isJsonPrimitive()) continue;
                if (e.getAsJsonPrimitive().isNumber()) { out[i] = e.getAsDouble(); any = true; }
                else { out[i] = MolangEvaluator.eval(e.getAsString()); any = true; }
            }
            // An array with no primitive component at all contributes nothing, instead of a zero
            // rotation.
            return any ? out : null;
        }
        if (rot.isJsonObject()) {
            // Static-snapshot: take the EARLIEST time keyframe. The keyframe value
            // is either an array or a pre/post wrapper - recurse on the relevant side.
            JsonObject frames = rot.getAsJsonObject();
            String earliest = null;
            // Keys that do not parse as numbers, for example "pre" or "lerp_mode", are skipped.
            // With keys "0.5" and "0.0", "0.0" is used. Of two equal times, the first key seen is
            // kept.
            double earliestTime = Double.MAX_VALUE;
            for (Map.Entry<String, JsonElement> e : frames.entrySet()) {
                double t;
                try { t = Double.parseDouble(e.getKey()); }
                catch (NumberFormatException nfe) { continue; }
                if (t < earliestTime) { earliestTime = t; earliest = e.getKey(); }
            }
            if (earliest == null) return null;
            JsonElement frame = frames.get(earliest);
            if (frame == null || !frame.isJsonObject()) return parseRotationDelta(frame);
            JsonObject f = frame.getAsJsonObject();
            // "post" is preferred over "pre" when both are present. A frame with neither yields no
            // rotation.
            JsonElement v = f.has("post") ? f.get("post") : f.get("pre");
            return v != null ? parseRotationDelta(v) : null;
        }
        return null;
    }

    /**
     * Tolerant boolean parser for Cobblemon's {@code isVisible} field:
     * accepts a JSON boolean, or {@code true/false}, {@code 1/0} and
     * {@code 1.0/0.0} as text.
     */
    private static Boolean parseVisibility(JsonElement el) {
        if (el == null || !el.isJsonPrimitive()) return null;
        if (el.getAsJsonPrimitive().isBoolean()) return el.getAsBoolean();
        // Numbers reach here as text, such as "1" or "0.0". Any other value, for example "2",
        // gives no rule.
        String s = el.getAsString().trim().toLowerCase(Locale.ROOT);
        if ("true".equals(s) || "1".equals(s) || "1.0".equals(s)) return Boolean.TRUE;
        if ("false".equals(s) || "0".equals(s) || "0.0".equals(s)) return Boolean.FALSE;
        return null;
    }

    /**
     * Recursively walk the bone tree: every bone with an accumulated delta gets
     * {@code rotation = bind rotation + delta}, and every bone whose visibility
     * is {@code false} has its cubes stripped.
     */
    private static void applyPose(
            JsonArray bones,
            Map<String, double[]> deltas,
            Map<String, Boolean> visibility,
            Map<String, List<JsonObject>> parentToChildren) {
        if (bones == null) return;
        for (JsonElement e : bones) {
            if (!e.isJsonObject()) continue;
            JsonObject b = e.getAsJsonObject();

            if (b.has("name") && b.get("name").isJsonPrimitive()) {
                String name = b.get("name").getAsString();
                // Deltas are keyed by bone name, so every bone sharing a name gets the same delta.
                double[] r = deltas.get(name);
                if (r != null) {
                    // Total rotation = bind-pose rotation + accumulated delta.
                    double[] bind = readBindRotation(b);
                    JsonArray rotArr = new JsonArray();
                    rotArr.add(bind[0] + r[0]);
                    rotArr.add(bind[1] + r[1]);
                    rotArr.add(bind[2] + r[2]);
                    // The rotation array is replaced whole, not edited in place.
                    b.add("rotation", rotArr);
                }
                // Visibility: hidden bones get their cubes STRIPPED from the bone
                // and from their descendants (physical and logical) unless a
                // descendant is explicitly visible. We only act when the field
                // explicitly says `false`.
                Boolean v = visibility.get(name);
                // A true entry does nothing here. It only spares a bone and its subtree from a
                // hidden ancestor inside stripCubes.
                if (v != null && Boolean.FALSE.equals(v)) {
                    stripCubes(b, visibility, parentToChildren);
                }
            }
            // Nested bones are still visited after a strip, so stripped bones keep receiving their
            // rotations.
            applyPose(b.getAsJsonArray("bones"), deltas, visibility, parentToChildren);
        }
    }

    /**
     * Read a bone's bind {@code rotation} as a {@code double[3]}. Returns
     * {@code {0,0,0}} if the bone has no 3-element rotation array.
     */
    private static double[] readBindRotation(JsonObject bone) {
        double[] out = new double[3];
        JsonElement rot = bone.get("rotation");
        if (rot == null || !rot.isJsonArray()) return out;
        JsonArray a = rot.getAsJsonArray();
        if (a.size() != 3) return out;
        for (int i = 0; i < 3; i++) {
            JsonElement e = a.get(i);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) out[i] = e.getAsDouble();
        }
        return out;
    }

    /**
     * Strip cubes from {@code bone} and from every <em>logical</em> descendant
     * (both via the literal {@code "bones"} array AND via any bone whose
     * {@code "parent"} names this bone). Descendants whose visibility entry is
     * {@code true} are spared, along with their own sub-trees.
     */
    private static void stripCubes(
            JsonObject bone,
            Map<String, Boolean> visibility,
            Map<String, List<JsonObject>> parentToChildren) {
        // Cubes are replaced with an empty array rather than removing the bone, so the bone stays
        // in the hierarchy and children still inherit its pivot and rotation.
        bone.add("cubes", new JsonArray());

        // Walk logical children too - a bone whose "parent" references this
        // bone is logically part of it even if it sits as a sibling in the bones array.
        if (bone.has("name") && bone.get("name").isJsonPrimitive()) {
            String name = bone.get("name").getAsString();
            List<JsonObject> logicalChildren = parentToChildren.get(name);
            if (logicalChildren != null) {
                for (JsonObject cb : logicalChildren) {
                    String cn = cb.has("name") && cb.get("name").isJsonPrimitive()
                            ? cb.get("name").getAsString() : null;
                    // Spare children that are themselves visible per the poser -
                    // they're displayed even though their logical parent is hidden.
                    if (cn != null && Boolean.TRUE.equals(visibility.get(cn))) continue;
                    stripCubes(cb, visibility, parentToChildren);
                }
            }
        }

        JsonElement children = bone.get("bones");
        if (children == null || !children.isJsonArray()) return;
        for (JsonElement c : children.getAsJsonArray()) {
            if (!c.isJsonObject()) continue;
            JsonObject cb = c.getAsJsonObject();
            String cn = cb.has("name") && cb.get("name").isJsonPrimitive()
                    ? cb.get("name").getAsString() : null;
            if (cn != null && Boolean.TRUE.equals(visibility.get(cn))) continue;
            stripCubes(cb, visibility, parentToChildren);
        }
    }

    // ----- Wing-fold inference -----

    private static void applyWingFold(JsonObject geometry, Map<String, Boolean> visibility) {
        // Names come from the whole tree, including nested bones.
        Set<String> names = new HashSet<>();
        collectBoneNames(geometry.getAsJsonArray("bones"), names);
        boolean hasOpen = false, hasClosed = false;
        for (String n : names) {
            String ln = n.toLowerCase(Locale.ROOT);
            if (ln.contains("wing") && (ln.contains("open") || ln.equals("wings_open"))) hasOpen = true;
            if (ln.contains("wing") && (ln.contains("closed") || ln.equals("wings_closed"))) hasClosed = true;
        }
        // Both an open and a closed wing bone must exist. A model with only open wing bones keeps
        // them visible.
        if (!hasOpen || !hasClosed) return;
        for (String n : names) {
            String ln = n.toLowerCase(Locale.ROOT);
            boolean isOpen = ln.contains("wing") && (ln.contains("open") || ln.equals("wings_open"));
            boolean isClosed = ln.contains("wing") && (ln.contains("closed") || ln.equals("wings_closed"));
            // `open` defaults to hidden; `closed` defaults to visible.
            if (isOpen && !visibility.containsKey(n)) visibility.put(n, false);
            if (isClosed && !visibility.containsKey(n)) visibility.put(n, true);
        }
    }

    private static void collectBoneNames(JsonArray bones, Set<String> out) {
        if (bones == null) return;
        for (JsonElement e : bones) {
            if (!e.isJsonObject()) continue;
            JsonObject b = e.getAsJsonObject();
            if (b.has("name") && b.get("name").isJsonPrimitive()) out.add(b.get("name").getAsString());
            collectBoneNames(b.getAsJsonArray("bones"), out);
        }
    }


    /**
     * Replaces the first {@code minecraft:geometry} entry's identifier and
     * uniformly scales its geometric values by {@code scale}.
     * <p>
     * Scaled: texture dimensions (rounded), the description's
     * {@code visible_bounds_*}, top-level bone pivots, and each cube's origin,
     * size, pivot, uv and inflate.
     */
    private static byte[] rewriteGeometry(byte[] raw, String newId, double scale) {
        JsonElement parsedRoot = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        if (!parsedRoot.isJsonObject()) return raw; // not a JSON object - hand back unchanged
        JsonObject root = parsedRoot.getAsJsonObject();
        JsonArray geometryArray = root.getAsJsonArray("minecraft:geometry");
        if (geometryArray == null || geometryArray.isEmpty()) return raw;
        JsonElement firstGeometry = geometryArray.get(0);
        if (!firstGeometry.isJsonObject()) return raw;
        JsonObject geo = firstGeometry.getAsJsonObject();

        JsonObject desc = geo.getAsJsonObject("description");
        if (desc != null) {
            // The identifier is written at every scale. It is the only change to the description
            // at 1.0.
            desc.addProperty("identifier", newId);
            scaleNumberInt(desc, "texture_width", scale);
            scaleNumberInt(desc, "texture_height", scale);
            scaleNumber(desc, "visible_bounds_width", scale);
            scaleNumber(desc, "visible_bounds_height", scale);
            scaleVector(desc, "visible_bounds_offset", scale);
        }

        JsonArray bones = geo.getAsJsonArray("bones");
        // Only top-level bones are scaled. Pivots and cubes of bones nested in a "bones" array
        // keep their values, and rotations are angles and are never scaled.
        if (bones != null && scale != 1.0) {
            for (JsonElement be : bones) {
                if (!be.isJsonObject()) continue;
                JsonObject bone = be.getAsJsonObject();
                scaleVector(bone, "pivot", scale);
                JsonArray cubes = bone.getAsJsonArray("cubes");
                if (cubes == null) continue;
                for (JsonElement ce : cubes) {
                    if (!ce.isJsonObject()) continue;
                    JsonObject cube = ce.getAsJsonObject();
                    scaleVector(cube, "origin", scale);
                    scaleVector(cube, "size", scale);
                    scaleVector(cube, "pivot", scale);
                    scaleVector(cube, "uv", scale);
                    scaleNumber(cube, "inflate", scale);
                }
            }
        }

        // Collapse to a single-entry geometry array so the parser only sees
        // this re-identified model.
        JsonArray single = new JsonArray(1);
        single.add(geo);
        // Any further geometry entries in the file are dropped.
        root.add("minecraft:geometry", single);

        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void scaleVector(JsonObject owner, String key, double scale) {
        // Scale 1.0 is a no-op, which the unscaled rewrite relies on.
        if (scale == 1.0 || owner == null || !owner.has(key)) return;
        JsonElement el = owner.get(key);
        if (!el.isJsonArray()) return;
        JsonArray src = el.getAsJsonArray();
        JsonArray dst = new JsonArray(src.size());
        for (JsonElement n : src) {
            if (n.isJsonPrimitive() && n.getAsJsonPrimitive().isNumber()) {
                dst.add(n.getAsDouble() * scale);
            } else {
                // Non-numeric elements are copied as they are, so array length and positions are
                // preserved.
                dst.add(n);
            }
        }
        owner.add(key, dst);
    }

    private static void scaleNumber(JsonObject owner, String key, double scale) {
        if (scale == 1.0 || owner == null || !owner.has(key)) return;
        JsonElement el = owner.get(key);
        if (!el.isJsonPrimitive() || !el.getAsJsonPrimitive().isNumber()) return;
        owner.addProperty(key, el.getAsDouble() * scale);
    }

    /** As {@link #scaleNumber} but rounds - for texture_width/height dimensions. */
    private static void scaleNumberInt(JsonObject owner, String key, double scale) {
        if (scale == 1.0 || owner == null || !owner.has(key)) return;
        JsonElement el = owner.get(key);
        if (!el.isJsonPrimitive() || !el.getAsJsonPrimitive().isNumber()) return;
        // Math.round yields a whole number. Example: 64 * 1.5 = 96, and 64 * 0.3 = 19.2 rounds to
        // 19.
        owner.addProperty(key, Math.round(el.getAsDouble() * scale));
    }

    /**
     * Uniform render scale for this texture, looked up in {@link #DOLL_SCALES}
     * (populated by {@link #inject}). Returns 1.0 for unknown or null textures.
     */
    public static float renderScaleFor(ResourceLocation texture) {
        if (texture == null) return 1.0f;
        Float s = DOLL_SCALES.get(texture);
        return s != null ? s : 1.0f;
    }

    /**
     * Resolve the reflection chain once. If any hook is missing, sets
     * {@link #reflectionFailed} permanently so subsequent {@link #ensure}
     * calls no-op without re-running the lookups.
     */
    private static synchronized boolean resolveReflection() {
        // TEXTURES may be unresolved here. Only readTexture, MODELS and the constructor are
        // required for the fast path.
        if (readTexture != null && models != null && bedrockModelCtor != null) return true;
        if (reflectionFailed) return false;
        try {
            Class<?> loader = Class.forName(LOADER_CLASS);
            // getDeclaredMethod also finds non-public methods, so setAccessible is needed before
            // invoke.
            Method rt = loader.getDeclaredMethod("readTexture", String.class, InputStream.class);
            rt.setAccessible(true);

            Field modelsField = loader.getDeclaredField("MODELS");
            modelsField.setAccessible(true);
            Object modelsValue = modelsField.get(null);
            @SuppressWarnings("unchecked")
            Map<String, Object> models = modelsValue instanceof Map ? (Map<String, Object>) modelsValue : null;

            // TEXTURES maps each model identifier to the texture location the loader registered.
            Field tf = loader.getDeclaredField("TEXTURES");
            tf.setAccessible(true);
            Object texturesValue = tf.get(null);
            @SuppressWarnings("unchecked")
            Map<String, Object> textures = texturesValue instanceof Map ? (Map<String, Object>) texturesValue : null;

            // BedrockModel: the public ctor(InputStream) + getIdentifier() API
            // we use to parse geometry into a registry-ready instance.
            Class<?> bedrock = Class.forName(BEDROCK_MODEL_CLASS);
            // getConstructor only finds public constructors. A non-public one ends in the catch
            // below.
            Constructor<?> ctor = bedrock.getConstructor(InputStream.class);
            ctor.setAccessible(true);
            Method getId = bedrock.getMethod("getIdentifier");
            getId.setAccessible(true);

            DollModelInjector.readTexture = rt;
            DollModelInjector.models = models;
            DollModelInjector.textures = textures;
            DollModelInjector.bedrockModelCtor = ctor;
            DollModelInjector.getIdentifier = getId;
            // When MODELS is not a Map, this returns false without setting reflectionFailed, so
            // later calls repeat the lookups.
            return DollModelInjector.models != null;
        } catch (Throwable t) {
            // Once set, reflectionFailed is never cleared in this class, and every later ensure()
            // returns at once.
            reflectionFailed = true;
            bradero.LOGGER.error(
                "Kaleidoscope Doll loader API changed - species dolls cannot be rendered.", t);
            return false;
        }
    }
}
