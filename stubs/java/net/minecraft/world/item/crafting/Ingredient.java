// Stand-in for Minecraft's Ingredient: accepts one item, or the items of an item tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

/** Accepts one item ({@code {"item": id}}) or the items of a tag ({@code {"tag": id}}). */
public final class Ingredient {
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::fromJson, Ingredient::toJson);
    /**
     * Minecraft sends the matching stacks, while this stub sends the tag flag and the id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeBoolean(ingredient.tag);
                buf.writeUtf(ingredient.id.toString());
            }, buf -> new Ingredient(buf.readBoolean(), ResourceLocation.parse(buf.readUtf())));

    private final boolean tag;
    private final ResourceLocation id;

    private Ingredient(boolean tag, ResourceLocation id) {
        this.tag = tag;
        this.id = id;
    }

    private static Ingredient fromJson(JsonElement json) {
        // Minecraft's codec also accepts an array of entries, while this stub takes only one
        // object.
        JsonObject object = json.getAsJsonObject();
        boolean tag = object.has("tag");
        if (!tag && !object.has("item")) throw new IllegalArgumentException("Expected item or tag");
        return new Ingredient(tag, ResourceLocation.parse(object.get(tag ? "tag" : "item").getAsString()));
    }

    private static JsonElement toJson(Ingredient ingredient) {
        JsonObject object = new JsonObject();
        object.addProperty(ingredient.tag ? "tag" : "item", ingredient.id.toString());
        return object;
    }

    /** True for a stack of the item, or of an item the tag file {@code data/<ns>/tags/item/<path>.json} lists. */
    public boolean test(ItemStack stack) {
        ResourceLocation item = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (item == null) return false;
        if (!tag) return item.equals(id);
        // Minecraft resolves the tag through the item registry, while this stub rereads the tag
        // file's values on each call.
        Resource file = Minecraft.getInstance().getResourceManager()
                .listResources("data", "tags/item", ".json")
                .get(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "tags/item/" + id.getPath() + ".json"));
        if (file == null) return false;
        try (Reader reader = new InputStreamReader(file.open(), StandardCharsets.UTF_8)) {
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                if (ResourceLocation.parse(value.getAsString()).equals(item)) return true;
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
