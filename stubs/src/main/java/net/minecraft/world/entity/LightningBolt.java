// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt, holding only what the mod uses.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A lightning bolt: for its first 2 ticks it strikes the entities around it, then it is gone. */
public class LightningBolt extends Entity {
    private int life = 2;
    @Nullable private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void m_20879_(@Nullable ServerPlayer cause) { this.cause = cause; }
    @Nullable public ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        super.tick();
        if (--life < 0) {
            m_146870_();
            return;
        }
        if (!(level instanceof ServerLevel)) return;
        AABB area = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3);
        for (Entity hit : level.m_6443_(Entity.class, area, e -> e != this && e.m_6084_())) thunderHit(hit);
    }

    /** Entity.thunderHit: 8 seconds of fire (kept burning) and 5 lightning damage. */
    private void thunderHit(Entity hit) {
        hit.m_20254_(8);
        hit.hurt(hit.m_269291_().m_269548_(), 5.0F);
    }
}
