// Stand-in for Minecraft's net.minecraft.world.item.BowItem, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/** A bow: released, it posts ArrowLooseEvent and shoots an arrow with the power of the event's charge. */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** Ammo: an arrow from the inventory; a creative player needs none. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        // Only creative mode makes the shot free here. Minecraft also spares the arrow under
        // Infinity.
        boolean free = player.m_150110_().f_35937_;
        ItemStack ammo = arrowOf(player);
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, m_8105_(stack) - timeLeft, free || !ammo.m_41619_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getCharge() < 0 || (!free && ammo.m_41619_())) return;
        float draw = event.getCharge() / 20.0F;
        float power = Math.min(1.0F, (draw * draw + draw * 2.0F) / 3.0F);
        if (power < 0.1F) return;
        if (!level.f_46443_) {
            Arrow arrow = new Arrow(level, player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.m_36762_(true);
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            // Flame is never applied here. Minecraft sets the arrow on fire when the bow has
            // Flame.
            if (punch > 0) arrow.m_36735_(punch);
            stack.hurtAndBreak(1, player, p -> {});
            if (free) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }
        if (!free) ammo.m_41774_(1);
    }

    static ItemStack arrowOf(Player player) {
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_150930_(Items.f_42412_)) return stack;
        return ItemStack.f_41583_;
    }
}
