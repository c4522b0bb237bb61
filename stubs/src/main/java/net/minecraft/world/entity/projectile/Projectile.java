// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile, holding only what the mod uses.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.owner = owner;
    }

    @Nullable
    public Entity m_19749_() {
        return owner;
    }

    /** Launches along (x, y, z) at {@code velocity}, spread by {@code inaccuracy}, facing the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        RandomSource random = m_9236_().f_46441_;
        // Each axis gets a uniform offset between -spread and +spread. Minecraft draws it from a
        // triangular distribution centred on zero, so small deviations are more likely there.
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82549_(new Vec3((random.m_188500_() * 2.0D - 1.0D) * spread,
                        (random.m_188500_() * 2.0D - 1.0D) * spread,
                        (random.m_188500_() * 2.0D - 1.0D) * spread))
                .m_82490_(velocity);
        m_20256_(motion);
        faceMotion(motion);
    }

    /** Launches in the direction given by the pitch and yaw, adding the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * rad) * Mth.m_14089_(xRot * rad);
        float y = -Mth.m_14031_((xRot + zOffset) * rad);
        float z = Mth.m_14089_(yRot * rad) * Mth.m_14089_(xRot * rad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 push = shooter.m_20184_();
        m_20256_(m_20184_().m_82549_(new Vec3(push.f_82479_, shooter.m_20096_() ? 0.0D : push.f_82480_, push.f_82481_)));
    }

    protected void faceMotion(Vec3 motion) {
        double horizontal = motion.m_165924_();
        m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180F / Math.PI)));
    }

    /** Hands the hit to onHitEntity or onHitBlock. */
    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (hit instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult hit) {
    }

    protected void onHitBlock(BlockHitResult hit) {
    }
}
