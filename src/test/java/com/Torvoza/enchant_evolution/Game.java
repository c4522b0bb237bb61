package com.Torvoza.enchant_evolution;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import standin.Connection;
import standin.Host;

/** Test helper: boots the stand-in host once, builds levels, connected players and enchanted stacks. */
public final class Game {
    private Game() {}

    public static ServerLevel level() {
        Host.boot();
        return new ServerLevel(42L);
    }

    /** A server player in the level, the one the client is connected as. */
    public static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level, "Tester");
        level.m_7967_(player);
        Connection.connect(player, Connection.clientPlayer());
        return player;
    }

    public static ItemStack enchanted(Item item, Enchantment enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(enchantment, level);
        return stack;
    }
}
