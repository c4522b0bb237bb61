// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, holding only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Reads and writes an item's enchantment list: {id:"ns:path", lvl:short} entries under "Enchantments". */
public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** Enchanted books keep theirs under "StoredEnchantments". */
    private static String listKey(ItemStack stack) {
        return stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
    }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }

    /** getEnchantments, in the stored order */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_(listKey(stack), 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (enchantment != null) out.put(enchantment, Math.max(0, Math.min(255, entry.m_128451_("lvl"))));
        }
        return out;
    }

    /** setEnchantments: replaces the list; levels of 0 or less are left out */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            // The game writes entries of any level; leaving out levels of 0 or less is this stub's
            // own rule.
            if (enchantment == null || level <= 0) return;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(enchantment)));
            entry.m_128376_("lvl", (short) (int) level);
            list.add(entry);
        });
        // For an enchanted book the game removes Enchantments, not StoredEnchantments, and adds
        // book entries to the stored list one by one instead of replacing it.
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_(listKey(stack));
        } else {
            stack.m_41784_().m_128365_(listKey(stack), list);
        }
    }

    /** getDamageBonus: the item's enchantments' bonus against a mob type */
    public static float m_44833_(ItemStack stack, @Nullable MobType mobType) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> e : m_44831_(stack).entrySet()) {
            bonus += e.getKey().m_7335_(e.getValue(), mobType);
        }
        return bonus;
    }

    /** Sweeping Edge's share of the attack dealt to swept targets: 1 - 1 / (level + 1). */
    public static float getSweepingDamageRatio(LivingEntity entity) {
        int level = m_44843_(Enchantments.f_44983_, entity.m_21205_());
        return level > 0 ? 1.0F - 1.0F / (level + 1) : 0.0F;
    }
}
