// Stand-in for Minecraft's ParticleOptions: a particle type to send.
package net.minecraft.core.particles;

/** A particle type to send. */
public record ParticleOptions(String name) {}
