// Stand-in for Kaleidoscope Doll's CustomDollLoader: the registry of doll models and textures, loaded from assets/<ns>/custom_dolls/.
package com.github.ysbbbbbb.kaleidoscopedoll.client.custom;

import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** Doll models by identifier and doll textures by name. */
public final class CustomDollLoader {
    public static final Map<String, BedrockModel> MODELS = new ConcurrentHashMap<>();
    public static final Map<String, ResourceLocation> TEXTURES = new ConcurrentHashMap<>();

    private CustomDollLoader() {}

    /** Reads a PNG and registers it as the texture {@code name}; throws on anything but an image. */
    public static void readTexture(String name, InputStream in) throws IOException {
        if (ImageIO.read(in) == null) throw new IOException("Not an image: " + name);
        TEXTURES.put(name, ResourceLocation.fromNamespaceAndPath("kaleidoscope_doll", "custom/" + name));
    }

    /**
     * A resource reload: drops every doll, then loads the dolls that packs and mods ship,
     * {@code custom_dolls/models/*.json} with {@code custom_dolls/textures/<identifier>.png}.
     */
    public static void reload(ResourceManager resources) throws IOException {
        MODELS.clear();
        TEXTURES.clear();
        for (Map.Entry<ResourceLocation, Resource> file
                : resources.listResources("assets", "custom_dolls/models", ".json").entrySet()) {
            BedrockModel model;
            try (InputStream in = file.getValue().open()) {
                model = new BedrockModel(in);
            }
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(file.getKey().getNamespace(),
                    "custom_dolls/textures/" + model.getIdentifier() + ".png");
            Resource png = resources.getResource(texture).orElse(null);
            if (png == null) continue;
            try (InputStream in = png.open()) {
                readTexture(model.getIdentifier(), in);
            }
            MODELS.put(model.getIdentifier(), model);
        }
    }
}
