// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot, holding only what the mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
