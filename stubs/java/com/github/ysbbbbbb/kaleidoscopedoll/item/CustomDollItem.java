// Stand-in for Kaleidoscope Doll's CustomDollItem: a doll item whose stack carries a model id.
package com.github.ysbbbbbb.kaleidoscopedoll.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A doll item; each stack carries the id of the model it shows. */
public class CustomDollItem extends Item {
    private static final String MODEL_ID = "kaleidoscope_doll:model_id";

    public CustomDollItem(Properties properties) {
        super(properties);
    }

    public static void setModelId(ItemStack stack, String modelId) {
        stack.set(MODEL_ID, modelId);
    }

    /** The stack's model id, or null when it has none. */
    public static String getModelId(ItemStack stack) {
        return stack.get(MODEL_ID);
    }
}
