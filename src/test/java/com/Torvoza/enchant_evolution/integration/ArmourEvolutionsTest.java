/*
 * Runs each armour evolution branch in a live game level. The helpers give a player a fixed spot
 * and one armour piece tagged through EvolutionData.put, and set zombies along the x axis at
 * chosen offsets from that player. Each test then hurts the player, drops or ticks them, or
 * advances the level, and checks health, velocity, effects, air or blocks against numbers worked
 * out from the branch and its level. Where an area check follows earlier spawns, the test takes a
 * fresh level from Game.level(), so zombies left over from a previous section are not counted or
 * struck.
 */
package com.Torvoza.enchant_evolution.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;
import standin.Connection;

/** The armour evolutions, worn by a player the host ticks, hurts and drops. */
class ArmourEvolutionsTest {
    /**
     * Tolerance for float results built from products such as 10 × 0.7, which do not land exactly
     * on the decimal value.
     */
    private static final float EPS = 1e-5F;

    /** A connected player at (0.5, 64, 0.5) wearing one evolved diamond piece in the slot. */
    private static ServerPlayer wearing(ServerLevel level, EquipmentSlot slot, ResourceLocation path, String branch, int lvl) {
        ServerPlayer player = Game.player(level);
        // Every distance in these tests is measured from this spot, so a zombie made with offset
        // dx stands |dx| blocks along x from the wearer.
        player.m_6034_(0.5, 64, 0.5);
        player.setItemSlot(slot, piece(slot, path, branch, lvl));
        return player;
    }

    /**
     * Maps HEAD, CHEST and LEGS to their own items and every other slot, FEET and MAINHAND
     * included, to the fourth. The path, branch and level are then written onto the stack, so any
     * slot can be given any evolution.
     */
    private static ItemStack piece(EquipmentSlot slot, ResourceLocation path, String branch, int lvl) {
        ItemStack stack = new ItemStack(switch (slot) {
            case HEAD -> Items.f_42472_;
            case CHEST -> Items.f_42473_;
            case LEGS -> Items.f_42474_;
            default -> Items.f_42475_;
        });
        EvolutionData.put(stack, path, branch, lvl);
        return stack;
    }

