// Stand-in for Minecraft's net.minecraft.world.entity.ExperienceOrb, holding only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() {
        return value;
    }

    /** Picked up: PickupXp first (cancel keeps the orb), then Mending repairs and the rest goes to the player. */
    public void playerTouch(Player player) {
        if (m_9236_().f_46443_ || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this))) return;
        int left = repairPlayerItems(player, value);
        if (left > 0) player.m_6756_(left);
        m_146870_();
    }

    /** Repairs a random damaged Mending item worn or held, at its XP repair ratio; returns the points left. */
    private int repairPlayerItems(Player player, int points) {
        List<ItemStack> candidates = new ArrayList<>();
        player.m_6168_().forEach(candidates::add);
        candidates.add(player.m_21205_());
        candidates.add(player.m_21206_());
        candidates.removeIf(s -> s.m_41619_() || !s.m_41768_() || EnchantmentHelper.m_44843_(Enchantments.f_44962_, s) <= 0);
        if (candidates.isEmpty()) return points;
        ItemStack stack = candidates.get(m_9236_().f_46441_.m_188503_(candidates.size()));
        int repaired = Math.min((int) (points * stack.getXpRepairRatio()), stack.m_41773_());
        stack.m_41721_(stack.m_41773_() - repaired);
        int left = points - repaired / 2;
        return left > 0 ? repairPlayerItems(player, left) : 0;
    }
}
