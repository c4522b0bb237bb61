// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity, holding only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID m_21805_();
}
