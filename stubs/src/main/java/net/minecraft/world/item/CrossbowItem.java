// Stand-in for Minecraft's net.minecraft.world.item.CrossbowItem, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** A crossbow; its loaded state is the "Charged" flag in its tag. */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    /** isCharged */
    public static boolean m_40932_(ItemStack crossbow) {
        return crossbow.m_41783_() != null && crossbow.m_41783_().m_128471_("Charged");
    }

    /** setCharged */
    public static void m_40884_(ItemStack crossbow, boolean charged) {
        crossbow.m_41784_().m_128379_("Charged", charged);
    }

    /** Held for the charge duration and released, it loads an arrow from the inventory (creative: none needed). */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || m_40932_(stack)
                || m_8105_(stack) - timeLeft < getChargeDuration(stack)) return;
        ItemStack ammo = BowItem.arrowOf(player);
        if (!player.m_150110_().f_35937_) {
            if (ammo.m_41619_()) return;
            ammo.m_41774_(1);
        }
        m_40884_(stack, true);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return getChargeDuration(stack) + 3;
    }

    /** Ticks to load: 25, five fewer per Quick Charge level. */
    public static int getChargeDuration(ItemStack crossbow) {
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, crossbow);
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }
}
