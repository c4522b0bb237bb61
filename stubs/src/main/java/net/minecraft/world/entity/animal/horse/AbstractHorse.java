// Stand-in for Minecraft's net.minecraft.world.entity.animal.horse.AbstractHorse, holding only what the mod uses.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A horse-like mob: tamed flag and owner; a spawn rolls its max health (15-30). */
public abstract class AbstractHorse extends net.minecraft.world.entity.Mob implements OwnableEntity {
    private boolean tamed;
    @Nullable private UUID owner;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean m_30614_() { return tamed; }
    public void m_30651_(boolean tamed) { this.tamed = tamed; }

    @Nullable @Override public UUID m_21805_() { return owner; }
    public void m_30586_(@Nullable UUID owner) { this.owner = owner; }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        RandomSource random = level.f_46441_;
        // Every horse-like type rolls 15 to 30 max health here and nothing else. In Minecraft, the
        // rolls depend on the kind of horse and also cover speed and jump strength.
        m_21051_(Attributes.f_22276_).m_22100_(15 + random.m_188503_(8) + random.m_188503_(9));
        m_21153_(m_21233_());
        return super.m_6518_(level, difficulty, reason, spawnData, tag);
    }
}
