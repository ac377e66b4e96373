// Stand-in for Minecraft's Component: chat text, translated from the en_us lang files of every namespace.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.Resource;

/** A translatable text with a colour. */
public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** Text under {@code key}, with {@code %s} filled by {@code args}. */
    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /** The English text, or the key where no lang file has it. */
    public String getString() {
        String pattern = language().getOrDefault(key, key);
        return String.format(pattern, args);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** The {@code en_us.json} lang files of every namespace. */
    private static synchronized Map<String, String> language() {
        if (LANGUAGE.isEmpty()) {
            for (Resource file : Minecraft.getInstance().getResourceManager()
                    .listResources("assets", "lang", "en_us.json").values()) {
                try (Reader reader = new InputStreamReader(file.open(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return LANGUAGE;
    }
}
