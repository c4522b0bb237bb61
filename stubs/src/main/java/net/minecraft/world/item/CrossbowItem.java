// Stand-in for Minecraft's net.minecraft.world.item.CrossbowItem, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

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

    /** Ticks to load: 25, five fewer per Quick Charge level. */
    public static int getChargeDuration(ItemStack crossbow) {
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, crossbow);
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }
}
