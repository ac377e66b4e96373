// Stand-in for Minecraft's CreativeModeTabs: ids of the vanilla tabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** Ids of the vanilla tabs. */
public final class CreativeModeTabs {
    public static final ResourceLocation COMBAT = ResourceLocation.fromNamespaceAndPath("minecraft", "combat");

    private CreativeModeTabs() {}
}
