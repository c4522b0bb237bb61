// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, holding only what the mod uses.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/** An item, a count and a tag; damage lives in the tag under "Damage", enchantments under "Enchantments". */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0); // EMPTY

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public boolean isEmpty() { return m_41619_(); }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> tagKey) { return tagKey.contains(BuiltInRegistries.f_257033_.m_7981_(m_41720_())); }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int value) { count = value; }
    /** shrink */
    public void m_41774_(int amount) { count -= amount; }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    @Nullable public CompoundTag m_41783_() { return tag; }
    /** addTagElement */
    public void m_41700_(String key, Tag value) { m_41784_().m_128365_(key, value); }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    /** Forge: durability repaired per XP point. */
    public float getXpRepairRatio() { return 2.0F; }

    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** Takes durability, each point maybe saved by Unbreaking (armor only 40% of the time); true when it reached max damage. */
    public boolean hurt(int amount, RandomSource random, @Nullable ServerPlayer player) {
        // The player is not used here; the game fires its item-durability advancement trigger for
        // a non-null player.
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int saved = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                boolean armorSkip = m_41720_() instanceof ArmorItem && random.m_188501_() < 0.6F;
                if (!armorSkip && random.m_188503_(unbreaking + 1) > 0) saved++;
            }
            amount -= saved;
            if (amount <= 0) return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** Damages an entity's item (not in creative, not on the client); when it breaks: onBroken, then one less in the stack. */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, Forge's item damageItem hook is not applied to the amount, and no
        // broken-item stat is awarded.
        if (entity.m_9236_().f_46443_ || (entity instanceof Player p && p.m_150110_().f_35937_) || !m_41763_()) return;
        if (hurt(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** mineBlock: the item's wear for breaking the block */
    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) { m_41720_().m_6813_(this, level, state, pos, player); }
    /** getDestroySpeed */
    public float m_41691_(BlockState state) { return m_41720_().m_8102_(this, state); }
    /** isCorrectToolForDrops */
    public boolean m_41735_(BlockState state) { return m_41720_().m_8096_(state); }
    /** Forge: whether the item can perform a tool action. */
    public boolean canPerformAction(ToolAction action) { return m_41720_().canPerformAction(this, action); }
    /** isEnchanted */
    public boolean m_41793_() { return !m_41785_().isEmpty(); }
    /** getEnchantmentTags */
    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10); }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        // The game always appends a new entry to Enchantments; this replaces an existing level of
        // the same enchantment, drops a level of 0 or less, and on an enchanted book writes
        // StoredEnchantments.
        Map<Enchantment, Integer> all = EnchantmentHelper.m_44831_(this);
        all.put(enchantment, level);
        EnchantmentHelper.m_44865_(all, this);
    }

    /** hasFoil */
    public boolean m_41790_() { return m_41720_().m_5812_(this); }
    /** getHoverName */
    public Component m_41786_() { return m_41720_().m_7626_(this); }
    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().m_7167_(slot); }

    /** getTooltipLines: name, the item's lines, enchantments, then ItemTooltipEvent */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // A short form of the game's tooltip: no attribute-modifier or advanced lines are added.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        EnchantmentHelper.m_44831_(this).forEach((e, lvl) -> lines.add(e.m_44700_(lvl)));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return m_41656_(a, b) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
