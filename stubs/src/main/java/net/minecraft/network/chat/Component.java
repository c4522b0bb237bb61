// Stand-in for Minecraft's net.minecraft.network.chat.Component, holding only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    /** The text a player reads: translations resolved, siblings appended. */
    String getString();

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() {
        String text = getString();
        return () -> text;
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
