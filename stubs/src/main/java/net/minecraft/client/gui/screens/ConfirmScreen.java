// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmScreen, holding only what the mod uses.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Title, wrapped message, and Yes / No buttons that answer the callback. */
public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        int y = f_96544_ / 6 + 96;
        m_142416_(new Button(f_96543_ / 2 - 155, y, 150, 20, Component.m_237115_("gui.yes"), () -> callback.accept(true)));
        m_142416_(new Button(f_96543_ / 2 + 5, y, 150, 20, Component.m_237115_("gui.no"), () -> callback.accept(false)));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = f_96541_.f_91062_;
        g.m_280614_(font, f_96539_, (f_96543_ - font.m_92852_(f_96539_)) / 2, 70, 0xFFFFFFFF, true);
        int y = 90;
        for (FormattedCharSequence line : font.m_92923_(message, f_96543_ - 50)) {
            // Each line starts at x 25, unlike Minecraft's ConfirmScreen, which centres every
            // message line.
            g.m_280649_(font, line, 25, y, 0xFFFFFFFF, true);
            y += font.f_92710_;
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
