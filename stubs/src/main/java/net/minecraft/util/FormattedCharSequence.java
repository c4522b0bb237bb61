// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence, holding only what the mod uses.
package net.minecraft.util;

/** A line of text ready to draw; the stand-in keeps it as a plain string. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
