package com.Torvoza.enchant_evolution;

import com.Torvoza.enchant_evolution.config.EvoConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.config.ModConfig;
import standin.Connection;
import standin.Host;

/** Test helper: boots the stand-in host once, builds levels, connected players and enchanted stacks. */
public final class Game {
    /**
     * Relative to the working directory; editConfig and resetConfig both act on this one file.
     */
    public static final Path CONFIG = Path.of("config", "enchant_evolution-common.toml");

    private Game() {}

    /** Rewrites the config file with {@code edit} and loads it, as the next start does. */
    public static void editConfig(UnaryOperator<String> edit) throws IOException {
        // A replace that matches nothing leaves the text as it was, so a misspelled key quietly
        // tests the defaults.
        Files.writeString(CONFIG, edit.apply(Files.readString(CONFIG)));
        // Loading a new ModConfig makes the edit visible to EvoConfig at once instead of at the
        // next start.
        new ModConfig(ModConfig.Type.COMMON, EvoConfig.SPEC, "enchant_evolution").load();
    }

    /** Deletes the config file and loads the defaults it is written with again. */
    public static void resetConfig() throws IOException {
        // With the file gone, the load below writes it again with default values.
        Files.deleteIfExists(CONFIG);
        new ModConfig(ModConfig.Type.COMMON, EvoConfig.SPEC, "enchant_evolution").load();
    }

    public static ServerLevel level() {
        Host.boot();
        // Every call returns a new, separate level, so a test can call it twice to start from an
        // empty world.
        return new ServerLevel(42L);
    }

    /** A server player in the level, the one the client is connected as. */
    public static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level, "Tester");
        level.m_7967_(player);
        // Links this server player to the client player, so menus and action-bar messages reach
        // the client side the tests read.
        Connection.connect(player, Connection.clientPlayer());
        return player;
    }

    public static ItemStack enchanted(Item item, Enchantment enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(enchantment, level);
        return stack;
    }
}
