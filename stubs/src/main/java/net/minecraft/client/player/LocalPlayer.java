// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, holding only what the mod uses.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final Input f_108618_ = new Input(); // input
    private int waterVisionTime;
    /** The messages shown to this player (action bar and chat), oldest first. */
    public final List<Component> shownMessages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The client tick: movement input (slowed while using an item, then MovementInputUpdateEvent) and water vision. */
    @Override
    public void tick() {
        super.tick();
        f_108618_.tick();
        if (m_6117_() && !m_20159_()) {
            f_108618_.f_108566_ *= 0.2F;
            f_108618_.f_108567_ *= 0.2F;
        }
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        if (m_204029_(FluidTags.f_13131_)) {
            waterVisionTime = Math.min(600, waterVisionTime + 1);
        } else if (waterVisionTime > 0) {
            waterVisionTime = Math.max(0, waterVisionTime - 10);
        }
    }

    /** 0 out of water; under water ramps to 0.6 over 100 ticks, then to 1 at 600 ticks. */
    public float getWaterVision() {
        if (!m_204029_(FluidTags.f_13131_)) {
            return 0.0F;
        }
        if (waterVisionTime >= 600) {
            return 1.0F;
        }
        float first = Mth.m_14036_(waterVisionTime / 100.0F, 0.0F, 1.0F);
        float rest = waterVisionTime < 100 ? 0.0F : Mth.m_14036_((waterVisionTime - 100) / 500.0F, 0.0F, 1.0F);
        return first * 0.6F + rest * 0.4F;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
    }
}
