// Stand-in for Kaleidoscope Doll's BedrockModel: parses bedrock geometry JSON into bones; drawing is not rebuilt.
package com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.Model;

/** A doll model parsed from bedrock geometry: its identifier and its bones. */
public class BedrockModel extends Model {
    private final String identifier;
    private final Map<String, Bone> bones = new LinkedHashMap<>();

    /** Parses the first {@code minecraft:geometry} entry; throws on anything else. */
    public BedrockModel(InputStream in) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty()) throw new IllegalArgumentException("Not bedrock geometry");
        JsonObject geometry = geometries.get(0).getAsJsonObject();
        this.identifier = geometry.getAsJsonObject("description").get("identifier").getAsString();
        readBones(geometry.getAsJsonArray("bones"), null);
    }

    private void readBones(JsonArray array, String outer) {
        if (array == null) return;
        for (JsonElement e : array) {
            JsonObject bone = e.getAsJsonObject();
            String name = bone.get("name").getAsString();
            String parent = bone.has("parent") ? bone.get("parent").getAsString() : outer;
            float[] rotation = new float[3];
            JsonArray rot = bone.getAsJsonArray("rotation");
            for (int i = 0; rot != null && i < 3; i++) rotation[i] = rot.get(i).getAsFloat();
            JsonArray cubes = bone.getAsJsonArray("cubes");
            bones.put(name, new Bone(name, parent, rotation, cubes == null ? 0 : cubes.size()));
            readBones(bone.getAsJsonArray("bones"), name);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public Map<String, Bone> getBones() {
        return bones;
    }

    /** Doll rendering is not rebuilt here: nothing is drawn. */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {}

    /** One bone: its parent, rotation in degrees and number of cubes. */
    public record Bone(String name, String parent, float[] rotation, int cubes) {}
}
