// Stand-in for Forge's net.minecraftforge.common.ToolActions, holding only what the mod uses.
package net.minecraftforge.common;

import java.util.Set;

public final class ToolActions {
    public static final ToolAction SWORD_DIG = ToolAction.get("sword_dig");
    public static final ToolAction SWORD_SWEEP = ToolAction.get("sword_sweep");
    /** What a sword can do (SwordItem.canPerformAction). */
    public static final Set<ToolAction> DEFAULT_SWORD_ACTIONS = Set.of(SWORD_DIG, SWORD_SWEEP);

    private ToolActions() {}
}
