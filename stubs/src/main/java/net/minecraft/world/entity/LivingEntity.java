// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, holding only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/** A living entity: health, attributes, effects, equipment; hurt, death, knockback, falls and jumps post Forge's events. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt;
    /** Damage immunity ticks after a hit (a hit within them only deals what exceeds the last one). */
    public int invulnerableTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    protected boolean dead;
    protected int deathTime;
    /** Riptide spin ticks left (Player.startAutoSpinAttack sets them). */
    protected int autoSpinAttackTicks;
    protected boolean fallFlying;
    protected ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    // ---- ticking ----

    /** Entity tick, then equipment change detection and the riptide spin countdown. */
    @Override
    public void tick() {
        // No AI, travel or movement runs here; Minecraft's LivingEntity.tick also calls aiStep
        // each tick.
        super.tick();
        detectEquipmentUpdates();
        if (autoSpinAttackTicks > 0) autoSpinAttackTicks--;
    }

    /** Air, immunity and attacker memory countdowns, effects, and removal 20 ticks after death. */
    @Override
    protected void baseTick() {
        super.baseTick();
        if (m_6084_()) {
            // The Water Breathing effect and bubble columns are not checked here, though
            // Minecraft's baseTick checks both before taking air.
            if (m_204029_(FluidTags.f_13131_) && !canBreatheUnderwater()) {
                m_20301_(decreaseAirSupply(getAirSupply()));
                if (getAirSupply() == -20) {
                    m_20301_(0);
                    hurt(m_269291_().m_269063_(), 2.0F);
                }
            } else if (getAirSupply() < m_6062_()) {
                m_20301_(Math.min(getAirSupply() + 4, m_6062_()));
            }
        }
        if (health > m_21233_()) m_21153_(m_21233_());
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        tickEffects();
        if (health <= 0 && ++deathTime >= 20 && !level.f_46443_) m_146870_();
    }

    protected boolean canBreatheUnderwater() {
        return m_6336_() == MobType.f_21641_ || m_6336_() == MobType.f_21644_;
    }

    /** One air less per tick, unless Respiration (best armor piece) spares it with chance level/(level+1). */
    protected int decreaseAirSupply(int air) {
        int respiration = 0;
        for (ItemStack armor : m_6168_())
            respiration = Math.max(respiration, EnchantmentHelper.m_44843_(Enchantments.f_44970_, armor));
        return respiration > 0 && m_217043_().m_188503_(respiration + 1) > 0 ? air : air - 1;
    }

    // ---- health and attributes ----

    public AttributeInstance m_21051_(Attribute attribute) {
        // Always gives an instance, creating one for any attribute; Minecraft's getAttribute
        // returns null for attributes the entity's type lacks.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }
    public double getAttributeValue(Attribute attribute) { return m_21133_(attribute); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }

    /**
     * Posts no LivingHealEvent; Forge's heal posts one, and it can change or cancel the amount.
     */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }
    public void heal(float amount) { m_5634_(amount); }

    public float m_6103_() { return absorption; }

    public int m_21230_() { return Mth.m_14107_(m_21133_(Attributes.f_22284_)); }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    public MobType m_6336_() { return m_6095_().mobType(); }

    public RandomSource m_217043_() { return level.f_46441_; }
    public RandomSource getRandom() { return m_217043_(); }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    // ---- effects ----

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }

    /** Every effect applies here; subclasses may refuse some. */
    public boolean m_7301_(MobEffectInstance instance) { return true; }

    /** Adds the effect, or updates a present one (stronger or longer wins); modifiers follow the amplifier. */
    public boolean m_7292_(MobEffectInstance instance) {
        // Posts no MobEffectEvent.Applicable or MobEffectEvent.Added, both of which Forge's
        // addEffect posts.
        if (!m_7301_(instance)) return false;
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(this, instance.m_19564_());
            return true;
        }
        if (!old.m_19558_(instance)) return false;
        effect.removeAttributeModifiers(this);
        effect.addAttributeModifiers(this, old.m_19564_());
        return true;
    }
    public boolean addEffect(MobEffectInstance instance) { return m_7292_(instance); }

    public boolean m_21195_(MobEffect effect) {
        // Posts no MobEffectEvent.Remove, which in Forge can cancel the removal.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.removeAttributeModifiers(this);
        return true;
    }
    public boolean removeEffect(MobEffect effect) { return m_21195_(effect); }

    /** Per tick: each effect's tick (MobEffect.m_6584_ / m_6742_, countdown); expired effects end. */
    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.m_19544_();
            // No MobEffectEvent.Expired is posted when an effect runs out, unlike Forge.
            if (activeEffects.get(effect) == instance && !instance.m_19552_(this, () -> {})
                    && activeEffects.get(effect) == instance) m_21195_(effect);
        }
    }

    // ---- equipment and item use ----

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        // Fires the change event at once; in Minecraft, setItemSlot does not, and changes are seen
        // only on the next tick.
        detectEquipmentUpdates();
    }

    /** For each slot whose stack differs from the last one seen: LivingEquipmentChangeEvent, then swap the stacks' attribute modifiers. */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot), before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_150942_(now, before) && now.m_41613_() == before.m_41613_()) continue;
            lastEquipment.put(slot, now.m_41777_());
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            if (!before.m_41619_()) before.m_41638_(slot).forEach((attr, mod) -> m_21051_(attr).m_22120_(mod.m_22209_()));
            if (!now.m_41619_()) now.m_41638_(slot).forEach((attr, mod) -> {
                AttributeInstance instance = m_21051_(attr);
                instance.m_22120_(mod.m_22209_());
                instance.m_22118_(mod);
            });
        }
    }

    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }
    public void stopUsingItem() { useItem = ItemStack.f_41583_; }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }

    public boolean m_21209_() { return autoSpinAttackTicks > 0; }
    public boolean m_21255_() { return fallFlying; }

    // ---- damage and death ----

    /**
     * Hurt: immunity ticks, LivingHurtEvent (cancelled: no damage, false), armor, absorption then health,
     * attacker memory, knockback from the attacker, death at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level.f_46443_ || m_213877_() || health <= 0) return false;
        if (m_6095_().fireImmune() && source.m_269533_(DamageTypeTags.f_268745_)) return false;
        float dealt = amount;
        boolean freshHit = invulnerableTime <= 10;
        if (!freshHit) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        }
        // Only LivingHurtEvent is posted; Forge's path also posts LivingAttackEvent before it and
        // LivingDamageEvent after armor and absorption.
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        lastHurt = amount;
        if (freshHit) invulnerableTime = 20;
        float damage = Math.max(event.getAmount(), 0.0F);
        // Armor is not worn down, and the Resistance effect and Protection enchantments are not
        // applied; Minecraft's damage path does both.
        if (!source.m_269533_(DamageTypeTags.f_268490_)) damage = CombatRules.m_19272_(damage, m_21230_(), (float) m_21133_(Attributes.f_22285_));
        float absorbed = Math.min(damage, absorption);
        absorption -= absorbed;
        if (damage - absorbed > 0) m_21153_(health - (damage - absorbed));
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        if (freshHit && attacker != null && !source.m_269533_(DamageTypeTags.f_268415_))
            knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
        if (health <= 0) die(source);
        return true;
    }

    /** Death: LivingDeathEvent (cancelled: nothing), then drops (LivingDropsEvent) and experience (LivingExperienceDropEvent). */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (level instanceof ServerLevel server) {
            // No doMobLoot game rule check here, unlike Minecraft's dropAllDeathLoot.
            dropAllDeathLoot(source);
            dropExperience(server);
        }
    }

    /** No loot tables here: drops are whatever spawnAtLocation captures plus what LivingDropsEvent subscribers add. */
    protected void dropAllDeathLoot(DamageSource source) {
        int looting = source.m_7639_() instanceof LivingEntity killer
                ? EnchantmentHelper.m_44843_(Enchantments.f_44982_, killer.m_21205_()) : 0;
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        captureDrops = new ArrayList<>();
        dropCustomDeathLoot(source, looting, recentlyHit);
        Collection<ItemEntity> drops = captureDrops;
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, recentlyHit)))
            drops.forEach(level::m_7967_);
    }

    /** Type-specific death drops (through spawnAtLocation); none by default. */
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {}

    /** Experience for a kill a player took part in, after LivingExperienceDropEvent. */
    protected void dropExperience(ServerLevel server) {
        if (lastHurtByPlayerTime <= 0) return;
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward());
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getDroppedExperience() > 0)
            level.m_7967_(new ExperienceOrb(server, getX(), getY(), getZ(), event.getDroppedExperience()));
    }

    public int getExperienceReward() { return 0; }

    // ---- motion: knockback, falls, jumps ----

    /** LivingKnockBackEvent (cancelled: none), then the push away from (x, z), less knockback resistance. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        double power = event.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        if (power <= 0) return;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(power);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, onGround ? Math.min(0.4, motion.f_82480_ / 2.0 + power) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    /** Landing after a fall: LivingFallEvent (cancelled: nothing), then ceil((distance - 3) * multiplier) damage. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Ignores Jump Boost, which Minecraft subtracts from the three safe blocks.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    /** A jump: 0.42 upward (plus a forward boost when sprinting), then LivingJumpEvent. */
    public void jumpFromGround() {
        Vec3 motion = m_20184_();
        // A fixed 0.42; Minecraft scales this by the block's jump factor and adds Jump Boost.
        m_20334_(motion.f_82479_, 0.42, motion.f_82481_);
        if (m_20142_()) {
            float yaw = getYRot() * ((float) Math.PI / 180F);
            m_5997_(-Mth.m_14031_(yaw) * 0.2F, 0.0, Mth.m_14089_(yaw) * 0.2F);
        }
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }
}
