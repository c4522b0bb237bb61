/*
 * Receives Forge events and routes each to the matching EvolutionHandlers hook after light
 * filtering, so the gameplay logic lives outside this class. The tooltip handler is the only one
 * that builds output itself: it reads stored selections from the stack and lists evolved branches,
 * Silk Touch charges and paths still open to evolution. Session handlers tie per-player state to
 * the player's lifecycle, re-scanning equipment on login, respawn and dimension change, and
 * dropping state on logout and server stop.
 */
package com.Torvoza.enchant_evolution.event;

import com.Torvoza.enchant_evolution.evolution.EvolutionBranch;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.evolution.EvolutionPath;
import com.Torvoza.enchant_evolution.evolution.EvolutionService;
import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;
import com.Torvoza.enchant_evolution.integration.FeatherFallingEvolution;
import com.Torvoza.enchant_evolution.integration.SilkTouchEvolution;
import com.Torvoza.enchant_evolution.integration.SweepingEvolution;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The mod's Forge event hub. Apart from the tooltip, handlers are thin adapters that filter the event and
 * delegate to {@link EvolutionHandlers} (gameplay) and {@link EvolutionService} (session state).
 */
public final class EvolutionEvents {

    /**
     * Divides a tick count into whole days; the tooltip passes that day index to the Silk Touch
     * charge lookup.
     */
    private static final long TICKS_PER_DAY = 24_000L;

    private EvolutionEvents() {}

    // ----- selection UI -----

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        // A stack with no evolvable path returns before any stored selections are read.
        List<EvolutionPath> paths = EvolutionService.evolvablePaths(stack);
        if (paths.isEmpty()) return;

        // Selections are keyed by path id; a path without an entry is skipped in the first loop
        // and shown as evolvable in the second.
        Map<ResourceLocation, EvolutionData.Selection> selections = EvolutionData.readAll(stack);
        Set<ResourceLocation> displayed = new HashSet<>();
        List<Component> tooltip = event.getToolTip();
        // With no entity attached the day is -1; otherwise a count of 50,000 ticks gives day 2,
        // since the integer division drops the remainder.
        long day = event.getEntity() == null ? -1 : event.getEntity().m_9236_().m_46468_() / TICKS_PER_DAY;

