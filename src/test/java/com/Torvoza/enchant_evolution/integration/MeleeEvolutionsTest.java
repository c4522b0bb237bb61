/*
 * Tests melee evolution branches through real attacks on mobs of 100 health. The sword helper
 * makes a stack with its enchantment at a high level plus an optional evolution, wielder puts it
 * in a fresh level, mob spawns targets there, and strike waits for a full charge, attacks and
 * returns the health lost. Most branches are measured against a plain sword's result from the same
 * helpers, so ratios such as 2.5 or 1.6 isolate the branch. Relentless and Spin Sweep also use the
 * shared client player to post left-click events, tick its movement and count rendered ring
 * vertices. The client's held item is always cleared again afterwards.
 */
package com.Torvoza.enchant_evolution.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModEffects;
import com.Torvoza.enchant_evolution.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** The melee evolution paths, driven by a player attacking mobs. */
class MeleeEvolutionsTest {
    /** A diamond sword with the enchantment at its maximum level and, unless branch is null, that evolution. */
    private static ItemStack sword(Enchantment enchantment, ResourceLocation path, String branch, int level) {
        // The level passed is whatever m_6586_ returns for the enchantment; Game.enchanted builds
        // the stack from it.
        ItemStack stack = Game.enchanted(Items.f_42388_, enchantment, enchantment.m_6586_());
        // A null branch leaves a stack with only the enchantment, which the tests use as their
        // baseline.
        if (branch != null) EvolutionData.put(stack, path, branch, level);
        return stack;
    }

    /** A connected player in a fresh level, holding the stack. */
    private static ServerPlayer wielder(ItemStack stack) {
        // Each wielder gets its own level, so mobs from one section never stand within the range
        // of another.
        ServerPlayer player = Game.player(Game.level());
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return player;
    }

    /** A mob of 100 health at (x, 0, z) in the player's level. */
    private static <T extends LivingEntity> T mob(Player player, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(player.m_9236_());
        // This is raised to 100 before health is set, so the 100 on the next line is not held to a
        // lower default limit.
        mob.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        mob.m_21153_(100.0F);
        mob.m_6034_(x, 0, z);
        player.m_9236_().m_7967_(mob);
        return mob;
    }

    /** A fully charged attack; returns the health the target lost. */
    private static float strike(Player player, LivingEntity target) {
        // Twenty ticks let the swing recharge before the attack. Calls that skip this helper and
        // call attack directly get a partly charged swing, which the sweeping test relies on.
        player.m_9236_().advance(20);
        float before = target.m_21223_();
        player.attack(target);
        // The result is 0 when the hit is ignored or cancelled, as with Second Dawn on cooldown.
        return before - target.m_21223_();
    }

    private static void assertEffect(LivingEntity entity, MobEffect effect, int amplifier, int duration) {
        MobEffectInstance instance = entity.getEffect(effect);
        // Amplifiers count from 0, so an expected 1 is level II of the effect.
        assertEquals(amplifier, instance.m_19564_(), "amplifier");
        assertEquals(duration, instance.m_19557_(), "duration");
    }

    @Test
    void sharpness() {
        Enchantment sharpness = Enchantments.f_44977_;
        ResourceLocation path = SharpnessEvolution.PATH_ID;
        ServerPlayer plain = wielder(sword(sharpness, path, null, 0));
        float base = strike(plain, mob(plain, EntityType.f_20501_, 0, 2));
        ServerPlayer razor = wielder(sword(sharpness, path, SharpnessEvolution.RAZOR_EDGE, 3));
        // Razor Edge III: 2.5 times the plain hit against the same kind of mob.
        assertEquals(base * 2.5F, strike(razor, mob(razor, EntityType.f_20501_, 0, 2)), 1e-3);

        ServerPlayer executioner = wielder(sword(sharpness, path, SharpnessEvolution.EXECUTION, 3));
        int executed = 0;
        // Forty trials with a fresh victim each time. The bounds of 5 to 23 executions surround
        // the expected 12 (30% of 40) widely enough for a random test.
        for (int i = 0; i < 40; i++) {
            LivingEntity victim = mob(executioner, EntityType.f_20501_, 0, 2);
            strike(executioner, victim);
            if (!victim.m_6084_()) executed++;
            victim.m_146870_();
        }
        assertTrue(executed > 4 && executed < 24, "about 30% of hits execute: " + executed);

        ServerPlayer bleeder = wielder(sword(sharpness, path, SharpnessEvolution.BLOODLETTING, 2));
        LivingEntity victim = mob(bleeder, EntityType.f_20501_, 0, 2);
        strike(bleeder, victim);
        // Bloodletting II: BLEEDING at amplifier 1 for 100 ticks.
        assertEffect(victim, ModEffects.BLEEDING.get(), 1, 100);
    }

