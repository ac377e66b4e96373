// Stand-in for Minecraft's ServerLevel: the server's side of a world.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/** The server's side of a world. */
public class ServerLevel extends Level {
    public ServerLevel(Level world) {
        super(false, world);
    }

    /** Sends {@code count} particles to the players around; returns how many were sent. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        LOGGER.info("Particles {} x{} at ({}, {}, {})", type.name(), count, x, y, z);
        return count;
    }
}
