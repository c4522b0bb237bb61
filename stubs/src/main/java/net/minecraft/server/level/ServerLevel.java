// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, holding only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(long seed) { super(seed, false); }

    /** Particles do nothing; returns how many players would have been sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                     double dx, double dy, double dz, double speed) {
        int players = 0;
        for (var e : getAllEntities()) if (e instanceof ServerPlayer) players++;
        return players;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }
}
