/*
 * Drives each ranged evolution branch through a live server level and checks the outcome on
 * health, effects, velocities and the entities left in the level. Every scenario takes a new
 * shooter and spawns targets with mob at 100 health. It builds the weapon through one of the
 * per-enchantment factories, which tag a vanilla-enchanted item with a branch and level through
 * evolved, and fires it with release, throwAt, shoot or swing. Effects that land later are awaited
 * with tickUntil, which ticks the level at most 100 times and then asserts the condition, so a
 * branch that never fires fails instead of hanging.
 */
package com.Torvoza.enchant_evolution.integration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import org.junit.jupiter.api.Test;
import standin.Connection;

/** The ranged evolution paths: Channeling, Loyalty, Power, Punch, Quick Charge, Riptide and Impaling. */
class RangedEvolutionsTest {
    /**
     * Entity type for most targets and bystanders; with mob's 100-health setup, damage reads
     * directly as 100 minus current health, as in the 100 - 9 checks below.
     */
    private static final EntityType<? extends LivingEntity> ZOMBIE = EntityType.f_20501_;

    @Test
    void channelingStrikesThroughThrownTridentsInThunderstorms() {
        ServerPlayer p = shooter();
        ServerLevel level = level(p);
        LivingEntity target = mob(level, ZOMBIE, 0, 0, 4), near = mob(level, ZOMBIE, 5, 0, 4);
        // Rain without thunder comes first: the bystander 5 blocks from the target must stay free
        // of Shock, so Thunder Power keys on thundering, not on rain.
        level.setRaining(true);
        throwAt(p, channeling(ChannelingEvolution.THUNDER_POWER, 3), target);
        assertFalse(near.m_21023_(shock()), "plain rain is no thunderstorm");
        level.setThundering(true);
        // The rain throw already hurt the first target, so throwAt would stop at once on it; a
        // fresh zombie at the same spot makes the second throw wait for its own hit.
        target.m_146870_();
        target = mob(level, ZOMBIE, 0, 0, 4);
        throwAt(p, channeling(ChannelingEvolution.THUNDER_POWER, 3), target);
        assertEquals(120, near.getEffect(shock()).m_19557_());
        assertFalse(p.m_21023_(shock()), "the thrower is spared");

        // The bystander sits 4 blocks from the struck target; by the asserted rule the reach is
        // twice the branch level, so level 1 reaches 2 blocks and misses it while level 3 reaches
        // 6 and hurts it, and the thrower is checked each time.
        for (int branchLevel : new int[] {1, 3}) {
            p = shooter();
            level = level(p);
            level.setThundering(true);
            near = mob(level, ZOMBIE, 4, 0, 4);
            throwAt(p, channeling(ChannelingEvolution.DIVINE_JUDGMENT, branchLevel), mob(level, ZOMBIE, 0, 0, 4));
            assertEquals(branchLevel == 3, hurt(near), "blast radius = branch level, reaching twice as far");
            assertFalse(hurt(p));
        }
        p = shooter();
        level = level(p);
        level.setThundering(true);
        // The block sits one row past where the bolt is expected: the release has no target, so
        // the trident hits this block, and the bolt must appear on the open side at (0, 1, 2), not
        // inside the block.
        level.m_46597_(new BlockPos(0, 1, 3), Blocks.f_50069_.m_49966_());
        release(p, channeling(ChannelingEvolution.DIVINE_JUDGMENT, 1), 20);
        // level is reassigned throughout the method, so the lambda below needs this effectively
        // final copy.
        ServerLevel l = level;
        tickUntil(l, () -> !all(l, LightningBolt.class).isEmpty());
        assertEquals(new BlockPos(0, 1, 2), all(l, LightningBolt.class).get(0).m_20183_(), "a bolt before the struck face");

        p = shooter();
        level = level(p);
        level.setThundering(true);
        near = mob(level, ZOMBIE, 2, 0, 4);
        throwAt(p, channeling(ChannelingEvolution.THUNDER_POOL, 2), mob(level, ZOMBIE, 0, 0, 4));
        // Thunder Pool II with a bystander 2 blocks from the target: it must lose exactly 16 of
        // its 100 health and have m_6060_ true, and six bolts must still be counted by all, which
        // skips removed entities.
        assertEquals(100 - 16, near.m_21223_(), 1e-4);
        assertTrue(near.m_6060_());
        assertEquals(6, all(level, LightningBolt.class).size());
    }