    @Test
    void fireAspect() {
        Enchantment fireAspect = Enchantments.f_44981_;
        ResourceLocation path = FireAspectEvolution.PATH_ID;
        ServerPlayer plain = wielder(sword(fireAspect, path, null, 0));
        float base = strike(plain, mob(plain, EntityType.f_20501_, 0, 2));
        ServerPlayer flame = wielder(sword(fireAspect, path, FireAspectEvolution.FLAME, 3));
        // Flame III: 2 extra damage per level, which is 6 above the plain hit.
        assertEquals(base + 2.0F * 3, strike(flame, mob(flame, EntityType.f_20501_, 0, 2)), 1e-3,
                "Fire Aspect ignites before the hit, so the victim burns when Flame looks");

        ServerPlayer scorch = wielder(sword(fireAspect, path, FireAspectEvolution.SCORCH, 3));
        LivingEntity scorched = mob(scorch, EntityType.f_20501_, 0, 2);
        strike(scorch, scorched);
        // Scorch III expects (6 + 6 × 2) × 20 = 360 fire ticks.
        assertEquals((6 + 6 * 2) * 20, scorched.getRemainingFireTicks());

        ServerPlayer lord = wielder(sword(fireAspect, path, FireAspectEvolution.FLAME_LORD, 1));
        LivingEntity victim = mob(lord, EntityType.f_20501_, 0, 2);
        // The victim is at z 2, the near mob 2.5 blocks beyond it and the far mob 4 blocks beyond
        // it; only the near one burns, for 120 ticks.
        LivingEntity near = mob(lord, EntityType.f_20501_, 0, 4.5);
        LivingEntity far = mob(lord, EntityType.f_20501_, 0, 6);
        strike(lord, victim);
        assertEquals(6 * 20, near.getRemainingFireTicks());
        assertFalse(far.m_6060_(), "outside the level I radius of 3");
        assertFalse(lord.m_6060_(), "the attacker is spared");
    }

    @Test
    void smite() {
        Enchantment smite = Enchantments.f_44978_;
        ResourceLocation path = SmiteEvolution.PATH_ID;
        ServerPlayer plain = wielder(sword(smite, path, null, 0));
        float base = strike(plain, mob(plain, EntityType.f_20501_, 0, 2));
        // A spider baseline, used to show that Holy Verdict adds nothing against this mob.
        float spider = strike(plain, mob(plain, EntityType.f_20479_, 0, 2));
        ServerPlayer verdict = wielder(sword(smite, path, SmiteEvolution.HOLY_VERDICT, 2));
        // Holy Verdict II: 1.6 times the plain hit on the zombie.
        assertEquals(base * 1.6F, strike(verdict, mob(verdict, EntityType.f_20501_, 0, 2)), 1e-3);
        assertEquals(spider, strike(verdict, mob(verdict, EntityType.f_20479_, 0, 2)), 1e-3, "no bonus on the living");

        ServerPlayer light = wielder(sword(smite, path, SmiteEvolution.PURIFYING_LIGHT, 1));
        LivingEntity undead = mob(light, EntityType.f_20501_, 0, 2);
        // Health is set to 1 so the strike kills, and the light is placed at the victim's block.
        undead.m_21153_(1.0F);
        strike(light, undead);
        Level level = light.m_9236_();
        BlockPos pos = undead.m_20183_();
        assertSame(ModBlocks.TEMPORARY_LIGHT.get(), level.m_8055_(pos).m_60734_());
        assertEquals(12, (int) level.m_8055_(pos).m_61143_(LightBlock.f_153657_));
        // The block is still there at 99 ticks and gone at exactly 100.
        level.advance(99);
        assertFalse(level.m_8055_(pos).m_60795_(), "still lit before its 100 ticks");
        level.advance(1);
        assertTrue(level.m_8055_(pos).m_60795_(), "removed on its scheduled tick");

        ServerPlayer dawn = wielder(sword(smite, path, SmiteEvolution.SECOND_DAWN, 1));
        LivingEntity piglin = mob(dawn, EntityType.f_20531_, 0, 2);
        strike(dawn, piglin);
        assertTrue(piglin.m_213877_());
        assertEquals(1, dawn.m_9236_().getEntitiesOfClass(Piglin.class, new AABB(-1, -1, 1, 1, 3, 3), e -> true).size());
        LivingEntity next = mob(dawn, EntityType.f_20531_, 0, 2);
        // A second mob struck during the cooldown loses no health and is not removed.
        assertEquals(0.0F, strike(dawn, next), "on cooldown: undead take no damage");
        assertFalse(next.m_213877_(), "and are not reborn");
    }

