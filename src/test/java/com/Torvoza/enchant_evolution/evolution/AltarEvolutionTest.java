/*
 * Drives the altar end to end. It places an altar at (2, 0, 0), connects a player holding a sword
 * and some essence, uses the block, then sends branch choices over the mod's channel as the client
 * would. The first test checks that use opens the EvolutionScreen and that each choice raises the
 * Sharpness branch and takes that level's essence cost. The second runs through the refusals. Each
 * must show exactly one action-bar message and leave the essence and the stored selection
 * unchanged. The client screen is closed before and after each test so no screen carries over.
 */
package com.Torvoza.enchant_evolution.evolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.client.EvolutionScreen;
import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.network.C2SSelectBranchPacket;
import com.Torvoza.enchant_evolution.network.EvoNetwork;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Connection;

/** Evolving at the Divine Altar (server): the menu, paying essence per level, and the refusals. */
class AltarEvolutionTest {
    /**
     * The path id under which EvolutionData stores Sharpness choices, and the id sent in each
     * select packet.
     */
    private static final ResourceLocation SHARPNESS = new ResourceLocation("minecraft", "sharpness");
    private static final BlockPos ALTAR = new BlockPos(2, 0, 0);

    @BeforeEach
    @AfterEach
    void closeScreen() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Places the altar, adds a player holding held with the given essence, and uses the altar at
     * once. The session is therefore opened with that item in hand.
     */
    private static ServerPlayer atAltar(ServerLevel level, ItemStack held, int essence) {
        level.m_46597_(ALTAR, ModBlocks.DIVINE_ALTAR.get().m_49966_());
        ServerPlayer player = Game.player(level);
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENCHANT_ESSENCE.get(), essence));
        use(player);
        return player;
    }

    /**
     * Calls the block's use method directly on the player's level, with a hit on the top face at
     * the altar's centre.
     */
    private static void use(ServerPlayer player) {
        BlockState state = player.m_9236_().m_8055_(ALTAR);
        state.m_60734_().m_6227_(state, player.m_9236_(), ALTAR, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ALTAR), Direction.UP, ALTAR, false));
    }

    private static ItemStack sword(int sharpness) {
        return Game.enchanted(Items.f_42388_, Enchantments.f_44977_, sharpness);
    }

    private static void choose(String branch) {
        // The packet goes through the channel as a client send, so the server-side checks and
        // replies run as they would in play.
        EvoNetwork.CHANNEL.sendToServer(new C2SSelectBranchPacket(SHARPNESS.toString(), branch));
    }

    private static int essence(ServerPlayer player) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.ENCHANT_ESSENCE.get()))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    /** The one message the action shows on the client's action bar. */
    private static String shown(Runnable action) {
        // Messages recorded on the client's player. Counting before and after makes sure the
        // action produced exactly one, which is then returned.
        List<Component> shown = Connection.clientPlayer().shownMessages;
        int before = shown.size();
        action.run();
        assertEquals(before + 1, shown.size());
        return shown.get(before).getString();
    }

    /**
     * A refusal must show the translated text for key with args, and must take no essence and
     * change no selection. All three are compared with values read before the choice.
     */
    private static void refused(ServerPlayer player, String branch, String key, Object... args) {
        int essence = essence(player);
        EvolutionData.Selection before = EvolutionData.get(player.m_21205_(), SHARPNESS);
        assertEquals(Component.m_237110_(key, args).getString(), shown(() -> choose(branch)), key);
        assertEquals(essence, essence(player), key);
        assertEquals(before, EvolutionData.get(player.m_21205_(), SHARPNESS), key);
    }

    @Test
    void usingTheAltarSendsTheMenuAndEachChoicePaysItsLevelsCost() {
        ItemStack sword = sword(5);
        ServerPlayer player = atAltar(Game.level(), sword, 30);
        assertInstanceOf(EvolutionScreen.class, Minecraft.m_91087_().f_91080_);

        choose("razor_edge");
        assertEquals(new EvolutionData.Selection("razor_edge", 1), EvolutionData.get(sword, SHARPNESS));
        assertEquals(30 - EvoConfig.essenceCost(1), essence(player));
        // The second choice of the same branch raises it to level 2, and the message names that
        // new level as II.
        assertEquals("Evolved: Razor Edge II", shown(() -> choose("razor_edge")));
        assertEquals(new EvolutionData.Selection("razor_edge", 2), EvolutionData.get(sword, SHARPNESS));
        // Costs add up level by level. With the default costs 4 and 8, 30 - 4 - 8 leaves 18.
        assertEquals(30 - EvoConfig.essenceCost(1) - EvoConfig.essenceCost(2), essence(player));
    }

    @Test
    void refusalsSayWhyAndPayNothing() {
        ServerLevel level = Game.level();
        // Sharpness IV is below the maximum, and the other item is a book. Both get the
        // nothing-to-evolve message straight from using the altar, and no menu opens.
        for (ItemStack nothing : List.of(sword(4), Game.enchanted(Items.f_42690_, Enchantments.f_44977_, 5)))
            assertEquals(Component.m_237115_("enchant_evolution.msg.nothing_to_evolve").getString(),
                    shown(() -> atAltar(level, nothing, 30)), "below the maximum level, or on a book");
        assertNull(Minecraft.m_91087_().f_91080_, "nothing to evolve: no menu");

        ItemStack maxed = sword(5);
        // A sword already at razor_edge level 3. Choosing another branch is refused as locked, and
        // choosing razor_edge again is refused as maxed.
        EvolutionData.put(maxed, SHARPNESS, "razor_edge", 3);
        ServerPlayer player = atAltar(level, maxed, 30);
        refused(player, "execution", "enchant_evolution.msg.locked");
        refused(player, "razor_edge", "enchant_evolution.msg.branch_maxed");
        // Slot 1 gets a Sharpness IV sword and f_35977_ is set to 1, after which the same choice
        // is refused as not_maxed. So the server checks the item at choice time, not only when the
        // session opened.
        player.m_150109_().f_35974_.set(1, sword(4));
        player.m_150109_().f_35977_ = 1;
        refused(player, "execution", "enchant_evolution.msg.not_maxed");

        // One essence short of the first level's cost. The refusal message carries that cost as
        // its argument.
        ServerPlayer poor = atAltar(level, sword(5), EvoConfig.essenceCost(1) - 1);
        refused(poor, "razor_edge", "enchant_evolution.msg.not_enough_essence", EvoConfig.essenceCost(1));
        poor.m_150109_().m_36054_(new ItemStack(ModItems.ENCHANT_ESSENCE.get(), 10));
        // Essence was topped up first, so only distance can cause this refusal. At x 11 the player
        // is nine blocks from the altar at x 2. Moving back to x 0 does not bring the session
        // back.
        poor.m_6034_(11, 0, 0);
        refused(poor, "razor_edge", "enchant_evolution.msg.session_lost");
        poor.m_6034_(0, 0, 0);
        refused(poor, "razor_edge", "enchant_evolution.msg.session_lost");

        // Closing the screen and using the altar again opens a new session. Removing the altar
        // block then ends that session even though the player is in range.
        Minecraft.m_91087_().m_91152_(null);
        use(poor);
        assertInstanceOf(EvolutionScreen.class, Minecraft.m_91087_().f_91080_, "a new session");
        level.m_7471_(ALTAR, false);
        refused(poor, "razor_edge", "enchant_evolution.msg.session_lost");
    }
}
