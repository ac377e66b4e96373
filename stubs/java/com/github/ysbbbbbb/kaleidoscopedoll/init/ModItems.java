// Stand-in for Kaleidoscope Doll's ModItems: registers kaleidoscope_doll:custom_doll.
package com.github.ysbbbbbb.kaleidoscopedoll.init;

import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The doll mod's items. */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("kaleidoscope_doll");
    public static final DeferredItem<Item> CUSTOM_DOLL =
            ITEMS.register("custom_doll", () -> new CustomDollItem(new Item.Properties().stacksTo(1)));

    private ModItems() {}
}
