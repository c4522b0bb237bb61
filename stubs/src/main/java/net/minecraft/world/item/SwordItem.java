// Stand-in for Minecraft's net.minecraft.world.item.SwordItem, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/** A sword: its tier's damage bonus plus its own, and its attack speed; it sweeps. */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        setWeaponModifiers(attackDamage + tier.m_6631_(), attackSpeed);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(action);
    }
}
