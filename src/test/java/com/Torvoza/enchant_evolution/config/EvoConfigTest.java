/*
 * Checks that edits to the config file take effect once Game.editConfig reloads it. Valid new
 * values replace the defaults. An out-of-range number falls back to its default, and so does a
 * list that holds an invalid id. After each test the file is deleted and the defaults reloaded, so
 * later tests again see costs [4, 8, 16].
 */
package com.Torvoza.enchant_evolution.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config file drives EvoConfig; edits apply at the next load, rejected entries reset. */
class EvoConfigTest {
    @AfterEach
    void restoreDefaults() throws Exception {
        Game.resetConfig();
    }

    @Test
    void editedValuesApplyAndRejectedOnesReset() throws Exception {
        Game.level();
        assertEquals(List.of(4, 8, 16), EvoConfig.essenceCosts());
        // Each replace must match the exact default text as written in the file. If a default or
        // its formatting changes, the replace silently does nothing and the assertions below fail.
        Game.editConfig(text -> text
                .replace("essenceCosts = [4, 8, 16]", "essenceCosts = [1, 2, 3]")
                .replace("allowRespec = true", "allowRespec = false")
                .replace("soulLinkMaxDistance = 48.0", "soulLinkMaxDistance = 9999.0")
                .replace("\"minecraft:warden\"]", "\"minecraft:warden\", \"Not An Id\"]"));

        // With the costs set to [1, 2, 3], level 2 costs 2, so essenceCost takes a level counted
        // from 1, not a list index.
        assertEquals(2, EvoConfig.essenceCost(2));
        assertFalse(EvoConfig.allowRespec());
        // 9999.0 is rejected and 48.0, the default, is read back rather than the edited value.
        assertEquals(48.0, EvoConfig.soulLinkMaxDistance(), "out of range goes back to the default");
        assertTrue(EvoConfig.essenceBossMobs().contains(new ResourceLocation("minecraft", "warden")),
                "a list with a bad id goes back to the default");
    }
}
