// Stand-in for Forge's net.minecraftforge.common.ForgeMod, holding only what the mod uses.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    private static final ResourceLocation SWIM_SPEED_ID = new ResourceLocation("forge", "swim_speed");

    static {
        // Forge registers its attributes as a mod; the stand-in registers them when ForgeMod loads.
        Registry.m_122965_(BuiltInRegistries.f_256951_, SWIM_SPEED_ID, new RangedAttribute("forge.swim_speed", 1.0D, 0.0D, 1024.0D));
    }

    /** Every LivingEntity has it (Forge adds it to the living defaults). */
    public static final RegistryObject<Attribute> SWIM_SPEED = RegistryObject.create(SWIM_SPEED_ID, ForgeRegistries.ATTRIBUTES);

    private ForgeMod() {}
}
