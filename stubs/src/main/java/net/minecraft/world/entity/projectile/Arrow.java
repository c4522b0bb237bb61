// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Arrow, holding only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A plain arrow (no potion). */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    @Override
    protected ItemStack getPickupItem() {
        // Always a plain arrow; the game returns a tipped one when effects are set.
        return new ItemStack(Items.f_42412_);
    }
}
