// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, holding only what the mod uses.
package net.minecraft.world.damagesource;

/** The kind of damage; the stand-in names kinds by their DamageTypes key alone. */
public class DamageType {
}
