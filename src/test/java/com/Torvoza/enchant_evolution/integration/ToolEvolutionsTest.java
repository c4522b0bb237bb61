/*
 * Tests tool evolution branches by mining at the fixed position AT. The player comes from holding
 * and holds a vanilla tool with evolution data, which evolved adds without any enchantment. mine
 * places the block, breaks it through the player's gameMode, then collects and removes each item
 * entity in a wide box, so a call returns only its own break's drops. Crate and CrateEntity make a
 * container block holding five f_42415_ that spill on removal, which tells contents carried on the
 * dropped crate from contents spilled beside it. Chance-based branches run many breaks and check
 * loose bounds instead of exact counts.
 */
package com.Torvoza.enchant_evolution.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/** Unbreaking, Silk Touch, Efficiency, Fortune and Mending on tools a player uses. */
class ToolEvolutionsTest {
    /**
     * The single spot for every placed and mined block and for the destroy-speed queries.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /** A chest-like block: its contents spill when it is removed. */
    private static final class Crate extends Block implements EntityBlock {
        Crate() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)); }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new CrateEntity(pos, state); }

        /**
         * The spill runs before the super call, while the block entity can still be found at pos;
         * a crate emptied beforehand spills nothing.
         */
        @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            if (level.m_7702_(pos) instanceof Container container) Containers.m_19002_(level, pos, container);
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    private static final class CrateEntity extends BlockEntity implements Container {
        /**
         * Each new crate entity starts with five f_42415_, which is why the tests expect 5 per
         * spilled crate.
         */
        ItemStack slot = new ItemStack(Items.f_42415_, 5);

        CrateEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

        /**
         * Only the stack count is saved, under "Diamonds"; loading rebuilds an f_42415_ stack of
         * that size, and the Silk Touch test reads the same key from the dropped item's
         * BlockEntityTag.
         */
        @Override protected void m_183515_(CompoundTag tag) { tag.m_128405_("Diamonds", slot.m_41613_()); }
        @Override public void m_142466_(CompoundTag tag) { slot = new ItemStack(Items.f_42415_, tag.m_128451_("Diamonds")); }
        @Override public int m_6643_() { return 1; }
        @Override public ItemStack m_8020_(int index) { return slot; }
        @Override public void m_6596_() {}
        @Override public void m_6211_() { slot = ItemStack.f_41583_; }
    }

    private static final Crate CRATE = new Crate();
    /**
     * The item form of CRATE; its count in the drops shows whether the crate itself came back.
     */
    private static final Item CRATE_ITEM = new BlockItem(CRATE, new Item.Properties());
    /** A crate with no item of its own: breaking it drops nothing but what spills. */
    private static final Crate LOOSE_CRATE = new Crate();

    /**
     * Unlike the ranged factory, this one adds no vanilla enchantment, only the branch data.
     */
    private static ItemStack evolved(Item item, ResourceLocation path, String branch, int level) {
        ItemStack stack = new ItemStack(item);
        EvolutionData.put(stack, path, branch, level);
        return stack;
    }

    private static ServerPlayer holding(ServerLevel level, ItemStack tool) {
        ServerPlayer player = Game.player(level);
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        return player;
    }

    /** Places the block and has the player break it; returns what it dropped (picked up from the level). */
    private static List<ItemStack> mine(ServerPlayer player, Block block) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        level.m_46597_(AT, block.m_49966_());
        player.gameMode.destroyBlock(AT);
        List<ItemStack> drops = new ArrayList<>();
        // The box spans 100 × 128 × 100 around AT, and each found item is also removed, so drops
        // from one break never count toward the next.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(-50, 0, -50, 50, 128, 50))) {
            drops.add(item.m_32055_());
            item.m_146870_();
        }
        return drops;
    }

    private static int count(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private static ItemStack nearlyBroken(ItemStack stack) {
        // One below m_41776_, so the next point of wear in these tests breaks the tool.
        stack.m_41721_(stack.m_41776_() - 1);
        return stack;
    }

    @Test
    void unbreakingBranches() {
        ServerLevel level = Game.level();
        ServerPlayer eternal = holding(level, evolved(Items.f_42390_, UnbreakingEvolution.PATH_ID, UnbreakingEvolution.ETERNAL, 3));
        // Five breaks with Eternal III must leave the damage value at 0.
        for (int i = 0; i < 5; i++) mine(eternal, Blocks.f_50069_);
        assertEquals(0, eternal.m_21205_().m_41773_(), "eternal III: every loss cancelled");

        ServerPlayer affection = holding(level, evolved(Items.f_42390_, UnbreakingEvolution.PATH_ID, UnbreakingEvolution.AFFECTION, 2));
        // Health starts at 10; one break costs one point of wear, and Affection II heals 0.5 × 2 =
        // 1 per point, giving 11.
        affection.m_21153_(10.0F);
        mine(affection, Blocks.f_50069_);
        assertEquals(11.0F, affection.m_21223_(), 1e-4F, "0.5 x level II per point of damage");
        assertEquals(1, affection.m_21205_().m_41773_(), "the damage itself is taken");

        ServerPlayer repayment = holding(level, nearlyBroken(evolved(Items.f_42390_, UnbreakingEvolution.PATH_ID, UnbreakingEvolution.REPAYMENT, 2)));
        mine(repayment, Blocks.f_50069_);
        assertTrue(repayment.m_21205_().m_41619_(), "the pickaxe broke");
        assertEquals(48, count(repayment.getInventory().f_35974_, ModItems.ENCHANT_ESSENCE.get()), "level II refunds 48 essence");
    }

    @Test
    void silkTouchBranches() {
        ServerLevel level = Game.level();
        ServerPlayer preserve = holding(level, evolved(Items.f_42390_, SilkTouchEvolution.PATH_ID, SilkTouchEvolution.PERFECT_PRESERVE, 3));
        List<ItemStack> drops = List.of();
        // until a break keeps the diamonds in the crate instead of spilling them
        for (int i = 0; i < 20 && count(drops, Items.f_42415_) == count(drops, CRATE_ITEM) * 5; i++) drops = mine(preserve, CRATE);
        ItemStack crate = drops.stream().filter(s -> s.m_150930_(CRATE_ITEM)).findFirst().orElseThrow();
        assertEquals(5, crate.m_41783_().m_128469_("BlockEntityTag").m_128451_("Diamonds"), "the contents travel on the crate");
        assertEquals(0, count(drops, Items.f_42415_), "and do not spill as well");
        // LOOSE_CRATE has no item of its own, so nothing can carry the contents and each of 20
        // breaks must spill all five.
        for (int i = 0; i < 20; i++) assertEquals(5, count(mine(preserve, LOOSE_CRATE), Items.f_42415_), "no drop to carry them: the crate spills");
        // From here on the breaks are the creative case the message names, and again each of 20
        // must spill.
        preserve.m_150110_().f_35937_ = true;
        for (int i = 0; i < 20; i++) assertEquals(5, count(mine(preserve, CRATE), Items.f_42415_), "a creative break drops nothing: the crate spills");

        ServerPlayer sincerity = holding(level, evolved(Items.f_42390_, SilkTouchEvolution.PATH_ID, SilkTouchEvolution.SINCERITY, 3));
        int essence = 0;
        for (int i = 0; i < 30; i++) {
            drops = mine(sincerity, Blocks.f_50069_);
            assertEquals(1, count(drops, Blocks.f_50069_.m_5456_()));
            essence += count(drops, ModItems.ENCHANT_ESSENCE.get());
        }
        // Thirty breaks at 30% expect about 9 extra essence; the bounds rule out only never and
        // every time, and each break must still give exactly one block.
        assertTrue(essence > 0 && essence < 30, "30% chance of an extra essence at level III: " + essence);

        ItemStack tool = evolved(Items.f_42390_, SilkTouchEvolution.PATH_ID, SilkTouchEvolution.BLOCK_DUPLICATION, 2);
        ServerPlayer duplicator = holding(level, tool);
        // Not sneaking spends no charge; while sneaking, two breaks double and the third gives
        // one, and setting the day time to 24000, one full day, brings the charges back.
        assertEquals(1, count(mine(duplicator, Blocks.f_50069_), Blocks.f_50069_.m_5456_()), "only while sneaking");
        duplicator.setShiftKeyDown(true);
        assertEquals(2, count(mine(duplicator, Blocks.f_50069_), Blocks.f_50069_.m_5456_()));
        assertEquals(2, count(mine(duplicator, Blocks.f_50069_), Blocks.f_50069_.m_5456_()));
        assertEquals(1, count(mine(duplicator, Blocks.f_50069_), Blocks.f_50069_.m_5456_()), "two charges a day at level II");
        level.setDayTime(24_000L);
        assertEquals(2, count(mine(duplicator, Blocks.f_50069_), Blocks.f_50069_.m_5456_()), "charges come back the next day");
    }

    @Test
    void efficiencyBranches() {
        ServerLevel level = Game.level();
        ServerPlayer plain = holding(level, new ItemStack(Items.f_42385_));
        ServerPlayer breaker = holding(level, evolved(Items.f_42385_, EfficiencyEvolution.PATH_ID, EfficiencyEvolution.METAL_BREAKER, 1));
        assertEquals(0, mine(plain, Blocks.f_50080_).size(), "iron cannot harvest obsidian");
        assertEquals(1, count(mine(breaker, Blocks.f_50080_), Blocks.f_50080_.m_5456_()), "metal breaker I harvests a tier up");
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        assertEquals(0.0F, bedrock.m_60625_(plain, level, AT));
        assertEquals(0.003F, bedrock.m_60625_(breaker, level, AT), 1e-6F, "level I breaks bedrock slowly");

        ServerPlayer chain = holding(level, evolved(Items.f_42390_, EfficiencyEvolution.PATH_ID, EfficiencyEvolution.CHAIN_REACTION, 2));
        // Fills the 3 × 3 × 3 cube around AT with stone and puts one more block at AT + (2, 0, 0),
        // just outside it.
        for (BlockPos pos : BlockPos.m_121940_(AT.m_7918_(-1, -1, -1), AT.m_7918_(1, 1, 1))) level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        level.m_46597_(AT.m_7918_(2, 0, 0), Blocks.f_50069_.m_49966_());
        BlockPos claimed = AT.m_7918_(1, 1, 1);
        // The listener cancels the break at the claimed corner in this level, so the chain must
        // respect a cancelled break: 27 blocks less the claimed one gives 26 drops and 26 points
        // of wear.
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent e) -> e.setCanceled(e.getLevel() == level && e.getPos().equals(claimed)));
        assertEquals(26, count(mine(chain, Blocks.f_50069_), Blocks.f_50069_.m_5456_()), "level II breaks the 3x3x3 cube");
        assertEquals(26, chain.m_21205_().m_41773_(), "each break wears the tool");
        for (BlockPos pos : BlockPos.m_121940_(AT.m_7918_(-1, -1, -1), AT.m_7918_(1, 1, 1))) assertTrue(level.m_8055_(pos).m_60795_() || pos.equals(claimed));
        assertTrue(level.m_8055_(claimed).m_60713_(Blocks.f_50069_), "a break its event cancels keeps the block");
        assertTrue(level.m_8055_(AT.m_7918_(2, 0, 0)).m_60713_(Blocks.f_50069_), "nothing outside the cube");

        ServerPlayer haste = holding(level, evolved(Items.f_42385_, EfficiencyEvolution.PATH_ID, EfficiencyEvolution.HASTE, 2));
        BlockState stone = Blocks.f_50069_.m_49966_();
        // Haste II doubles stone progress against the plain pickaxe: 1 + 0.5 × 2 = 2.
        assertEquals(2.0F * stone.m_60625_(plain, level, AT), stone.m_60625_(haste, level, AT), 1e-6F, "x(1 + 0.5 x II)");
    }

    @Test
    void fortuneBranches() {
        ServerLevel level = Game.level();
        Item stone = Blocks.f_50069_.m_5456_();
        ServerPlayer abundance = holding(level, evolved(Items.f_42390_, FortuneEvolution.PATH_ID, FortuneEvolution.ABUNDANCE, 3));
        int doubled = 0;
        for (int i = 0; i < 20; i++) {
            int n = count(mine(abundance, Blocks.f_50069_), stone);
            // Abundance III gives 1 or 2 stones per break; at 75% about 15 of 20 double, checked
            // as 6 to 19.
            assertTrue(n == 1 || n == 2);
            if (n == 2) doubled++;
        }
        assertTrue(doubled > 5 && doubled < 20, "75% chance to double at level III: " + doubled);

        ServerPlayer hunter = holding(level, evolved(Items.f_42390_, FortuneEvolution.PATH_ID, FortuneEvolution.TREASURE_HUNTER, 3));
        int treasure = 0;
        for (int i = 0; i < 60; i++) {
            List<ItemStack> drops = mine(hunter, Blocks.f_50069_);
            // The pool counted here is f_42415_, f_42616_, f_42417_ and f_42534_; at 15%, 60
            // breaks expect about 9 pool items, bounded to 1 to 29.
            treasure += count(drops, Items.f_42415_) + count(drops, Items.f_42616_) + count(drops, Items.f_42417_) + count(drops, Items.f_42534_);
        }
        assertTrue(treasure > 0 && treasure < 30, "15% chance of a pool item at level III: " + treasure);

        ItemStack fate = evolved(Items.f_42390_, FortuneEvolution.PATH_ID, FortuneEvolution.GEAR_OF_FATE, 3);
        ServerPlayer holder = holding(level, fate);
        // A 100-point hit is lethal, so Gear of Fate must leave 1 health and remove its own
        // evolution data from the stack.
        holder.hurt(holder.m_269291_().m_269264_(), 100.0F);
        assertEquals(1.0F, holder.m_21223_(), "the lethal hit leaves 1 HP");
        assertNull(EvolutionData.get(fate, FortuneEvolution.PATH_ID), "and consumes the evolution");
        ItemStack spared = evolved(Items.f_42390_, FortuneEvolution.PATH_ID, FortuneEvolution.GEAR_OF_FATE, 3);
        ServerPlayer armored = holding(level, spared);
        // With 20 armor and no toughness the 25-point hit keeps 1 - 7.5 / 25 of itself, since 20 -
        // 25 / 2 = 7.5 beats the 20 / 5 = 4 floor; 17.5 lands, 2.5 of 20 is left, so the branch
        // must not trigger and its data stays.
        armored.m_21051_(Attributes.f_22284_).m_22100_(20.0);
        armored.hurt(armored.m_269291_().playerAttack(holder), 25.0F);
        assertEquals(2.5F, armored.m_21223_(), 1e-4F, "20 armor lands 25 as 17.5: not lethal");
        assertNotNull(EvolutionData.get(spared, FortuneEvolution.PATH_ID), "so the evolution stays");
    }

    @Test
    void mendingBranches() {
        ServerLevel level = Game.level();
        ItemStack blessed = Game.enchanted(Items.f_42390_, Enchantments.f_44962_, 1);
        EvolutionData.put(blessed, MendingEvolution.PATH_ID, MendingEvolution.BLESSING, 2);
        // Damage 500 gives Mending something to repair; Blessing II turns the 4 XP orb into 0.25 ×
        // 2 × 4 = 2 health, from 10 to 12.
        blessed.m_41721_(500);
        ServerPlayer blessing = holding(level, blessed);
        blessing.m_21153_(10.0F);
        new ExperienceOrb(level, 0, 64, 0, 4).playerTouch(blessing);
        assertEquals(12.0F, blessing.m_21223_(), 1e-4F, "0.25 x level II x 4 XP");

        ItemStack practiced = Game.enchanted(Items.f_42390_, Enchantments.f_44962_, 1);
        EvolutionData.put(practiced, MendingEvolution.PATH_ID, MendingEvolution.PRACTICE_MAKES_PERFECT, 3);
        practiced.m_41721_(500);
        new ExperienceOrb(level, 0, 64, 0, 10).playerTouch(holding(level, practiced));
        // Ten XP at vanilla Mending's 2 durability per XP, scaled by PRACTICE_MULTIPLIER at index
        // 2 for level III, comes off the 500 damage.
        assertEquals(500 - 10 * 2 * (int) MendingEvolution.PRACTICE_MULTIPLIER[2], practiced.m_41773_());

        ServerPlayer companion = holding(level, nearlyBroken(evolved(Items.f_42390_, MendingEvolution.PATH_ID, MendingEvolution.SILENT_COMPANION, 2)));
        int maxDamage = companion.m_21205_().m_41776_();
        // The nearly broken pickaxe breaks on this mine, and f_36079_ must then equal the tool's
        // full m_41776_, the 1.0 × refund of level II.
        mine(companion, Blocks.f_50069_);
        assertTrue(companion.m_21205_().m_41619_());
        assertEquals(maxDamage, companion.f_36079_, "level II refunds 1.0 x the max durability as XP");
    }

    @Test
    void plainToolsKeepVanillaDropsWearAndRepair() {
        ServerLevel level = Game.level();
        ServerPlayer plain = holding(level, nearlyBroken(new ItemStack(Items.f_42390_)));
        // A plain, nearly broken pickaxe breaking CRATE must drop nothing with m_41782_ true,
        // grant no f_36079_ and leave no essence, so those effects belong to the branches alone.
        List<ItemStack> drops = mine(plain, CRATE);
        assertFalse(drops.stream().anyMatch(ItemStack::m_41782_), "a crate broken without perfect preserve drops without data");
        assertEquals(0, plain.f_36079_);
        assertEquals(0, count(plain.getInventory().f_35974_, ModItems.ENCHANT_ESSENCE.get()));

        ServerPlayer breaker = holding(level, evolved(Items.f_42390_, EfficiencyEvolution.PATH_ID, EfficiencyEvolution.METAL_BREAKER, 3));
        BlockState stone = Blocks.f_50069_.m_49966_();
        // Metal Breaker III must leave progress on stone unchanged, since a plain pickaxe can
        // already break it.
        assertEquals(stone.m_60625_(holding(level, new ItemStack(Items.f_42390_)), level, AT), stone.m_60625_(breaker, level, AT),
                "breakable blocks keep their progress");
    }
}
