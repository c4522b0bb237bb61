// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, holding only what the mod uses.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public final InventoryMenu inventoryMenu = f_36095_;
    public int f_36078_;   // experienceLevel
    public int f_36079_;   // totalExperience
    public float f_36080_; // experienceProgress
    private int attackStrengthTicker;
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_21051_(Attributes.f_22281_).m_22100_(1.0D); // a bare fist hits for 1
        m_21051_(Attributes.f_22279_).m_22100_(0.1D);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    // Equipment lives in the inventory: the main hand is the selected hotbar slot.
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(armorIndex(slot));
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(armorIndex(slot), stack);
        }
        detectEquipmentUpdates();
    }

    @Override
    public float getEyeHeight() {
        return m_6144_() ? 1.27F : 1.62F;
    }

    private static int armorIndex(EquipmentSlot slot) {
        return switch (slot) {
            case FEET -> 0;
            case LEGS -> 1;
            case CHEST -> 2;
            default -> 3;
        };
    }

    /** Posts the player tick events around the living tick; the attack charge grows each tick. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        attackStrengthTicker++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D);
    }

    public float m_36403_(float partialTick) {
        return Mth.m_14036_((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void m_5706_(Entity target) {
        attack(target);
    }

    /** A melee hit: damage scaled by the attack charge, Fire Aspect's fire, knockback, and a sword sweep when charged past 0.9F. */
    public void attack(Entity target) {
        // Unlike Minecraft's attack, this stub has no critical hit, no wear on the held item, no
        // hunger cost and no post-hit enchantment effects. A sprint hit also leaves the player
        // sprinting here.
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        ItemStack held = m_21205_();
        float damage = (float) m_21133_(Attributes.f_22281_);
        float bonus = target instanceof LivingEntity living ? EnchantmentHelper.m_44833_(held, living.m_6336_()) : 0.0F;
        float charge = m_36403_(0.5F);
        damage *= 0.2F + charge * charge * 0.8F;
        bonus *= charge;
        attackStrengthTicker = 0;
        if (damage <= 0.0F && bonus <= 0.0F) return;

        boolean charged = charge > 0.9F;
        boolean sprintHit = charged && m_20142_();
        float knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, held) + (sprintHit ? 1 : 0);
        boolean sweep = charged && !sprintHit && m_20096_() && held.canPerformAction(ToolActions.SWORD_SWEEP);
        int fireAspect = EnchantmentHelper.m_44843_(Enchantments.f_44981_, held);
        boolean ignited = fireAspect > 0 && target instanceof LivingEntity && !target.m_6060_();
        if (ignited) target.m_20254_(1);
        damage += bonus;
        if (!target.m_6469_(m_269291_().playerAttack(this), damage)) {
            if (ignited) target.m_20095_();
            return;
        }

        float sin = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        if (knockback > 0) {
            if (target instanceof LivingEntity living) living.knockback(knockback * 0.5F, sin, -cos);
            else target.m_5997_(-sin * knockback * 0.5F, 0.1D, cos * knockback * 0.5F);
            m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
        }
        if (sweep) {
            float sweepDamage = 1.0F + EnchantmentHelper.getSweepingDamageRatio(this) * damage;
            for (LivingEntity other : m_9236_().m_45976_(LivingEntity.class, target.m_20191_().m_82377_(1.0D, 0.25D, 1.0D))) {
                if (other == this || other == target || isAlliedTo(other) || m_20280_(other) >= 9.0D
                        || other instanceof ArmorStand stand && stand.isMarker()) continue;
                other.knockback(0.4F, sin, -cos);
                other.m_6469_(m_269291_().playerAttack(this), sweepDamage);
            }
        }
        if (fireAspect > 0) target.m_20254_(fireAspect * 4);
    }

    /** Riptide: spins for {@code ticks} ticks. */
    public void startAutoSpinAttack(int ticks) {
        autoSpinAttackTicks = ticks;
    }

    public void m_204079_(int ticks) {
        startAutoSpinAttack(ticks);
    }

    /** Adds experience points, levelling up as each level's bar fills. */
    public void m_6756_(int points) {
        // Unlike Forge's player, no XpChange event is posted before the points are added. A
        // negative amount only clamps progress at zero and never takes a level away, which it can
        // in Minecraft.
        f_36079_ = Math.max(0, f_36079_ + points);
        f_36080_ += (float) points / xpNeededForNextLevel();
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * xpNeededForNextLevel();
            f_36078_++;
            f_36080_ /= xpNeededForNextLevel();
        }
        f_36080_ = Math.max(0.0F, f_36080_);
    }

    private int xpNeededForNextLevel() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** Mining speed of the main-hand item on {@code state} (Efficiency included), then Forge's BreakSpeed event. */
    public float m_36281_(BlockState state) {
        ItemStack tool = m_21205_();
        float speed = tool.m_41691_(state);
        int efficiency = EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
        // Haste, Mining Fatigue and the underwater and airborne slow-downs are not applied here.
        // Minecraft's player applies all of them before the BreakSpeed event.
        if (speed > 1.0F && efficiency > 0) speed += efficiency * efficiency + 1;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, null);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /** Whether the block drops for this player, then Forge's HarvestCheck event. */
    public boolean m_36298_(BlockState state) {
        boolean success = !state.m_60834_() || m_21205_().m_41735_(state);
        PlayerEvent.HarvestCheck event = new PlayerEvent.HarvestCheck(this, state, success);
        MinecraftForge.EVENT_BUS.post(event);
        return event.canHarvest();
    }

    /** Shown on the client's screen; the base player has no screen. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** Throws the stack from the player's eyes along its look. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // includeThrowerName is ignored and no thrower is recorded. The throw also lacks
        // Minecraft's random spread and small upward lift.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3D));
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }
}
