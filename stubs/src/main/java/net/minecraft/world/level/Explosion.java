// Stand-in for Minecraft's net.minecraft.world.level.Explosion, holding only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A blast: hurts living entities within twice its radius by distance; may clear the blocks it overpowers. */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final Vec3 centre;
    private final float radius;
    private final boolean breaksBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.level = level;
        this.source = source;
        this.centre = new Vec3(x, y, z);
        this.radius = radius;
        this.breaksBlocks = breaksBlocks;
    }

    public void explode() {
        if (breaksBlocks && !level.f_46443_) collectBlocks();
        double reach = radius * 2.0;
        AABB box = new AABB(centre.f_82479_ - reach, centre.f_82480_ - reach, centre.f_82481_ - reach,
                centre.f_82479_ + reach, centre.f_82480_ + reach, centre.f_82481_ + reach);
        // The source itself is spared, as in the game.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, box, e -> e != source)) {
            double dist = Math.sqrt(victim.m_20238_(centre)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist; // no block shielding modelled
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            victim.m_6469_(level.m_269111_().m_269036_(source, source), damage);
        }
        for (BlockPos pos : toBlow) level.m_46953_(pos, level.f_46441_.m_188501_() < 1.0F / radius, source);
    }

    /** Blocks whose blast resistance the remaining power (falling 0.75 per block of distance) overcomes. */
    private void collectBlocks() {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274446_(centre);
        for (BlockPos pos : BlockPos.m_121976_(c.m_123341_() - r, c.m_123342_() - r, c.m_123343_() - r,
                c.m_123341_() + r, c.m_123342_() + r, c.m_123343_() + r)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            double dist = Vec3.m_82512_(pos).m_82554_(centre);
            if (dist > radius) continue;
            double power = radius * (0.7F + 0.6F * level.f_46441_.m_188501_()) - dist * 0.75;
            if (power > (state.m_60734_().getExplosionResistance() + 0.3F) * 0.3F) toBlow.add(pos);
        }
    }
}