    @Test
    void loyaltyTridentsCarryDropsHomeSeekTargetsAndStrikeOnTheWayBack() {
        ServerPlayer p = shooter();
        ServerLevel level = level(p);
        mob(level, ZOMBIE, 0, 0, 4);
        // The drop lies at (0, 1, 3), on the line of fire between the shooter and the zombie at z
        // = 4, so the outbound trident passes it.
        ItemEntity drop = new ItemEntity(level, 0, 1, 3, new ItemStack(Items.f_42415_));
        level.m_7967_(drop);
        release(p, loyalty(LoyaltyEvolution.TELEKINESIS, 1), 20);
        // The trident back in the inventory marks the end of the round trip; only then is the
        // carried drop expected there too.
        tickUntil(level, () -> has(p, Items.f_42713_));
        assertTrue(drop.m_213877_());
        assertTrue(has(p, Items.f_42415_), "the drop came home with the trident");

        ServerPlayer q = shooter();
        ServerLevel level2 = level(q);
        // Placed 2 blocks aside and 8 ahead, off the straight line of fire, so a 9-point hit on it
        // can only come from homing.
        LivingEntity aside = mob(level2, ZOMBIE, 2, 0, 8);
        release(q, loyalty(LoyaltyEvolution.SOUL_LINK, 2), 20);
        ThrownTrident trident = all(level2, ThrownTrident.class).get(0);
        // One level tick lets the soul-link level reach the thrown entity before SoulLinkSync
        // reads it.
        level2.tick();
        assertEquals(2, SoulLinkSync.levelOf(trident), "synced soul-link level");
        tickUntil(level2, () -> has(q, Items.f_42713_));
        assertEquals(100 - 9, aside.m_21223_(), 1e-4, "homed in on a target off the line of fire");

        ServerPlayer r = shooter();
        ServerLevel level3 = level(r);
        mob(level3, ZOMBIE, 0, 0, 5);
        // It stands between the shooter and the zombie at z = 5 but 1.2 blocks aside, so the
        // 9-point check covers a hit on the pass back.
        LivingEntity passed = mob(level3, ZOMBIE, 1.2, 0, 2.5);
        release(r, loyalty(LoyaltyEvolution.BOOMERANG, 3), 20);
        tickUntil(level3, () -> has(r, Items.f_42713_));
        assertEquals(100 - 9, passed.m_21223_(), 1e-4, "level III hits for the full throw damage");
    }

    @Test
    void powerBowsDrawFasterLaunchFasterAndMakeBleed() {
        // A null branch makes evolved skip EvolutionData, giving a plain Power V bow; on the
        // vanilla draw curve 5 of 20 ticks is f = 0.25, (0.25² + 2 × 0.25) / 3 = 0.1875 of full
        // power, times 3 gives a speed of 0.5625.
        assertEquals(0.5625, shoot(shooter(), power(null, 0), 5).m_20184_().m_82553_(), 0.02);
        assertEquals(3.0, shoot(shooter(), power(PowerEvolution.MIGHTY, 3), 5).m_20184_().m_82553_(), 0.06,
                "five draw ticks give full power");
        // Divine Power II at full draw: 3.0 × (1 + 0.5 × 2) = 6.0.
        assertEquals(3.0 * (1 + 0.5 * 2), shoot(shooter(), power(PowerEvolution.DIVINE_POWER, 2), 20).m_20184_().m_82553_(), 0.12);

        ServerPlayer p = shooter();
        LivingEntity target = mob(level(p), ZOMBIE, 0, 0, 6);
        shoot(p, power(PowerEvolution.MARROW_PIERCER, 3), 20);
        tickUntil(level(p), () -> hurt(target));
        // The Bleeding value read with m_19564_ is one below the branch level, here 2 for level
        // III, as Laceration II gives 1 further down.
        assertEquals(2, target.getEffect(ModEffects.BLEEDING.get()).m_19564_());
    }

