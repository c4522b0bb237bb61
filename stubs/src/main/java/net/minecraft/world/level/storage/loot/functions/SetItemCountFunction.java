// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction, holding only what the mod uses.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets a stack's count (the only loot function the mod builds: it is its own builder). */
public class SetItemCountFunction {
    public final NumberProvider value;

    SetItemCountFunction(NumberProvider value) { this.value = value; }

    public static SetItemCountFunction m_165412_(NumberProvider value) { return new SetItemCountFunction(value); }
}
