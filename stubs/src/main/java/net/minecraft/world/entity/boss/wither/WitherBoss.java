// Stand-in for Minecraft's net.minecraft.world.entity.boss.wither.WitherBoss, holding only what the mod uses.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The Wither: 300 health, worth 50 experience. */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22276_).m_22100_(300.0);
        m_21153_(m_21233_());
        xpReward = 50;
    }
}