    @Test
    void punchArrowsHitHarderShoveBystandersAndExplode() {
        // Heavy Hammer III scales the bow's Punch II: 2 × (1 + 3) = 8 on the returned arrow.
        assertEquals(2 * (1 + 3), shoot(shooter(), punch(PunchEvolution.HEAVY_HAMMER, 3), 20).m_150123_());

        ServerPlayer p = shooter();
        LivingEntity target = mob(level(p), ZOMBIE, 0, 0, 6), near = mob(level(p), ZOMBIE, 2, 0, 6);
        shoot(p, punch(PunchEvolution.SHOCKWAVE, 2), 20);
        tickUntil(level(p), () -> hurt(target));
        // The bystander 2 blocks from the target gets 0.1 upward and 2 × 0.6 = 1.2 along z, the
        // direction the arrow flew toward the target at z = 6.
        assertEquals(0.1, near.m_20184_().f_82480_, 1e-9);
        assertEquals(2 * 0.6, near.m_20184_().f_82481_, 0.01, "along the arrow's heading");

        ServerPlayer q = shooter();
        LivingEntity target2 = mob(level(q), ZOMBIE, 0, 0, 6), near2 = mob(level(q), ZOMBIE, 2, 0, 6);
        shoot(q, punch(PunchEvolution.SHATTERING, 1), 20);
        tickUntil(level(q), () -> hurt(target2));
        assertTrue(hurt(near2), "the blast reaches the bystander");
    }

    @Test
    void quickChargeLoadsSoonerFiresRowsAndGuardsWhileReloading() {
        ServerPlayer p = shooter();
        ItemStack drill = crossbow(QuickChargeEvolution.DRILL, 1);
        // The same stack is released twice: 4 ticks leave it unloaded, so the 5-tick release still
        // starts from unloaded and pins the threshold at exactly 5.
        release(p, drill, 4);
        assertFalse(CrossbowItem.m_40932_(drill));
        release(p, drill, 5);
        assertTrue(CrossbowItem.m_40932_(drill), "Quick Charge III's 10 ticks less 5 for Drill I");
        // Vanilla Quick Charge III with no branch, released for the same 5 ticks, must stay
        // unloaded, so the gain above comes from Drill.
        ItemStack plain = Game.enchanted(Items.f_42717_, Enchantments.f_44960_, 3);
        release(p, plain, 5);
        assertFalse(CrossbowItem.m_40932_(plain));
        ItemStack drill3 = crossbow(QuickChargeEvolution.DRILL, 3);
        // Drill III would cut the time below MIN_CHARGE_TICKS, yet exactly that many ticks must
        // still load it.
        release(p, drill3, QuickChargeEvolution.MIN_CHARGE_TICKS);
        assertTrue(CrossbowItem.m_40932_(drill3), "never below the floor");

        ServerPlayer q = shooter();
        ItemStack repeater = crossbow(QuickChargeEvolution.REPEATER, 3);
        // The stack is set up with m_40884_ and held before the event is posted straight to the
        // Forge bus, so no use call takes part.
        CrossbowItem.m_40884_(repeater, true);
        q.setItemSlot(EquipmentSlot.MAINHAND, repeater);
        // Forge's CrossbowItem.use posts this, charge 1, before firing a loaded crossbow.
        MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(q, repeater, level(q), 1, true));
        List<Arrow> row = all(level(q), Arrow.class);
        // Repeater III fires a row of 2 + 3 × 2 = 8 arrows, each with pickup DISALLOWED and
        // m_36795_ true.
        assertEquals(2 + 3 * 2, row.size());
        assertTrue(row.stream().allMatch(a -> a.f_36705_ == AbstractArrow.Pickup.DISALLOWED && a.m_36795_()));

        ServerPlayer r = shooter();
        r.setItemSlot(EquipmentSlot.MAINHAND, crossbow(QuickChargeEvolution.TACTICAL_RELOAD, 3));
        // While not reloading, a 10-point hit lands in full and leaves 10.
        r.m_6469_(r.m_269291_().m_269264_(), 10);
        assertEquals(10, r.m_21223_(), 1e-4, "only while reloading");
        r = shooter();
        r.setItemSlot(EquipmentSlot.MAINHAND, crossbow(QuickChargeEvolution.TACTICAL_RELOAD, 3));
        r.startUsingItem(InteractionHand.MAIN_HAND);
        r.m_6469_(r.m_269291_().m_269264_(), 10);
        // While reloading, Tactical Reload III cuts the hit by 0.1 per level: 20 - 10 × 0.7 = 13.
        assertEquals(20 - 10 * (1 - 0.1 * 3), r.m_21223_(), 1e-4);

