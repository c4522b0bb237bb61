package com.Torvoza.enchant_evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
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
import org.junit.jupiter.api.Test;
import standin.Connection;

/** The evolution screen the altar opens: what it shows, path selection, confirmation, refresh in place. */
class EvolutionScreenTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final ResourceLocation SHARPNESS = new ResourceLocation("minecraft", "sharpness");
    private static final ResourceLocation LOOTING = new ResourceLocation("minecraft", "looting");
    /**
     * Keeps what the client player held so restore can put it back after each test.
     */
    private ItemStack clientHeld = ItemStack.f_41583_;

    @AfterEach
    void restore() {
        // Closing the screen keeps the next test from starting with this one open.
        MC.m_91152_(null);
        Connection.clientPlayer().setItemSlot(EquipmentSlot.MAINHAND, clientHeld);
    }

    private static GuiGraphics render(Screen screen, int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, mouseX, mouseY, 0.0F);
        return g;
    }

    private static List<String> texts(GuiGraphics g) {
        return g.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    private static long count(GuiGraphics g, String text) {
        return texts(g).stream().filter(text::equals).count();
    }

    /** A left click, as the client's mouse handler makes it, on the first drawn text that reads {@code text}. */
    private static void click(GuiGraphics g, String text) {
        GuiGraphics.Text at = g.texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text));
        // One pixel in, so the click lands inside the text and not on its edge; it runs on the
        // client executor, as real input does.
        MC.execute(() -> MC.f_91080_.m_6375_(at.x() + 1, at.y() + 1, 0));
    }

    private static String tr(String key) {
        return Component.m_237115_(key).getString();
    }

    @Test
    void showsPathsAndBranchesConfirmsANewChoiceAndRefreshesInPlace() {
        ServerLevel level = Game.level();
        ItemStack sword = Game.enchanted(Items.f_42388_, Enchantments.f_44977_, 5);
        sword.m_41663_(Enchantments.f_44982_, 3);
        // Sharpness starts maxed on Razor Edge at level 3, so its two other branches show as
        // Locked.
        EvolutionData.put(sword, SHARPNESS, "razor_edge", 3);
        ServerPlayer player = Game.player(level);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENCHANT_ESSENCE.get(), 30));
        clientHeld = Connection.clientPlayer().m_21205_();
        // The client player holds a copy, separate from the stack the server changes.
        Connection.clientPlayer().setItemSlot(EquipmentSlot.MAINHAND, sword.m_41777_());
        BlockPos pos = new BlockPos(1, 0, 0);
        level.m_46597_(pos, ModBlocks.DIVINE_ALTAR.get().m_49966_());
        BlockState state = level.m_8055_(pos);
        // Using the altar on the server sends the menu, which opens the screen on the connected
        // client.
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        EvolutionScreen screen = assertInstanceOf(EvolutionScreen.class, MC.f_91080_);

        GuiGraphics g = render(screen, 0, 0);
        // The exact draw order: title, item, the enchantments, the selected path's branches, then
        // the essence total. Adding any line shifts the indices used below.
        assertEquals(List.of("Enchant Evolution", "Diamond Sword", "Sharpness", "Razor Edge III", "Looting", "Not evolved",
                "Razor Edge", "Multiplies melee damage", "Lv III/III", "Maxed",
                "Execution", "Each hit has a chance to", "kill the victim outright", "Lv III/III", "Locked",
                "Bloodletting", "Every hit makes the", "victim bleed for 5 s", "Lv III/III", "Locked",
                "Enchant Essence: 30"), texts(g));
        // Index 10 is the Execution title in the list above; index 6 is Razor Edge.
        GuiGraphics.Text execution = g.texts.get(10);
        List<String> tip = render(screen, execution.x(), execution.y()).tooltips.get(0).lines();
        assertEquals("Execution", tip.get(0));
        // The last tooltip line is the level III text, prefixed with the §8 colour code.
        assertEquals("§8[III] " + tr("enchant_evolution.branch.execution.lv3"), tip.get(tip.size() - 1));
        GuiGraphics.Text razor = g.texts.get(6);
        // At level III, the Razor Edge tooltip shows its level II line with the §a colour code.
        assertTrue(render(screen, razor.x(), razor.y()).tooltips.get(0).lines().contains("§a[II] +100% melee damage"));

        click(g, "Looting");
        g = render(screen, 0, 0);
        assertTrue(texts(g).containsAll(List.of("Looting", "XP Plunder", "Demon Dancer", "Life Extraction")), texts(g)::toString);
        // A path with no selection offers Choose on all three branches, each at level 0.
        assertEquals(3, count(g, "Choose"));
        assertEquals(3, count(g, "Lv 0/III"));
        click(g, "Choose");
        ConfirmScreen confirm = assertInstanceOf(ConfirmScreen.class, MC.f_91080_);
        // Choose only opens a confirmation; nothing is stored until Yes is pressed.
        assertNull(EvolutionData.get(sword, LOOTING), "nothing sent before confirming");
        Button yes = confirm.m_6702_().get(0);
        assertEquals("Yes", yes.m_6035_().getString());
        MC.execute(() -> MC.f_91080_.m_6375_(yes.x + 1, yes.y + 1, 0));

        // After confirming, the same screen instance is back and redrawn with the new data rather
        // than reopened.
        assertSame(screen, MC.f_91080_);
        assertEquals(new EvolutionData.Selection("xp_plunder", 1), EvolutionData.get(sword, LOOTING));
        g = render(screen, 0, 0);
        // Worked through: 30 minus the level 1 cost.
        int essence = 30 - EvoConfig.essenceCost(1);
        assertTrue(texts(g).containsAll(List.of("XP Plunder I", "Lv I/III", "Upgrade: " + EvoConfig.essenceCost(2),
                "Enchant Essence: " + essence)), texts(g)::toString);
        // Choosing XP Plunder locks the two other Looting branches.
        assertEquals(2, count(g, "Locked"));
        // Upgrading asks for no confirmation: the screen stays open while the level and the cost
        // both step up.
        click(g, "Upgrade: " + EvoConfig.essenceCost(2));
        assertSame(screen, MC.f_91080_);
        g = render(screen, 0, 0);
        assertTrue(texts(g).containsAll(List.of("XP Plunder II", "Lv II/III", "Upgrade: " + EvoConfig.essenceCost(3),
                "Enchant Essence: " + (essence - EvoConfig.essenceCost(2)))), texts(g)::toString);
    }
}
