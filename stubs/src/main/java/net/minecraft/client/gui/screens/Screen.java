// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, holding only what the mod uses.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_; // title
    public int f_96543_; // width
    public int f_96544_; // height
    protected Minecraft f_96541_; // minecraft
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called by Minecraft.setScreen: sizes the screen and rebuilds its widgets. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * One list serves both drawing and clicks here, while Minecraft keeps separate renderable,
     * child and narratable lists.
     */
    protected <T extends Button> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public List<Button> m_6702_() {
        return children;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button b : children) {
            b.m_88315_(g, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The click only goes to the first button that takes it; Minecraft's screen also focuses that
     * widget and starts dragging on the left button.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button b : List.copyOf(children)) {
            if (b.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** Draws nothing (no rendering). */
    public void m_280273_(GuiGraphics g) {
    }

    public boolean m_7043_() {
        return true;
    }
}
