/*
 * Registers the doll conversion recipe serializer in the "bradero" namespace through a deferred
 * register.
 */
package com.bradero.examplemod.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(net.minecraft.core.registries.Registries.RECIPE_SERIALIZER, "bradero");

    /**
     * Recipe files select this serializer with type "bradero:doll_conversion".
     */
    public static final DeferredHolder<RecipeSerializer<?>, DollConversionRecipeSerializer> DOLL_CONVERSION =
            RECIPE_SERIALIZERS.register("doll_conversion", DollConversionRecipeSerializer::new);

    /**
     * Must be called with the mod event bus during setup so the serializer is registered before
     * DOLL_CONVERSION.get() is called in getSerializer().
     */
    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }
}
