// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext, holding only what the mod uses.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being loaded: its id, its mod bus and the configs it registers. */
public class ModLoadingContext {
    private static ModLoadingContext active;
    private final String modId;
    private final IEventBus modBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext(String modId) { this.modId = modId; }

    /** Host side: a fresh context becomes current while the mod loads. */
    public static ModLoadingContext begin(String modId) { return active = new ModLoadingContext(modId); }

    public static ModLoadingContext get() {
        if (active == null) throw new IllegalStateException("No mod is loading");
        return active;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, modId)); }

    public IEventBus modBus() { return modBus; }
    public List<ModConfig> configs() { return configs; }
}