        // A client-side check; the finally block stops the use, clears the flag set on f_108618_
        // and empties the main hand, so the client player is left as found.
        LocalPlayer client = Connection.clientPlayer();
        try {
            client.setItemSlot(EquipmentSlot.MAINHAND, crossbow(QuickChargeEvolution.TACTICAL_RELOAD, 1));
            client.startUsingItem(InteractionHand.MAIN_HAND);
            client.f_108618_.f_108568_ = true;
            client.tick();
            assertEquals(1.0F, client.f_108618_.f_108567_, 1e-6, "no reload slowdown");
        } finally {
            client.stopUsingItem();
            client.f_108618_.f_108568_ = false;
            client.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
    }

    @Test
    void riptideThrustsHarderLaunchesFurtherAndHealsInRain() {
        ServerPlayer p = shooter();
        level(p).setRaining(true);
        // In rain, Overdrive III is released after 10 ticks; the player's z velocity must be 3.0
        // raised by OVERDRIVE_PER_LEVEL for each of the 3 levels.
        release(p, riptide(RiptideEvolution.OVERDRIVE, 3), 10);
        assertEquals(3.0 * (1 + RiptideEvolution.OVERDRIVE_PER_LEVEL * 3), p.m_20184_().f_82481_, 1e-4);
        int spin = RiptideEvolution.VANILLA_SPIN_TICKS + RiptideEvolution.OVERDRIVE_TICKS_PER_LEVEL * 3;
        // One tick short of the lengthened spin, m_21209_ is still true and the very next tick
        // ends it, which pins the spin length to the exact tick.
        level(p).advance(spin - 1);
        assertTrue(p.m_21209_());
        level(p).tick();
        assertFalse(p.m_21209_());

        ServerPlayer q = shooter();
        level(q).setRaining(true);
        ItemStack thrust = riptide(RiptideEvolution.DEATH_THRUST, 2);
        LivingEntity calm = mob(level(q), ZOMBIE, 0, 0, 1), spun = mob(level(q), ZOMBIE, 0, 0, 1);
        q.setItemSlot(EquipmentSlot.MAINHAND, thrust);
        // Both attacks follow the same 20-tick wait, so the riptide release between them is the
        // only difference; Death Thrust II then gives 9 × (1 + 0.5 × 2) = 18 against the plain 9.
        level(q).advance(20);
        q.attack(calm);
        level(q).advance(20);
        release(q, thrust, 10);
        q.attack(spun);
        assertEquals(9, 100 - calm.m_21223_(), 1e-4);
        assertEquals(9 * (1 + 0.5 * 2), 100 - spun.m_21223_(), 1e-4);

        ServerPlayer r = shooter();
        r.setItemSlot(EquipmentSlot.MAINHAND, riptide(RiptideEvolution.MERCIFUL_RAIN, 3));
        // Health is set to 10 and stays there through 30 dry ticks; in rain the interval is 100 -
        // 25 per level, 25 ticks at level III, after which exactly one point returns.
        r.m_21153_(10);
        level(r).advance(30);
        assertEquals(10, r.m_21223_(), 1e-4, "no rain, no healing");
        level(r).setRaining(true);
        level(r).advance(100 - 25 * 3);
        assertEquals(11, r.m_21223_(), 1e-4);
    }

