/*
 * Checks what the mod registers once loaded: the two conversion items and which one is giant, the
 * first four entries and the name of the creative tab, and the recipe serializer. It also checks
 * that the size setting is read from the config file Game writes, and that the client entry
 * exposes a config screen listing that setting.
 */
package com.bradero.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.config.SizeConfig;
import com.bradero.examplemod.item.DefaultModelItem;
import com.bradero.examplemod.recipe.DollConversionRecipeSerializer;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * parse splits at the colon, so "bradero:cobblemon_tab" gives namespace bradero and path
     * cobblemon_tab.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.parse(path);
    }

    @Test
    void registersItemsTabRecipeSerializerAndConfig() {
        Game.fresh();
        DefaultModelItem small = (DefaultModelItem) BuiltInRegistries.ITEM.get(id("bradero:default_model_item"));
        DefaultModelItem giant = (DefaultModelItem) BuiltInRegistries.ITEM.get(id("bradero:default_model_giant_item"));
        // The plain item reports isGiant false and the giant item reports true.
        assertTrue(!small.isGiant() && giant.isGiant());

        List<ItemStack> tab = Game.GAME.tabContents(id("bradero:cobblemon_tab"));
        // The tab opens with the two conversion items, followed by the plain and giant base dolls.
        assertEquals(List.of(small, giant), tab.subList(0, 2).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of("geometry.bradero_base", "geometry.bradero_base_giant"),
                tab.subList(2, 4).stream().map(CustomDollItem::getModelId).toList());
        assertEquals("Cobblemon Dolls",
                BuiltInRegistries.CREATIVE_MODE_TAB.get(id("bradero:cobblemon_tab")).getDisplayName().getString());
        // The two base doll models are already loaded at startup, with no scan needed.
        assertTrue(CustomDollLoader.MODELS.keySet().containsAll(tab.subList(2, 4).stream()
                .map(CustomDollItem::getModelId).toList()));

        assertInstanceOf(DollConversionRecipeSerializer.class,
                BuiltInRegistries.RECIPE_SERIALIZER.get(id("bradero:doll_conversion")));
        // 3.0 comes from the giantMultiplier line Game writes before start, which shows the config
        // file is read at load.
        assertEquals(3.0, SizeConfig.GIANT_MULTIPLIER.get());
    }

    @Test
    void clientEntryRegistersTheConfigScreen() {
        ConfigurationScreen screen = assertInstanceOf(ConfigurationScreen.class,
                Game.GAME.openConfigScreen(bradero.MODID));
        // The message supplier prints every screen line if the expected entry is missing.
        assertTrue(screen.lines().contains("bradero-sizes.toml COMMON giantMultiplier = 3.0"), screen.lines()::toString);
    }
}
