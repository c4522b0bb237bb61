// Stand-in for Minecraft's net.minecraft.world.entity.Mob, holding only what the mod uses.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/** A mob: attack target, navigation, persistence and the experience it is worth. */
public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public PathNavigation m_21573_() { return navigation; }

    public void m_21530_() { persistenceRequired = true; }

    /** finalizeSpawn (ServerLevelAccessor modelled by ServerLevel): hands the group data on; subclasses randomize. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        return spawnData;
    }

    @Override
    public int getExperienceReward() { return xpReward; }
}
