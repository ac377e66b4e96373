package com.bradero.examplemod.config;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Default doll sizes. Dolls are scaled at render time via {@code PoseStack.scale}.
 *
 * <p>Giant dolls follow the small doll: {@code giant = small × giantMultiplier}. Per-species
 * entries in {@link #SIZES} <em>always</em> override anything else (absolute priority).
 */
public final class SizeConfig {

    public static final ModConfigSpec SPEC;

    /** Global default scale for small dolls. */
    public static final ModConfigSpec.DoubleValue DEFAULT_SCALE;
    /** Giant doll scale = small doll scale × this. */
    public static final ModConfigSpec.DoubleValue GIANT_MULTIPLIER;
    /** Per-species small-doll overrides, "species=scale". Absolute priority over everything. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SIZES;

    // --- Auto-scale by model height (head-to-foot alignment).
    //     autoScale off => every species uses DEFAULT_SCALE. Per-species SIZES always wins.
    public static final ModConfigSpec.BooleanValue AUTO_SCALE_BY_HEIGHT;
    public static final ModConfigSpec.DoubleValue TARGET_HEIGHT;
    public static final ModConfigSpec.DoubleValue HEIGHT_CLAMP_MIN;
    public static final ModConfigSpec.DoubleValue HEIGHT_CLAMP_MAX;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        DEFAULT_SCALE = b.comment(
                "Global default scale for small dolls. 1.0 = the species' original model size.",
                "A species with no entry in 'sizes' uses this value.")
                .defineInRange("defaultScale", 1.0, 0.05, 10.0);
        GIANT_MULTIPLIER = b.comment(
                "Giant doll scale = small doll scale × this value. Default 2.0.",
                "Integer multipliers (2.0) keep the model and texture pixel-aligned; fractional",
                "ones are fine too - scaling is applied at render time via PoseStack.scale, so the",
                "texture is never pre-stretched regardless of the multiplier.",
                "You never configure giant sizes per species - they always follow the small size.")
                .defineInRange("giantMultiplier", 2.0, 0.05, 10.0);
        SIZES = b.comment(
                "Per-species small-doll scale overrides, one entry per line, format \"species=scale\".",
                "Example: \"groudon=0.5\" makes both the small (0.5) and giant (0.5×giantMultiplier) Groudon dolls smaller.",
                "Species names are the Cobblemon ids, lower case.",
                "All final scales are rounded UP to one decimal place (e.g. 0.544 -> 0.6).")
                .defineListAllowEmpty(List.of("sizes"), List.of(), SizeConfig::isValidEntry);
        AUTO_SCALE_BY_HEIGHT = b.comment(
                "When true, dolls are auto-sized by model height so every species' head-to-foot",
                "height matches 'targetHeight' (blocks) - a uniform, head-aligned display.",
                "Per-species 'sizes' entries ALWAYS win over this (config has higher priority).",
                "Set false to keep the old behaviour: every unlisted species uses 'defaultScale'.")
                .define("autoScaleByHeight", true);
        TARGET_HEIGHT = b.comment(
                "Target head-to-foot height in blocks when autoScaleByHeight is on. Default 1.2.")
                .defineInRange("targetHeight", 1.2, 0.2, 8.0);
        HEIGHT_CLAMP_MIN = b.comment(
                "Smallest auto-scale factor allowed (stops huge species shrinking to nothing). Default 0.3.")
                .defineInRange("heightClampMin", 0.3, 0.05, 10.0);
        HEIGHT_CLAMP_MAX = b.comment(
                "Largest auto-scale factor allowed (stops tiny species being blown up huge). Default 3.0.")
                .defineInRange("heightClampMax", 3.0, 0.05, 10.0);
        SPEC = b.build();
    }

    private static boolean isValidEntry(Object o) {
        // Accepts a lower-case id and an unsigned decimal, with optional spaces. "Groudon=0.5",
        // "groudon=.5" and "groudon=-1" are rejected. "groudon=0" passes here but is dropped in
        // parseSizes.
        return o instanceof String s && s.matches("\\s*[a-z0-9_]+\\s*=\\s*\\d+(\\.\\d+)?\\s*");
    }

    private SizeConfig() {}

    /** Round a scale up to one decimal place, eg 0.544 -> 0.6, 1.0 -> 1.0, 0.5 -> 0.5. */
    static double ceilToOneDecimal(double v) {
        // The 1e-9 stops float noise from pushing an exact tenth up a step. 0.7 * 10 is
        // 7.000000000000001, which would round to 0.8 without it. Example: 0.544 -> 5.44 -> 6 ->
        // 0.6.
        return Math.ceil(v * 10.0 - 1e-9) / 10.0;
    }

    /** Parsed small-doll overrides. */
    public static Map<String, Double> parseSizes() {
        // Re-parsed on every call, so config edits take effect immediately. For a duplicated
        // species, the last entry wins.
        Map<String, Double> map = new HashMap<>();
        for (String entry : SIZES.get()) {
            int eq = entry.indexOf('=');
            if (eq < 0) continue;
            try {
                String species = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                double scale = Double.parseDouble(entry.substring(eq + 1).trim());
                // A zero scale is dropped, so that species falls through to auto-scale or the
                // default.
                if (scale > 0) map.put(species, scale);
            } catch (NumberFormatException ignored) {}
        }
        return map;
    }

    /**
     * Small doll scale for a species without a known model height. Config override wins;
     * otherwise the global default.
     */
    public static double scaleFor(String species) {
        // NaN marks the height as unknown, which skips auto-scale.
        return scaleFor(species, Double.NaN);
    }

    /**
     * Small doll scale for a species. Resolution (strict priority):
     * <ol>
     *   <li>per-species {@link #SIZES} entry - absolute winner;</li>
     *   <li>auto-scale by {@code modelHeight} if {@link #AUTO_SCALE_BY_HEIGHT} and height known;</li>
     *   <li>global {@link #DEFAULT_SCALE}.</li>
     * </ol>
     * Rounded UP to one decimal.
     */
    public static double scaleFor(String species, double modelHeight) {
        // A null species skips both the override and auto-scale and gets the rounded default.
        if (species != null) {
            Double override = parseSizes().get(species.toLowerCase(Locale.ROOT));
            if (override != null) return ceilToOneDecimal(override); // config wins
            if (AUTO_SCALE_BY_HEIGHT.get()
                    && !Double.isNaN(modelHeight) && modelHeight > 0) {
                // Example: target 1.2 with model height 2.4 gives 0.5. Height 0.2 gives 6.0, which
                // is clamped to 3.0. Rounding happens after clamping, so a max of 2.95 can yield
                // 3.0.
                double raw = TARGET_HEIGHT.get() / modelHeight;
                raw = Math.min(HEIGHT_CLAMP_MAX.get(), Math.max(HEIGHT_CLAMP_MIN.get(), raw));
                return ceilToOneDecimal(raw);
            }
        }
        return ceilToOneDecimal(DEFAULT_SCALE.get());
    }

    /** Giant doll scale = small doll scale × giantMultiplier, rounded UP to one decimal. */
    public static double giantScaleFor(String species) {
        return giantScaleFor(species, Double.NaN);
    }

    /** Giant counterpart of {@link #scaleFor(String, double)}, using the same height logic. */
    public static double giantScaleFor(String species, double modelHeight) {
        // Rounds twice, small scale first. Example: raw 0.544 becomes small 0.6, and ×2.0 gives
        // 1.2 rather than 1.1 (from 1.088).
        return ceilToOneDecimal(scaleFor(species, modelHeight) * GIANT_MULTIPLIER.get());
    }
}
