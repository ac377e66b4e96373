// Stand-in for Minecraft's ParticleTypes: the vanilla particles.
package net.minecraft.core.particles;

/** The vanilla particles. */
public final class ParticleTypes {
    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions("minecraft:totem_of_undying");

    private ParticleTypes() {}
}
