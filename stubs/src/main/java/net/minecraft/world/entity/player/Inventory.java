// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, holding only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    /** 36 main slots (0-8 the hotbar), 4 armour slots (feet, legs, chest, head), 1 offhand slot. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** The selected hotbar slot: the main hand. */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** Merges into matching stacks, then fills empty main slots; the stack keeps what did not fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (!stack.m_41768_()) {
            merge(m_36056_(), stack);
            merge(f_35976_.get(0), stack);
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) merge(f_35974_.get(i), stack);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            ItemStack put = stack.m_41777_();
            put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            f_35974_.set(i, put);
            stack.m_41774_(put.m_41613_());
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    public boolean add(ItemStack stack) {
        return m_36054_(stack);
    }

    private static void merge(ItemStack into, ItemStack stack) {
        if (into.m_41619_() || !ItemStack.m_150942_(into, stack)) return;
        int moved = Math.min(stack.m_41613_(), into.m_41741_() - into.m_41613_());
        if (moved <= 0) return;
        into.m_41764_(into.m_41613_() + moved);
        stack.m_41774_(moved);
    }

    /** Marks the inventory changed; nothing caches its contents, so there is nothing to refresh. */
    public void m_6596_() {
    }

    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    public void m_6211_() {
        f_35974_.clear();
        f_35975_.clear();
        f_35976_.clear();
    }

    /** Slots in order: main, armour, offhand. */
    public ItemStack m_8020_(int slot) {
        if (slot < f_35974_.size()) return f_35974_.get(slot);
        slot -= f_35974_.size();
        return slot < f_35975_.size() ? f_35975_.get(slot) : f_35976_.get(slot - f_35975_.size());
    }
}
