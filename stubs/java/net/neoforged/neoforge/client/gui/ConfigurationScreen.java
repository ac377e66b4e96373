// Stand-in for NeoForge's ConfigurationScreen: the generated screen listing a mod's config values.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The generated screen of a mod's configs; nothing is drawn here. */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", container.getModId()));
        this.container = container;
        this.parent = parent;
    }

    public Screen getParent() {
        return parent;
    }

    /** One line a value: {@code <file> <type> <path> = <value>}. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                lines.add(config.getFileName() + " " + config.getType() + " " + String.join(".", value.getPath())
                        + " = " + value.get());
            }
        }
        return lines;
    }
}