    /**
     * Puts the zombie at the same y and z as the wearer and dx further along x; a negative dx
     * places it on the opposite side.
     */
    private static Zombie zombie(ServerLevel level, double dx) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(0.5 + dx, 64, 0.5);
        level.m_7967_(zombie);
        return zombie;
    }

    /**
     * True when the mob carries the mod's FEAR effect, the effect that Self Preservation hands out
     * in the thorns test.
     */
    private static boolean feared(LivingEntity mob) {
        return mob.m_21023_(ModEffects.FEAR.get());
    }

    @Test
    void protectionRaisesHealthCutsDamageAndKnockback() {
        ServerLevel level = Game.level();
        // Vitality Hymn II on the chest: the expected 40 against an unarmoured 20 means this level
        // adds 20.
        ServerPlayer hymn = wearing(level, EquipmentSlot.CHEST, ProtectionEvolution.PATH_ID, ProtectionEvolution.VITALITY_HYMN, 2);
        assertEquals(40.0F, hymn.m_21233_());
        // Health is raised to the boosted 40 first, so that taking the piece off shows whether
        // health is clamped rather than left above the new limit.
        hymn.m_21153_(40.0F);
        // Setting the empty stack must take the bonus away again; the value drops back to 20.
        hymn.setItemSlot(EquipmentSlot.CHEST, ItemStack.f_41583_);
        assertEquals(20.0F, hymn.m_21233_());
        assertEquals(20.0F, hymn.m_21223_(), "health clamped to the lowered maximum");

        // Dauntless III turns a 10-point mob hit into 7, a 30% cut, so health ends at 13.
        ServerPlayer dauntless = wearing(level, EquipmentSlot.CHEST, ProtectionEvolution.PATH_ID, ProtectionEvolution.DAUNTLESS, 3);
        dauntless.hurt(level.m_269111_().mobAttack(zombie(level, 1)), 10.0F);
        assertEquals(20.0F - 10.0F * 0.7F, dauntless.m_21223_(), EPS);

        // Tenacity II with the zombie 2 blocks toward +x: the player is pushed toward −x, and a
        // full push of 0.4 is halved to an x velocity of −0.2.
        ServerPlayer tenacity = wearing(level, EquipmentSlot.CHEST, ProtectionEvolution.PATH_ID, ProtectionEvolution.TENACITY, 2);
        tenacity.hurt(level.m_269111_().mobAttack(zombie(level, 2)), 1.0F);
        assertEquals(-0.4 * 0.5, tenacity.m_20184_().f_82479_, EPS, "knocked away from the zombie at half strength");
    }

    @Test
    void wornBranchesReadTheHighestWornLevelOnly() {
        ServerLevel level = Game.level();
        // Three Dauntless pieces: boots at I, helmet at II, and a level III piece held in the main
        // hand rather than worn.
        ServerPlayer player = wearing(level, EquipmentSlot.FEET, ProtectionEvolution.PATH_ID, ProtectionEvolution.DAUNTLESS, 1);
        player.setItemSlot(EquipmentSlot.HEAD, piece(EquipmentSlot.HEAD, ProtectionEvolution.PATH_ID, ProtectionEvolution.DAUNTLESS, 2));
        player.setItemSlot(EquipmentSlot.MAINHAND, piece(EquipmentSlot.CHEST, ProtectionEvolution.PATH_ID, ProtectionEvolution.DAUNTLESS, 3));
        player.hurt(level.m_269111_().m_269264_(), 10.0F);
        // A 20% cut (10 becomes 8) matches level II alone. Stacked levels would cut more, and the
        // held level III would give 30%, so only the highest worn level counts.
        assertEquals(20.0F - 10.0F * 0.8F, player.m_21223_(), EPS, "level II from the helmet; the held piece is not worn");
    }

    @Test
    void thornsSiphonsLamentsAndFrightensTheAttacker() {
        ServerLevel level = Game.level();
        // Blood Siphon II: health starts at 10 so a heal can show, and 2 per level is added
        // against the 6 taken, ending at 8.
        ServerPlayer siphon = wearing(level, EquipmentSlot.CHEST, ThornsEvolution.PATH_ID, ThornsEvolution.BLOOD_SIPHON, 2);
        siphon.m_21153_(10.0F);
        siphon.hurt(level.m_269111_().mobAttack(zombie(level, 1)), 6.0F);
        assertEquals(10.0F + 2 * 2.0F - 6.0F, siphon.m_21223_(), EPS);

        level = Game.level();
        ServerPlayer lament = wearing(level, EquipmentSlot.CHEST, ThornsEvolution.PATH_ID, ThornsEvolution.PAINFUL_LAMENT, 1);
        Zombie near = zombie(level, 2), far = zombie(level, 4);
        lament.hurt(level.m_269111_().m_269264_(), 5.0F);
        assertEquals(15.0F, near.m_21223_(), EPS, "within 3 blocks: the same damage");
        assertEquals(20.0F, far.m_21223_());
        assertEquals(15.0F, lament.m_21223_(), EPS);

        level = Game.level();
        ServerPlayer preserving = wearing(level, EquipmentSlot.CHEST, ThornsEvolution.PATH_ID, ThornsEvolution.SELF_PRESERVATION, 3);
        // Self Preservation III: the zombies stand 1, 2, 2 and 13 blocks away. Three are within
        // 12, ceil(0.3 × 3) = ceil(0.9) = 1, and that single slot goes to the attacker before any
        // bystander.
        Zombie attacker = zombie(level, 1), other = zombie(level, 2), third = zombie(level, -2), distant = zombie(level, 13);
        preserving.hurt(level.m_269111_().mobAttack(attacker), 1.0F);
        assertTrue(feared(attacker), "the attacker is always isolated");
        assertFalse(feared(other) || feared(third) || feared(distant), "ceil(30% of the 3 within 12 blocks) = 1, the attacker");
    }

    @Test
    void featherFallingCratersClimbsAndHovers() {
        ServerLevel level = Game.level();
        ServerPlayer crater = wearing(level, EquipmentSlot.FEET, FeatherFallingEvolution.PATH_ID, FeatherFallingEvolution.CRATER, 1);
        Zombie near = zombie(level, 1.5), far = zombie(level, 3);
        crater.causeFallDamage(2.5F, 1.0F, level.m_269111_().m_268989_());
        assertEquals(20.0F, near.m_21223_(), "no blast under three blocks");
        // A 10-block fall leaves the wearer at full 20 health and takes 10 from the near zombie,
        // equal to the fall distance.
        crater.causeFallDamage(10.0F, 1.0F, level.m_269111_().m_268989_());
        assertEquals(20.0F, crater.m_21223_());
        assertEquals(10.0F, near.m_21223_(), EPS, "struck for the fall distance within 2 blocks");
        assertEquals(20.0F, far.m_21223_());

        ServerPlayer climber = wearing(level, EquipmentSlot.FEET, FeatherFallingEvolution.PATH_ID, FeatherFallingEvolution.MOUNTAINEER, 1);
        climber.causeFallDamage(7.0F, 1.0F, level.m_269111_().m_268989_());
        assertEquals(20.0F, climber.m_21223_());
        // A 10-block fall is not reduced: vanilla takes distance − 3 = 7, so health ends at 13.
        climber.causeFallDamage(10.0F, 1.0F, level.m_269111_().m_268989_());
        assertEquals(13.0F, climber.m_21223_(), EPS, "longer falls are vanilla's");
        climber.jumpFromGround();
        // The jump's squared vertical speed gains 0.16: 0.42² + 0.16 = 0.3364, giving a speed of
        // 0.58.
        assertEquals(Math.sqrt(0.42 * 0.42 + 0.16), climber.m_20184_().f_82480_, EPS);

        level = Game.level();
        ServerPlayer hover = wearing(level, EquipmentSlot.FEET, FeatherFallingEvolution.PATH_ID, FeatherFallingEvolution.HOVER, 1);
        hover.setShiftKeyDown(true);
        // This y velocity of −0.5 is saved when the hover starts and handed back when it ends.
        hover.m_20334_(0.1, -0.5, 0.0);
        level.advance(59);
        assertTrue(hover.m_20068_());
        assertEquals(0.0, hover.m_20184_().f_82480_);
        assertEquals(64.0, hover.m_20186_());
        level.tick();
        assertFalse(hover.m_20068_(), "60 ticks at level I, then released");
        assertEquals(-0.5, hover.m_20184_().f_82480_, "the velocity from the start of the hover");
        // Sneak is still held here, but no second hover starts, so a new hover needs a fresh
        // press.
        level.tick();
        assertFalse(hover.m_20068_(), "a held sneak starts no new hover");
    }

    @Test
    void hoverIsRefusedInWater() {
        ServerLevel level = Game.level();
        // Even at level III, a held sneak in water starts no hover.
        ServerPlayer player = wearing(level, EquipmentSlot.FEET, FeatherFallingEvolution.PATH_ID, FeatherFallingEvolution.HOVER, 3);
        player.setShiftKeyDown(true);
        player.setInWater(true);
        level.tick();
        assertFalse(player.m_20068_());
    }

    @Test
    void fireProtectionHealsInFireBurnsAttackersAndIgnitesWhileSprinting() {
        ServerLevel level = Game.level();
        // Phoenix Rebirth II: health starts at 10, and after one tick of burning it is 14, so the
        // burn heals 2 per level.
        ServerPlayer phoenix = wearing(level, EquipmentSlot.CHEST, FireProtectionEvolution.PATH_ID, FireProtectionEvolution.PHOENIX_REBIRTH, 2);
        phoenix.m_21153_(10.0F);
        phoenix.m_20254_(1);
        level.tick();
        assertEquals(10.0F + 2 * 2.0F, phoenix.m_21223_(), EPS, "the burn heals instead");

        // Guardian Flame I: a 4-point hit leaves the attacker with 4 × 20 = 80 fire ticks and 2
        // health lost.
        ServerPlayer guardian = wearing(level, EquipmentSlot.CHEST, FireProtectionEvolution.PATH_ID, FireProtectionEvolution.GUARDIAN_FLAME, 1);
        Zombie attacker = zombie(level, 1);
        guardian.hurt(level.m_269111_().mobAttack(attacker), 4.0F);
        assertEquals(4 * 20, attacker.getRemainingFireTicks());
        assertEquals(20.0F - 2.0F, attacker.m_21223_(), EPS);

        level = Game.level();
        // Blazing Sprint III on the legs, with zombies at 3.5 blocks (inside a 4-block radius) and
        // 5 blocks (outside it).
        ServerPlayer sprinter = wearing(level, EquipmentSlot.LEGS, FireProtectionEvolution.PATH_ID, FireProtectionEvolution.BLAZING_SPRINT, 3);
        Zombie near = zombie(level, 3.5), far = zombie(level, 5);
        // One tick without sprinting is a control: nothing should ignite.
        level.tick();
        assertFalse(near.m_6060_(), "only while sprinting");
        sprinter.setSprinting(true);
        level.tick();
        assertTrue(near.m_6060_(), "chance 1 at level III, radius 4");
        assertFalse(far.m_6060_());
    }

    @Test
    void respirationKeepsAirClearsVisionSwimsFasterAndWards() {
        ServerLevel level = Game.level();
        // In One's Element I, with water marked as the fluid on the diver's eyes.
        ServerPlayer diver = wearing(level, EquipmentSlot.HEAD, RespirationEvolution.PATH_ID, RespirationEvolution.IN_ONES_ELEMENT, 1);
        diver.fluidOnEyes.add(FluidTags.f_13131_);
        // For 300 ticks the air stays at the vanilla full 300; on the next tick it starts to fall.
        level.advance(300);
        assertEquals(300, diver.getAirSupply(), "300 ticks of refilled air at level I");
        level.tick();
        assertEquals(299, diver.getAirSupply());

        // The client player is shared by other tests, so its helmet and eye fluid are reset in
        // finally even when an assert fails.
        LocalPlayer client = Connection.clientPlayer();
        try {
            client.setItemSlot(EquipmentSlot.HEAD, piece(EquipmentSlot.HEAD, RespirationEvolution.PATH_ID, RespirationEvolution.IN_ONES_ELEMENT, 2));
            assertEquals(0.0F, client.getWaterVision());
            client.fluidOnEyes.add(FluidTags.f_13131_);
            assertEquals(0.75F, client.getWaterVision(), "the level II floor");
        } finally {
            client.fluidOnEyes.clear();
            client.setItemSlot(EquipmentSlot.HEAD, ItemStack.f_41583_);
        }

        // Effortless Drift II: the attribute reads 2.0 after a tick in water and 1.0 after a tick
        // out of it, so the bonus is set and removed each tick.
        ServerPlayer drifter = wearing(level, EquipmentSlot.HEAD, RespirationEvolution.PATH_ID, RespirationEvolution.EFFORTLESS_DRIFT, 2);
        drifter.setInWater(true);
        level.tick();
        assertEquals(2.0, drifter.m_21133_(ForgeMod.SWIM_SPEED.get()), EPS);
        drifter.setInWater(false);
        level.tick();
        assertEquals(1.0, drifter.m_21133_(ForgeMod.SWIM_SPEED.get()), EPS);

        // Tidal Ward II in water turns 10 damage into 8, a 20% cut, so health ends at 12.
        ServerPlayer warded = wearing(level, EquipmentSlot.HEAD, RespirationEvolution.PATH_ID, RespirationEvolution.TIDAL_WARD, 2);
        warded.setInWater(true);
        warded.hurt(level.m_269111_().m_269264_(), 10.0F);
        assertEquals(20.0F - 10.0F * 0.8F, warded.m_21223_(), EPS);
    }

    @Test
    void frostWalkerImprisonsGlidesAndCoolsLava() {
        ServerLevel level = Game.level();
        // Frost Prison I, with zombies 2 and 4 blocks away.
        ServerPlayer jailer = wearing(level, EquipmentSlot.FEET, FrostWalkerEvolution.PATH_ID, FrostWalkerEvolution.FROST_PRISON, 1);
        Zombie near = zombie(level, 2), far = zombie(level, 4);
        // Sneak is pressed for one tick and then released, so exactly one trigger fires.
        jailer.setShiftKeyDown(true);
        level.tick();
        jailer.setShiftKeyDown(false);
        // A column of three cells at the near zombie's block, from y 64 to 66, where the zombie
        // stands at (2.5, 64, 0.5).
        List<BlockPos> cells = List.of(new BlockPos(2, 64, 0), new BlockPos(2, 65, 0), new BlockPos(2, 66, 0));
        for (BlockPos cell : cells) assertTrue(level.m_8055_(cell).m_60713_(ModBlocks.TEMPORARY_ICE.get()), cell::toString);
        // The near zombie gets f_19597_ at amplifier 250; the far zombie at 4 blocks gets nothing.
        assertEquals(250, near.getEffect(MobEffects.f_19597_).m_19564_());
        assertFalse(far.m_21023_(MobEffects.f_19597_));
        // The ice lasts PRISON_LIFETIME_TICKS. One tick before that it still stands, and on the
        // last tick every cell is cleared.
        level.advance(FrostWalkerEvolution.PRISON_LIFETIME_TICKS - 1);
        assertTrue(level.m_8055_(cells.get(0)).m_60713_(ModBlocks.TEMPORARY_ICE.get()));
        level.tick();
        for (BlockPos cell : cells) assertTrue(level.m_8055_(cell).m_60795_(), "melted");

        level = Game.level();
        // Ice Glide II, standing on f_50126_ placed directly under the player.
        ServerPlayer glider = wearing(level, EquipmentSlot.FEET, FrostWalkerEvolution.PATH_ID, FrostWalkerEvolution.ICE_GLIDE, 2);
        glider.onGround = true;
        level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50126_.m_49966_());
        level.tick();
        // The base 0.1 is doubled to 0.2 on that block; after the block is swapped for f_50069_
        // and one tick runs, it returns to 0.1.
        assertEquals(0.1 * 2.0, glider.m_21133_(Attributes.f_22279_), EPS);
        level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_());
        level.tick();
        assertEquals(0.1, glider.m_21133_(Attributes.f_22279_), EPS);

        level = Game.level();
        // Stone Cold I. One lava block sits 1 block off in x, z and y from the player's block; the
        // other sits 2 blocks off in x.
        wearing(level, EquipmentSlot.FEET, FrostWalkerEvolution.PATH_ID, FrostWalkerEvolution.STONE_COLD, 1);
        BlockState lava = Blocks.f_49991_.m_49966_();
        BlockPos under = new BlockPos(1, 63, 1), beyond = new BlockPos(2, 64, 0);
        level.m_46597_(under, lava);
        level.m_46597_(beyond, lava);
        level.advance(10);
        // After 10 ticks the lava within one block has turned to f_50137_, and the lava 2 blocks
        // away is unchanged.
        assertTrue(level.m_8055_(under).m_60713_(Blocks.f_50137_), "basalt within one block");
        assertTrue(level.m_8055_(beyond).m_60713_(Blocks.f_49991_));
    }

    @Test
    void aquaAffinityDrillsGuardsAndErodes() {
        ServerLevel level = Game.level();
        // Deep Drill I. Below the mined block lie four f_50069_ blocks at depths 1 to 4, then
        // f_50126_ at depth 5.
        ServerPlayer driller = wearing(level, EquipmentSlot.HEAD, AquaAffinityEvolution.PATH_ID, AquaAffinityEvolution.DEEP_DRILL, 1);
        BlockPos mined = new BlockPos(0, 60, 0);
        for (int i = 1; i < 5; i++) level.m_46597_(mined.m_6625_(i), Blocks.f_50069_.m_49966_());
        level.m_46597_(mined.m_6625_(5), Blocks.f_50126_.m_49966_());
        // The messages reach the client's shown list; its size is taken now so the test reads only
        // what this break adds.
        List<Component> shown = Connection.clientPlayer().shownMessages;
        int before = shown.size();
        // Breaking a block removes it, so the block is placed again before each break.
        level.m_46597_(mined, Blocks.f_50069_.m_49966_());
        assertTrue(driller.gameMode.destroyBlock(mined));
        assertEquals(before, shown.size(), "only in water");
        driller.setInWater(true);
        level.m_46597_(mined, Blocks.f_50069_.m_49966_());
        assertTrue(driller.gameMode.destroyBlock(mined));
        // The first message added after breaking in water reports the depth of 5 at which the scan
        // stopped.
        assertEquals("Ice found 5 blocks below", shown.get(before).getString());

        // Wave Guard I, in water and sneaking, with zombies at 4 and 6 blocks.
        ServerPlayer guard = wearing(level, EquipmentSlot.HEAD, AquaAffinityEvolution.PATH_ID, AquaAffinityEvolution.WAVE_GUARD, 1);
        Zombie near = zombie(level, 4), far = zombie(level, 6);
        guard.setInWater(true);
        guard.setShiftKeyDown(true);
        level.tick();
        // The near zombie at +x gets an outward x push of 0.08 and a lift of 0.05; the one at 6
        // blocks is not moved.
        assertEquals(0.08, near.m_20184_().f_82479_, EPS, "pushed away within 5 blocks");
        assertEquals(0.05, near.m_20184_().f_82480_, EPS);
        assertEquals(0.0, far.m_20184_().f_82479_);

        ServerPlayer eroder = wearing(level, EquipmentSlot.HEAD, AquaAffinityEvolution.PATH_ID, AquaAffinityEvolution.EROSION, 2);
        // Erosion II: the value against f_50069_ is read dry and again in water, and the wet value
        // must be three times the dry one.
        float dry = eroder.m_36281_(Blocks.f_50069_.m_49966_());
        eroder.setInWater(true);
        assertEquals(dry * 3.0F, eroder.m_36281_(Blocks.f_50069_.m_49966_()), EPS);
    }
}