    @Test
    void baneOfArthropods() {
        Enchantment bane = Enchantments.f_44979_;
        ResourceLocation path = BaneOfArthropodsEvolution.PATH_ID;
        ServerPlayer plain = wielder(sword(bane, path, null, 0));
        float base = strike(plain, mob(plain, EntityType.f_20479_, 0, 2));
        ServerPlayer anatomist = wielder(sword(bane, path, BaneOfArthropodsEvolution.ANATOMIST, 3));
        // Anatomist III: 1.9 times the plain hit on a spider.
        assertEquals(base * 1.9F, strike(anatomist, mob(anatomist, EntityType.f_20479_, 0, 2)), 1e-3);

        ServerPlayer hunter = wielder(sword(bane, path, BaneOfArthropodsEvolution.SPECIALIST_HUNTER, 2));
        LivingEntity spider = mob(hunter, EntityType.f_20479_, 0, 2);
        strike(hunter, spider);
        // Specialist Hunter II applies two effects, each at amplifier 1 for 200 ticks.
        assertEffect(spider, MobEffects.f_19597_, 1, 200);
        assertEffect(spider, MobEffects.f_19613_, 1, 200);

        ServerPlayer ascendant = wielder(sword(bane, path, BaneOfArthropodsEvolution.ASCENDANCE, 3));
        LivingEntity prey = mob(ascendant, EntityType.f_20479_, 0, 2);
        // At 1 health the prey dies, and the kill gives the wielder two effects at amplifier 2 for
        // 360 ticks.
        prey.m_21153_(1.0F);
        strike(ascendant, prey);
        assertEffect(ascendant, MobEffects.f_19596_, 2, 360);
        assertEffect(ascendant, MobEffects.f_19600_, 2, 360);
    }

    @Test
    void looting() {
        Enchantment looting = Enchantments.f_44982_;
        ResourceLocation path = LootingEvolution.PATH_ID;
        ServerPlayer plunderer = wielder(sword(looting, path, LootingEvolution.XP_PLUNDER, 2));
        LivingEntity zombie = mob(plunderer, EntityType.f_20501_, 0, 2);
        zombie.m_21153_(1.0F);
        strike(plunderer, zombie);
        int xp = 0;
        // Every orb in the level is summed; the expected total is 5 × 3 = 15.
        for (var e : plunderer.m_9236_().getAllEntities()) if (e instanceof ExperienceOrb orb) xp += orb.m_20801_();
        assertEquals(5 * 3, xp);

        ServerPlayer dancer = wielder(sword(looting, path, LootingEvolution.DEMON_DANCER, 3));
        LivingEntity victim = mob(dancer, EntityType.f_20501_, 0, 2);
        victim.m_21153_(1.0F);
        strike(dancer, victim);
        // Demon Dancer III drops a stack of 3 ENCHANT_ESSENCE inside the victim's bounding box.
        assertTrue(dancer.m_9236_().getEntitiesOfClass(ItemEntity.class, victim.m_20191_(), e -> true).stream()
                .map(ItemEntity::m_32055_).anyMatch(s -> s.m_150930_(ModItems.ENCHANT_ESSENCE.get()) && s.m_41613_() == 3));

        ServerPlayer leech = wielder(sword(looting, path, LootingEvolution.LIFE_EXTRACTION, 2));
        leech.m_21153_(10.0F);
        float dealt = strike(leech, mob(leech, EntityType.f_20501_, 0, 2));
        // Life Extraction II: 0.25 × 2 heals half the damage dealt, so 10 damage dealt gives 15
        // health.
        assertEquals(10.0F + dealt * 0.25F * 2, leech.m_21223_(), 1e-3);
    }