    @Test
    void impalingSingsBleedsAndPullsForWaterborneTargets() {
        ServerPlayer p = shooter();
        ServerLevel level = level(p);
        LivingEntity squid = mob(level, EntityType.f_20480_, 0, 0, 1), plainSquid = mob(level, EntityType.f_20480_, 0, 0, 1);
        LivingEntity dry = mob(level, ZOMBIE, 0, 0, 1);
        ItemStack song = impaling(ImpalingEvolution.RAIN_SONG, 3);
        // The plain Impaling V swing on a second squid sets the baseline; the Rain Song III hit on
        // the first squid must be that damage times 1 + RAIN_SONG_PER_LEVEL × 3.
        swing(p, Game.enchanted(Items.f_42713_, Enchantments.f_44956_, 5), plainSquid);
        swing(p, song, squid);
        swing(p, song, dry);
        assertEquals((100 - plainSquid.m_21223_()) * (1 + ImpalingEvolution.RAIN_SONG_PER_LEVEL * 3), 100 - squid.m_21223_(), 1e-3);
        assertEquals(9, 100 - dry.m_21223_(), 1e-4, "dry targets take plain damage");

        p = shooter();
        LivingEntity target = mob(level(p), EntityType.f_20480_, 0, 1, 4);
        throwAt(p, impaling(ImpalingEvolution.LACERATION, 2), target);
        assertEquals(1, target.getEffect(ModEffects.BLEEDING.get()).m_19564_());

        ServerPlayer q = shooter();
        // The thrower is put in water before the Maelstrom throw; the neighbour 3 blocks along x
        // must end with -0.45 x velocity, toward the target at x = 0.
        q.setInWater(true);
        LivingEntity neighbour = mob(level(q), ZOMBIE, 3, 0, 4);
        throwAt(q, impaling(ImpalingEvolution.MAELSTROM, 1), mob(level(q), ZOMBIE, 0, 0, 4));
        assertEquals(-0.45, neighbour.m_20184_().f_82479_, 1e-6, "pulled toward the struck target");
    }

    @Test
    void explosionsSpareTheShooterAndTerrainUnlessConfigured() throws Exception {
        // With the default config all four flags are false; editConfig then turns every "= false"
        // into "= true", all four must become true, and resetConfig in finally restores the
        // defaults for later tests.
        assertArrayEquals(new boolean[] {false, false, false, false}, wallBlasts());
        try {
            Game.editConfig(text -> text.replace("= false", "= true"));
            assertArrayEquals(new boolean[] {true, true, true, true}, wallBlasts());
        } finally {
            Game.resetConfig();
        }
    }

    /** Shattering arrow, then Divine Judgment trident, into a dirt wall two blocks ahead: {shooter hurt, wall gone} each. */
    private static boolean[] wallBlasts() {
        // Index 2i holds whether the shooter was hurt and 2i + 1 whether m_60795_ is true for the
        // wall, with i = 0 for the arrow and i = 1 for the trident.
        boolean[] out = new boolean[4];
        BlockPos wall = new BlockPos(0, 1, 2);
        for (int i = 0; i < 2; i++) {
            ServerPlayer p = shooter();
            ServerLevel level = level(p);
            level.setThundering(true);
            level.m_46597_(wall, Blocks.f_50493_.m_49966_());
            if (i == 0) {
                shoot(p, punch(PunchEvolution.SHATTERING, 1), 20);
                // Two ticks carry the arrow to the wall two blocks ahead; the trident case instead
                // waits for its bolt to appear.
                level.advance(2);
            } else {
                release(p, channeling(ChannelingEvolution.DIVINE_JUDGMENT, 3), 20);
                tickUntil(level, () -> !all(level, LightningBolt.class).isEmpty());
            }
            out[2 * i] = hurt(p);
            out[2 * i + 1] = level.m_8055_(wall).m_60795_();
        }
        return out;
    }

    private static ServerPlayer shooter() {
        ServerPlayer p = Game.player(Game.level());
        // Slot 9 of f_35974_ gets a stack of 64 f_42412_, so every shooter starts with the same
        // inventory stock.
        p.m_150109_().f_35974_.set(9, new ItemStack(Items.f_42412_, 64));
        return p;
    }

    private static ServerLevel level(Entity e) {
        return (ServerLevel) e.m_9236_();
    }

    private static LivingEntity mob(ServerLevel level, EntityType<? extends LivingEntity> type, double x, double y, double z) {
        LivingEntity mob = type.m_20615_(level);
        mob.m_6034_(x, y, z);
        // The attribute is set before the health so both start at 100; hurt compares the two, so
        // any damage at all shows.
        mob.m_21051_(Attributes.f_22276_).m_22100_(100);
        mob.m_21153_(100);
        level.m_7967_(mob);
        return mob;
    }

