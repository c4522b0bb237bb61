// Stand-in for Minecraft's net.minecraft.world.item.TridentItem, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** A trident: +8 attack damage in the main hand; released, it is thrown or, with Riptide, launches the player. */
public class TridentItem extends Item {
    private static final float DEG = (float) Math.PI / 180F;

    public TridentItem(Properties properties) {
        super(properties);
        setWeaponModifiers(8.0, -2.9);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || m_8105_(stack) - timeLeft < 10) return;
        int riptide = EnchantmentHelper.m_44843_(Enchantments.f_44957_, stack);
        if (riptide > 0 && !player.m_20070_()) return;
        if (!level.f_46443_) {
            // The break callback does nothing here; the game broadcasts the break event for the
            // used hand.
            stack.hurtAndBreak(1, player, p -> {});
            if (riptide == 0) {
                ThrownTrident trident = new ThrownTrident(level, player, stack);
                trident.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 1.0F);
                level.m_7967_(trident);
                // The game instead removes the stack from the inventory and plays a throw sound.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            }
        }
        if (riptide > 0) {
            float yRot = player.m_146908_() * DEG, xRot = player.m_146909_() * DEG;
            float x = -Mth.m_14031_(yRot) * Mth.m_14089_(xRot);
            float y = -Mth.m_14031_(xRot);
            float z = Mth.m_14089_(yRot) * Mth.m_14089_(xRot);
            float scale = 3.0F * ((1.0F + riptide) / 4.0F) / (float) Math.sqrt(x * x + y * y + z * z);
            player.m_5997_(x * scale, y * scale, z * scale);
            player.startAutoSpinAttack(20);
        }
    }
}
