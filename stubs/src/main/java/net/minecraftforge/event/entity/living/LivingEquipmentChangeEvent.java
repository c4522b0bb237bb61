// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent, holding only what the mod uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEquipmentChangeEvent extends LivingEvent {
    /**
     * This stub drops slot, from and to; Forge keeps them.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) { super(entity); }
}
