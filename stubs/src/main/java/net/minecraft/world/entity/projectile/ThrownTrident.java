// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrownTrident, holding only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownTrident extends AbstractArrow {
    private static final EntityDataAccessor<Byte> ID_LOYALTY = SynchedEntityData.m_135353_(ThrownTrident.class, EntityDataSerializers.f_135027_);
    private ItemStack tridentItem = new ItemStack(Items.f_42713_);
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.f_20487_, shooter, level);
        this.tridentItem = stack.m_41777_();
        m_20088_().m_135381_(ID_LOYALTY, (byte) EnchantmentHelper.m_44843_(Enchantments.f_44955_, stack));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        m_20088_().m_135372_(ID_LOYALTY, (byte) 0);
    }

    @Override
    protected ItemStack getPickupItem() {
        return tridentItem.m_41777_();
    }

    /** Loyalty: once it has struck or lain in the ground, it flies back to its owner, who catches it on arrival (the item, unless creative-only pickup for a creative player). */
    @Override
    public void tick() {
        if (inGroundTime > 4) dealtDamage = true;
        Entity owner = m_19749_();
        int loyalty = m_20088_().m_135370_(ID_LOYALTY);
        if (loyalty > 0 && (dealtDamage || m_36797_()) && owner != null) {
            // Only liveness is checked here. Minecraft also treats a spectator owner as unfit to
            // return to.
            if (!owner.m_6084_()) {
                if (!m_9236_().f_46443_ && f_36705_ == Pickup.ALLOWED) m_19983_(getPickupItem());
                m_146870_();
                return;
            }
            m_36790_(true);
            Vec3 toOwner = owner.m_146892_().m_82546_(m_20182_());
            m_6034_(m_20185_(), m_20186_() + toOwner.f_82480_ * 0.015D * loyalty, m_20189_());
            m_20256_(m_20184_().m_82490_(0.95D).m_82549_(toOwner.m_82541_().m_82490_(0.05D * loyalty)));
            if (!m_9236_().f_46443_ && owner instanceof Player player && m_20191_().m_82381_(player.m_20191_())
                    && (f_36705_ == Pickup.CREATIVE_ONLY && player.m_150110_().f_35937_ || player.m_150109_().m_36054_(getPickupItem()))) {
                m_146870_();
                return;
            }
        }
        super.tick();
    }

    @Override
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        return dealtDamage ? null : super.findHitEntity(from, to);
    }

    /** 8 damage plus the trident's enchantment bonus, then it bounces off. */
    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        float damage = 8.0F;
        if (target instanceof LivingEntity living) damage += EnchantmentHelper.m_44833_(tridentItem, living.m_6336_());
        Entity owner = m_19749_();
        dealtDamage = true;
        // Channeling never summons lightning here. In Minecraft, a trident with Channeling does so
        // on a hit during a thunderstorm.
        target.m_6469_(m_269291_().m_269525_(this, owner == null ? this : owner), damage);
        m_20256_(m_20184_().m_82542_(-0.01D, -0.1D, -0.01D));
    }
}
