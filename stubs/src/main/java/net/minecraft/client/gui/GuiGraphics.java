// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, holding only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Draws nothing; keeps the text and tooltips it is asked to draw so a run can read what a screen shows. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    public record Tooltip(List<String> lines, int x, int y) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** Returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.text(), x, y, color, dropShadow);
    }

    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        tooltips.add(new Tooltip(lines.stream().map(FormattedCharSequence::text).toList(), x, y));
    }
}