        for (EvolutionPath path : paths) {
            EvolutionData.Selection sel = selections.get(path.id());
            if (sel == null) continue;
            EvolutionBranch branch = path.branch(sel.branchId());
            // A stored branch id that the path no longer resolves is skipped without marking the
            // path displayed, so the second loop lists it as evolvable instead.
            if (branch == null) continue;
            displayed.add(path.id());
            tooltip.add(Component.m_237110_("enchant_evolution.tooltip.evolved",
                    path.displayName(), branch.displayName(), Component.m_237113_(EvolutionService.roman(sel.level())))
                    .m_130940_(ChatFormatting.AQUA));
            // The charge count shows only for the Silk Touch path with its block duplication
            // branch selected; the selection level is passed to the lookup along with the day.
            if (SilkTouchEvolution.PATH_ID.equals(path.id()) && SilkTouchEvolution.BLOCK_DUPLICATION.equals(sel.branchId())) {
                int charges = SilkTouchEvolution.chargesOf(stack, day, sel.level());
                tooltip.add(Component.m_237110_("enchant_evolution.tooltip.charges",
                        Component.m_237113_(Integer.toString(charges))).m_130940_(ChatFormatting.GOLD));
            }
        }
        // evolvable paths that have no evolved branch shown yet
        for (EvolutionPath path : paths) {
            if (!displayed.contains(path.id())) {
                tooltip.add(Component.m_237110_("enchant_evolution.tooltip.can_evolve", path.displayName())
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
    }

    // ----- combat -----

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        LivingEntity victim = event.getEntity();
        Entity direct = source.m_7640_();
        // Damage of one listed type, or carrying one listed tag, is not physical, so neither the
        // melee nor the ranged hook runs for it.
        boolean physical = !source.m_276093_(DamageTypes.f_268440_)
                && !source.m_269533_(DamageTypeTags.f_268415_);
        // melee effects only when the attacker struck directly and is not the victim itself
        if (physical && direct instanceof LivingEntity attacker
                && source.m_7639_() == attacker && direct != victim) {
            EvolutionHandlers.meleeHurt(event, attacker, attacker.m_21205_());
        }
        // Ranged hooks need the arrow itself as the direct entity and a living entity as the
        // source owner, so arrows without a living owner are ignored here.
        if (physical && direct instanceof AbstractArrow arrow && source.m_7639_() instanceof LivingEntity shooter) {
            EvolutionHandlers.rangedHurt(event, arrow, shooter);
        }
        // Runs for every hurt event, physical or not, and after the attacker-side hooks have seen
        // the same event.
        EvolutionHandlers.damageTaken(event, victim);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Deaths the victim caused itself, or with no living source, are not reported as kills.
        if (event.getSource().m_7639_() instanceof LivingEntity killer && killer != event.getEntity()) {
            EvolutionHandlers.kill(event.getEntity(), killer);
        }
    }

    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        Player player = event.getAttackingPlayer();
        // Drops with no attacking player are left to the event unchanged.
        if (player != null) EvolutionHandlers.experienceDrop(event, event.getEntity(), player);
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        EvolutionHandlers.arrowLoose(event, event.getBow());
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Entities loaded back from saved chunks are skipped, so an arrow passes through
        // projectileSpawn once when it first appears rather than on every reload.
        if (event.loadedFromDisk() || event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof AbstractArrow arrow) EvolutionHandlers.projectileSpawn(arrow);
    }

    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        EvolutionHandlers.wearerKnockback(event, event.getEntity());
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        EvolutionHandlers.attackTarget(event, event.getEntity());
    }

    // ----- leveling / locomotion / harvesting / maintenance -----

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        EvolutionHandlers.xpPickup(event, event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        EvolutionHandlers.wearerFall(event, event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        EvolutionHandlers.wearerJump(event, event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases; acting only at END runs the wearer hook once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        EvolutionHandlers.wearerTick(event.player);
    }

    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        EvolutionHandlers.harvestCheck(event, event.getEntity().m_21205_());
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        EvolutionHandlers.breakSpeed(event, event.getEntity());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // The player can be null, so both the hook and the spill step check it first.
        if (player != null) EvolutionHandlers.blockBroken(event, player);
        // the block is still there: a container has not spilled yet; drops follow only
        // a break out of creative with the tool the block needs
        if (player != null && event.getLevel() instanceof ServerLevel level
                && !player.m_150110_().f_35937_ && player.m_36298_(level.m_8055_(event.getPos())))
            SilkTouchEvolution.beforeContainerSpill(player, level, event.getPos(), level.m_7702_(event.getPos()));
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Each equipment change re-runs the same scan used on login, respawn and dimension change.
        EvolutionHandlers.equipmentChanged(event.getEntity());
    }

    // ----- session lifecycle -----

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        EvolutionHandlers.equipmentChanged(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Hover and spin state are cleared before re-scanning equipment, so a respawned player
        // does not carry them over.
        clearHover(event.getEntity());
        EvolutionHandlers.equipmentChanged(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearHover(event.getEntity());
        EvolutionHandlers.equipmentChanged(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        clearHover(player);
        // Only a ServerPlayer has a session to clear; hover and spin state are cleared for any
        // player.
        if (player instanceof ServerPlayer serverPlayer) {
            EvolutionService.clearSession(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        EvolutionService.clearAll();
    }

    /**
     * Shared by respawn, dimension change and logout; it resets both the Feather Falling hover and
     * the Sweeping spin state for the player.
     */
    private static void clearHover(Player player) {
        FeatherFallingEvolution.clearHover(player);
        SweepingEvolution.clearSpin(player);
    }
}
