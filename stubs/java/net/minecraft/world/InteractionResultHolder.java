// Stand-in for Minecraft's InteractionResultHolder: the outcome of using an item, with its stack.
package net.minecraft.world;

/** The outcome of using an item, with its stack. */
public record InteractionResultHolder<T>(String result, T object) {
    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>("consume", object);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>("pass", object);
    }
}