    private static boolean hurt(LivingEntity e) {
        return e.m_21223_() < e.m_21233_();
    }

    private static MobEffect shock() {
        return ModEffects.SHOCK.get();
    }

    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Entities for which m_213877_ is true are left out; the order is that of getAllEntities,
        // and shoot takes the last entry as the arrow just fired.
        level.getAllEntities().forEach(e -> { if (type.isInstance(e) && !e.m_213877_()) out.add(type.cast(e)); });
        return out;
    }

    private static boolean has(Player p, Item item) {
        return p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(item));
    }

    private static void tickUntil(ServerLevel level, BooleanSupplier done) {
        // The condition is tested before each tick, so nothing ticks if it already holds; after at
        // most 100 ticks the assertion fails the test if it never became true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) level.tick();
        assertTrue(done.getAsBoolean());
    }

    /** The host's release of a used item after {@code ticks} of use. */
    private static void release(Player p, ItemStack stack, int ticks) {
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        p.startUsingItem(InteractionHand.MAIN_HAND);
        // releaseUsing gets the use time still left, so passing m_8105_(stack) minus ticks makes
        // the item act as if held for ticks; stopUsingItem then ends the use started above.
        stack.m_41720_().releaseUsing(stack, p.m_9236_(), p, stack.m_41720_().m_8105_(stack) - ticks);
        p.stopUsingItem();
    }

    private static void throwAt(Player p, ItemStack trident, LivingEntity target) {
        release(p, trident, 20);
        // A full 20-tick draw, then a wait for the target's first damage, failing after 100 ticks.
        tickUntil((ServerLevel) p.m_9236_(), () -> hurt(target));
    }

    /** Releases the bow and returns the arrow it shot. */
    private static Arrow shoot(ServerPlayer p, ItemStack bow, int ticks) {
        release(p, bow, ticks);
        List<Arrow> arrows = all(level(p), Arrow.class);
        return arrows.get(arrows.size() - 1);
    }

    private static void swing(Player p, ItemStack weapon, LivingEntity target) {
        p.setItemSlot(EquipmentSlot.MAINHAND, weapon);
        // Twenty player ticks before each attack give every swing the same wait, so damage figures
        // compare across swings.
        for (int i = 0; i < 20; i++) p.tick();
        p.attack(target);
    }

    private static ItemStack evolved(Item item, Enchantment enchantment, int level, ResourceLocation path, String branch, int branchLevel) {
        ItemStack stack = Game.enchanted(item, enchantment, level);
        if (branch != null) EvolutionData.put(stack, path, branch, branchLevel);
        return stack;
    }

    private static ItemStack channeling(String branch, int level) {
        return evolved(Items.f_42713_, Enchantments.f_44958_, 1, ChannelingEvolution.PATH_ID, branch, level);
    }

    private static ItemStack loyalty(String branch, int level) {
        return evolved(Items.f_42713_, Enchantments.f_44955_, 3, LoyaltyEvolution.PATH_ID, branch, level);
    }

    private static ItemStack power(String branch, int level) {
        return evolved(Items.f_42411_, Enchantments.f_44988_, 5, PowerEvolution.PATH_ID, branch, level);
    }

    /**
     * Each factory fixes the vanilla enchantment level its branch builds on, and the expected
     * numbers depend on it: Punch 2 in 2 × (1 + 3), Quick Charge 3 in the Drill timings, Impaling
     * 5 in the squid baseline.
     */
    private static ItemStack punch(String branch, int level) {
        return evolved(Items.f_42411_, Enchantments.f_44989_, 2, PunchEvolution.PATH_ID, branch, level);
    }

    private static ItemStack crossbow(String branch, int level) {
        return evolved(Items.f_42717_, Enchantments.f_44960_, 3, QuickChargeEvolution.PATH_ID, branch, level);
    }

    private static ItemStack riptide(String branch, int level) {
        return evolved(Items.f_42713_, Enchantments.f_44957_, 3, RiptideEvolution.PATH_ID, branch, level);
    }

    private static ItemStack impaling(String branch, int level) {
        return evolved(Items.f_42713_, Enchantments.f_44956_, 5, ImpalingEvolution.PATH_ID, branch, level);
    }
}
