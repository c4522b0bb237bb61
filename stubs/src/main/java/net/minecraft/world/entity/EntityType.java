// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, holding only what the mod uses.
package net.minecraft.world.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.horse.ZombieHorse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, size, mob type, fire immunity and tags; registered under minecraft:<id>. */
public class EntityType<T extends Entity> {
    /** Builds an entity of the type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static final MobType NONE = MobType.f_21640_, UNDEAD = MobType.f_21641_;
    private static final TagKey<EntityType<?>> FREEZE_IMMUNE = EntityTypeTags.f_144294_;

    public static final EntityType<Player> f_20532_ = register("player", null, 0.6F, 1.8F, NONE, false);
    public static final EntityType<ItemEntity> f_20461_ = register("item", ItemEntity::new, 0.25F, 0.25F, NONE, false);
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, NONE, false);
    public static final EntityType<Arrow> f_20548_ = register("arrow", Arrow::new, 0.5F, 0.5F, NONE, false);
    public static final EntityType<ThrownTrident> f_20487_ = register("trident", ThrownTrident::new, 0.5F, 0.5F, NONE, false);
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", ArmorStand::new, 0.5F, 1.975F, NONE, false);
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, NONE, false);
    public static final EntityType<Villager> f_20492_ = register("villager", Villager::new, 0.6F, 1.95F, NONE, false);
    public static final EntityType<WanderingTrader> f_20494_ = register("wandering_trader", WanderingTrader::new, 0.6F, 1.95F, NONE, false);
    public static final EntityType<Horse> f_20457_ = register("horse", Horse::new, 1.3964844F, 1.6F, NONE, false);
    public static final EntityType<ZombieHorse> f_20502_ = register("zombie_horse", ZombieHorse::new, 1.3964844F, 1.6F, UNDEAD, false);
    public static final EntityType<SkeletonHorse> f_20525_ = register("skeleton_horse", SkeletonHorse::new, 1.3964844F, 1.6F, UNDEAD, false);
    public static final EntityType<Hoglin> f_20456_ = register("hoglin", Hoglin::new, 1.3964844F, 1.4F, NONE, false);
    public static final EntityType<Zoglin> f_20500_ = register("zoglin", Zoglin::new, 1.3964844F, 1.4F, UNDEAD, true);
    public static final EntityType<Piglin> f_20511_ = register("piglin", Piglin::new, 0.6F, 1.95F, NONE, false);
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("zombified_piglin", ZombifiedPiglin::new, 0.6F, 1.95F, UNDEAD, true);
    public static final EntityType<Stray> f_20481_ = register("stray", Stray::new, 0.6F, 1.99F, UNDEAD, false, FREEZE_IMMUNE);
    public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F, UNDEAD, true);
    public static final EntityType<WitherBoss> f_20496_ = register("wither", WitherBoss::new, 0.9F, 3.5F, UNDEAD, true, FREEZE_IMMUNE);
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F, UNDEAD, false);
    public static final EntityType<Spider> f_20479_ = register("spider", Spider::new, 1.4F, 0.9F, MobType.f_21642_, false);
    public static final EntityType<Squid> f_20480_ = register("squid", Squid::new, 0.8F, 0.8F, MobType.f_21644_, false);

    @Nullable private final EntityFactory<T> factory;
    private final float width, height;
    /**
     * Mob type is stored on the entity type in this stub. In Minecraft, EntityType has no such
     * field, and each living entity reports its own mob type through its class.
     */
    private final MobType mobType;
    private final boolean fireImmune;
    /**
     * Tags are fixed here when the type is registered. So the only tag that ever matches is freeze
     * immunity, on strays and withers. In Minecraft, entity type tags are loaded from data packs.
     */
    private final Set<TagKey<EntityType<?>>> tags;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height, MobType mobType, boolean fireImmune,
                       Set<TagKey<EntityType<?>>> tags) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.mobType = mobType;
        this.fireImmune = fireImmune;
        this.tags = tags;
    }

    @SafeVarargs
    private static <T extends Entity> EntityType<T> register(String id, @Nullable EntityFactory<T> factory, float width,
                                                             float height, MobType mobType, boolean fireImmune,
                                                             TagKey<EntityType<?>>... tags) {
        // No tracking range, update interval, spawn category or summonability is set here, unlike
        // Minecraft's builder.
        return Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", id),
                new EntityType<>(factory, width, height, mobType, fireImmune, Set.of(tags)));
    }

    /** create: a new entity from the factory (null for types the host builds itself, like players). */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag); }

    public float width() { return width; }
    public float height() { return height; }
    public MobType mobType() { return mobType; }
    public boolean fireImmune() { return fireImmune; }

    @Override
    public String toString() { return "EntityType[" + BuiltInRegistries.f_256780_.m_7981_(this) + "]"; }
}
