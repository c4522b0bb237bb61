// Stand-in for Minecraft's net.minecraft.ChatFormatting, holding only what the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b'), GOLD('6'), GRAY('7');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