    @Test
    void knockback() {
        Enchantment knockback = Enchantments.f_44980_;
        ResourceLocation path = KnockbackEvolution.PATH_ID;
        ServerPlayer plain = wielder(sword(knockback, path, null, 0));
        LivingEntity pushed = mob(plain, EntityType.f_20501_, 0, 2);
        strike(plain, pushed);
        ServerPlayer heavy = wielder(sword(knockback, path, KnockbackEvolution.HEAVY_STRIKE, 2));
        LivingEntity thrown = mob(heavy, EntityType.f_20501_, 0, 2);
        strike(heavy, thrown);
        // Heavy Strike II: three times the plain sword's velocity on the same axis.
        assertEquals(pushed.m_20184_().f_82481_ * 3, thrown.m_20184_().f_82481_, 1e-6);

        ServerPlayer stunner = wielder(sword(knockback, path, KnockbackEvolution.STUNNING, 3));
        LivingEntity stunned = mob(stunner, EntityType.f_20501_, 0, 2);
        strike(stunner, stunned);
        // Stunning III: SHOCK at amplifier 0 for 60 ticks.
        assertEffect(stunned, ModEffects.SHOCK.get(), 0, 60);

        // Relentless: the next swing, still recharging, blinks the wielder 2 blocks from the marked mob and strikes it.
        ServerPlayer hunter = wielder(sword(knockback, path, KnockbackEvolution.RELENTLESS, 1));
        LivingEntity marked = mob(hunter, EntityType.f_20501_, 0, 2);
        LivingEntity other = mob(hunter, EntityType.f_20501_, 8, 8);
        // The first strike marks this mob. The wielder is then moved to x 6, 6 blocks from it, and
        // gets only 11 ticks, so the swing is still recharging.
        strike(hunter, marked);
        hunter.m_6034_(6, 0, 2);
        hunter.m_9236_().advance(11);
        float before = marked.m_21223_();
        hunter.attack(other);
        assertEquals(100.0F, other.m_21223_(), "the swing went to the marked mob");
        assertTrue(marked.m_21223_() < before);
        // The blink stops 2 blocks short of the mob at (0, 2) on the line from (6, 2), which is
        // (2, 2).
        assertEquals(2.0, hunter.m_20185_(), 1e-6);
        assertEquals(2.0, hunter.m_20189_(), 1e-6);

        ServerPlayer clicker = wielder(sword(knockback, path, KnockbackEvolution.RELENTLESS, 1));
        LivingEntity target = mob(clicker, EntityType.f_20501_, 0, 2);
        strike(clicker, target);
        // From x −4 the same rule puts the blink 2 blocks short of the target, at x −2.
        clicker.m_6034_(-4, 0, 2);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        // The event is posted with the client player, so a copy of the evolved stack is lent to it
        // and taken back right after.
        client.setItemSlot(EquipmentSlot.MAINHAND, clicker.m_21205_().m_41777_());
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));
        client.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertEquals(-2.0, clicker.m_20185_(), 1e-6, "a left click on air blinks too");
    }

    @Test
    void sweeping() {
        Enchantment sweeping = Enchantments.f_44983_;
        ResourceLocation path = SweepingEvolution.PATH_ID;
        float ratio = 0.75F; // Sweeping Edge III

        // Sprint Sweep I, sprinting on the ground for 60 ticks before the hit.
        ServerPlayer sprinter = wielder(sword(sweeping, path, SweepingEvolution.SPRINT_SWEEP, 1));
        sprinter.onGround = true;
        sprinter.setSprinting(true);
        sprinter.m_9236_().advance(60);
        LivingEntity target = mob(sprinter, EntityType.f_20501_, 0, 1);
        LivingEntity inside = mob(sprinter, EntityType.f_20501_, 1.2, 0);
        LivingEntity outside = mob(sprinter, EntityType.f_20501_, 2, 0);
        float dealt = strike(sprinter, target);
        // The mob inside the range loses the direct damage × (1 + 0.75) × 2.
        assertEquals(dealt * (1 + ratio) * 2, 100.0F - inside.m_21223_(), 1e-3);
        assertEquals(100.0F, outside.m_21223_(), "level I grows to a radius of 1.5");

        ServerPlayer plain = wielder(sword(sweeping, path, null, 0));
        plain.onGround = true;
        LivingEntity spared = mob(plain, EntityType.f_20501_, 1, 2);
        // Calling attack directly skips the recharge wait, so this swing is not fully charged.
        plain.attack(mob(plain, EntityType.f_20501_, 0, 2));
        assertEquals(100.0F, spared.m_21223_(), "an uncharged swing does not sweep");
        ServerPlayer quick = wielder(sword(sweeping, path, SweepingEvolution.QUICK_SWEEP, 3));
        quick.onGround = true;
        LivingEntity hit = mob(quick, EntityType.f_20501_, 0, 2);
        LivingEntity beside = mob(quick, EntityType.f_20501_, 1, 2);
        quick.attack(hit);
        // With an uncharged swing, Quick Sweep III still sweeps: the neighbour loses 1 + 0.75 ×
        // the direct damage.
        assertEquals(1 + ratio * (100.0F - hit.m_21223_()), 100.0F - beside.m_21223_(), 1e-3, "Quick Sweep III: no floor");

        ItemStack spinSword = sword(sweeping, path, SweepingEvolution.SPIN_SWEEP, 3);
        ServerPlayer spinner = wielder(spinSword);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        LivingEntity struck = mob(spinner, EntityType.f_20501_, 0, 2);
        try {
            client.setItemSlot(EquipmentSlot.MAINHAND, spinSword.m_41777_());
            // This client flag must be cleared in finally, together with the lent sword, or the
            // shared client would keep it for later tests.
            client.f_108618_.f_108568_ = true;
            assertEquals(0.0F, strike(spinner, struck), "a midair attack spins instead of striking");
            assertEquals(0.0F, clientForward(), "movement is locked while spinning");
            assertTrue(ringVertices() > 0, "the spin ring is drawn");
            // Six ticks of spin. invulnerableTime is reset each tick so each sweep can land.
            for (int tick = 0; tick < 6; tick++) {
                struck.invulnerableTime = 0; // every sweep of the spin lands in full
                spinner.m_9236_().advance(1);
            }
            // Three sweeps, each dealing the attack attribute × 1.75.
            assertEquals(3 * spinner.m_21133_(Attributes.f_22281_) * (1 + ratio), 100.0F - struck.m_21223_(), 1e-3,
                    "a level III spin sweeps three times around the wielder");
            assertEquals(1.0F, clientForward(), "the spin ended after half the weapon's cooldown");
            // The ring is timed on the client level, so that level is the one advanced here.
            Minecraft.m_91087_().f_91073_.advance(4);
            assertEquals(0, ringVertices(), "the ring faded out");

            LivingEntity second = mob(spinner, EntityType.f_20501_, 2, 0);
            // A spin started by clicking on air hits the mob at (2, 0) within one tick.
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));
            spinner.m_9236_().advance(1);
            assertTrue(second.m_21223_() < 100.0F, "a left click on air spins too");
            assertEquals(0.0F, clientForward());
            // Landing ends the spin on the next tick, which releases the movement lock.
            spinner.onGround = true;
            spinner.m_9236_().advance(1);
            assertEquals(1.0F, clientForward(), "landing ends the spin");
        } finally {
            client.f_108618_.f_108568_ = false;
            client.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }

        ServerPlayer single = wielder(sword(sweeping, path, SweepingEvolution.SPIN_SWEEP, 1));
        LivingEntity ringed = mob(single, EntityType.f_20501_, 0, 2);
        strike(single, ringed);
        for (int tick = 0; tick < 6; tick++) {
            if (tick == 1) single.attack(ringed);
            ringed.invulnerableTime = 0;
            single.m_9236_().advance(1);
        }
        assertEquals(2 * single.m_21133_(Attributes.f_22281_) * (1 + ratio), 100.0F - ringed.m_21223_(), 1e-3,
                "a swing during a level I spin adds a sweep before it ends");
    }

    /** The client player's forward impulse after one client tick. */
    private static float clientForward() {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        // The lock appears only after a client tick, so the forward impulse is read after ticking.
        client.tick();
        return client.f_108618_.f_108567_;
    }

    /** Vertices one level render pass draws. */
    private static int ringVertices() {
        // The batch is cleared first so the sum counts only this render pass, with nothing left
        // over from earlier draws.
        Minecraft.m_91087_().m_91269_().m_110104_().lastBatch.clear();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), 0.0F, new Camera()));
        return Minecraft.m_91087_().m_91269_().m_110104_().lastBatch.values().stream().mapToInt(Integer::intValue).sum();
    }
}
