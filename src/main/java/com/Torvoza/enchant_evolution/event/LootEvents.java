package com.Torvoza.enchant_evolution.event;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enchant Essences, three ways:
 * <ul>
 *   <li><b>Mobs</b> — whitelisted mobs killed by a player have a small chance to drop one; configured boss
 *       mobs always drop several, added directly to the death drops.</li>
 *   <li><b>Structure chests</b> — eight vanilla structure chests get an extra 1–3 essence pool.</li>
 *   <li><b>The Wanderer</b> — handled in {@link VillageEvents}.</li>
 * </ul>
 */
public final class LootEvents {

    /** 1% chance per whitelisted non-boss mob. */
    private static final float MOB_DROP_CHANCE = 0.01f;
    private static final int BOSS_MOB_MIN = 3;
    private static final int BOSS_MOB_MAX = 6;
    /** Chance for an essence in the structure-chest pool. */
    private static final float CHEST_CHANCE = 0.10f;
    private static final int CHEST_MIN = 1;
    private static final int CHEST_MAX = 3;

    /** Vanilla structure chest loot tables that receive the essence pool. */
    private static final List<ResourceLocation> STRUCTURE_CHESTS = List.of(
            chest("stronghold_corridor"),
            chest("stronghold_crossing"),
            chest("stronghold_library"),
            chest("bastion_treasure"),
            chest("bastion_other"),
            chest("bastion_bridge"),
            chest("bastion_hoglin_stable"),
            chest("end_city_treasure"));

    private static final String POOL_NAME = "enchant_evolution:essence";
    private static final Logger LOGGER = LoggerFactory.getLogger("enchant_evolution/loot");

    private LootEvents() {}

    private static ResourceLocation chest(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "chests/" + path);
    }

    /** Essences from mobs: rare whitelisted drops, or a guaranteed handful for configured bosses. */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player)) return;
        LivingEntity mob = event.getEntity();
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;
        ResourceLocation mobId = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_());
        if (mobId == null) return;

        int count;
        if (EvoConfig.essenceBossMobs().contains(mobId)) {
            count = BOSS_MOB_MIN + serverLevel.f_46441_.m_188503_(BOSS_MOB_MAX - BOSS_MOB_MIN + 1);
        } else if (EvoConfig.essenceMobWhitelist().contains(mobId)) {
            if (serverLevel.f_46441_.m_188501_() >= MOB_DROP_CHANCE) return;
            count = 1;
        } else {
            return;
        }
        event.getDrops().add(new ItemEntity(serverLevel, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                new ItemStack(ModItems.ENCHANT_ESSENCE.get(), count)));
    }

    /** Structure chests: each listed chest gets a roll to hold Essences. */
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();
        if (!STRUCTURE_CHESTS.contains(id)) return;
        LootTable table = event.getTable();
        if (table == null || table.isFrozen()) return;
        if (table.getPool(POOL_NAME) != null) return; // already injected

        table.addPool(LootPool.m_79043_()
                .name(POOL_NAME)
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(CHEST_CHANCE))
                .m_79076_(LootItem.m_79579_(ModItems.ENCHANT_ESSENCE.get())
                        .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(CHEST_MIN, CHEST_MAX))))
                .m_79082_());
        LOGGER.info("Injected {}-{} Enchant Essence into {}", CHEST_MIN, CHEST_MAX, id);
    }
}
