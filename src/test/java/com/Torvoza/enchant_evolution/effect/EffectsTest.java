/*
 * Puts the three mod effects on zombies in a server level and checks them tick by tick. Shock
 * zeroes three attributes while active and restores their earlier values when it ends. Bleeding
 * takes health at a fixed interval, scaled by amplifier. Fear clears a player target and halts
 * navigation on each tick, but keeps a non-player target.
 */
package com.Torvoza.enchant_evolution.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** Shock, Bleeding and Fear act on the living entity they are added to, tick by tick. */
class EffectsTest {
    @Test
    void shockBleedingAndFear() {
        ServerLevel level = Game.level();
        ServerPlayer player = Game.player(level);
        // These three attribute values are read before Shock is added, so they can be compared
        // once it wears off.
        List<Attribute> stats = List.of(Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22283_);

        Zombie shocked = zombie(level);
        List<Double> before = stats.stream().map(shocked::m_21133_).toList();
        shocked.m_7292_(new MobEffectInstance(ModEffects.SHOCK.get(), 5, 0));
        // With a duration of 5, the effect is still active after 4 ticks, and the fifth tick ends
        // it.
        level.advance(4);
        stats.forEach(stat -> assertEquals(0.0, shocked.m_21133_(stat), stat.toString()));
        level.advance(1);
        assertEquals(before, stats.stream().map(shocked::m_21133_).toList(), "restored when it ends");

        Zombie bleeding = zombie(level), bleedingHard = zombie(level);
        bleeding.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 40, 0));
        bleedingHard.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 40, 2));
        // Over 40 ticks BleedingEffect's 20-tick interval fires twice. At amplifier 0 each hit is
        // 1.0 + 0 = 1, so health goes 20 to 18. At amplifier 2 each hit is 1.0 + 2 = 3, so health
        // goes 20 to 14.
        level.advance(40);
        assertEquals(20.0F - 2 * 1, bleeding.m_21223_(), "1 a second");
        assertEquals(20.0F - 2 * 3, bleedingHard.m_21223_(), "1 more per amplifier level");

        Zombie afraid = zombie(level), friend = zombie(level);
        afraid.m_6710_(player);
        // The zombie is given a path first, so the test can see Fear stop it.
        afraid.m_21573_().moveTo(0, 0, 0, 1.0);
        afraid.m_7292_(new MobEffectInstance(ModEffects.FEAR.get(), 10, 0));
        level.advance(1);
        assertNull(afraid.m_5448_());
        assertTrue(afraid.m_21573_().isDone(), "stops moving");
        // Setting the player target again after Fear cleared it checks that Fear acts on every
        // tick, not just once when it is added.
        afraid.m_6710_(player);
        level.advance(1);
        assertNull(afraid.m_5448_(), "a player target picked up again is dropped on the next tick");
        afraid.m_6710_(friend);
        level.advance(1);
        assertSame(friend, afraid.m_5448_(), "other targets stay");
    }

    /**
     * Spawns a zombie and adds it to the level, so level.advance ticks it and its effects.
     */
    private static Zombie zombie(ServerLevel level) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        level.m_7967_(zombie);
        return zombie;
    }
}
