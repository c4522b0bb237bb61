// Stand-in for Minecraft's net.minecraft.client.gui.components.Button, holding only what the mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A clickable box with a label; a left click inside it presses it. */
public class Button {
    public final int x, y, width, height;
    private final Component message;
    private final Runnable onPress;

    public Button(int x, int y, int width, int height, Component message, Runnable onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_5691_() {
        onPress.run();
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.m_91087_().f_91062_;
        g.m_280614_(font, message, x + (width - font.m_92852_(message)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    /**
     * Unlike Minecraft's widget, this has no active or visible check and plays no click sound.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        m_5691_();
        return true;
    }
}
