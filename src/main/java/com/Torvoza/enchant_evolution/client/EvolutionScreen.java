/*
 * Client screen that shows the held item's evolution paths as the server reports them and lets the
 * player pick or upgrade a branch. A server menu packet fills the screen through apply(), which
 * turns each entry into a PathView and stores the cost table and essence count. Every frame draws
 * the path list on the left, up to three branch cards for the selected path, an essence footer,
 * and finally the tooltip for the hovered card. A left click selects a path or card, and a click
 * on a card's button goes through clickBranch, which sends a C2SSelectBranchPacket at once or
 * after a ConfirmScreen. Rendering and click handling share selectedPath and selectedBranch, and
 * the layout helpers give both the same rectangles.
 */
package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.evolution.EvolutionBranch;
import com.Torvoza.enchant_evolution.evolution.EvolutionPath;
import com.Torvoza.enchant_evolution.evolution.EvolutionRegistry;
import com.Torvoza.enchant_evolution.evolution.EvolutionService;
import com.Torvoza.enchant_evolution.network.C2SSelectBranchPacket;
import com.Torvoza.enchant_evolution.network.EvoNetwork;
import com.Torvoza.enchant_evolution.network.S2CEvoMenuPacket;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class EvolutionScreen extends Screen {

    // ---- metrics ----
    private static final int PANEL_W = 400;
    private static final int PANEL_H = 244;
    private static final int HEADER_H = 34;

    private static final int LIST_X = 14;
    private static final int LIST_W = 100;
    private static final int LIST_ROW_H = 30;
    private static final int LIST_ROW_GAP = 4;

    private static final int CARD_X = 126;
    private static final int CARD_W = 260;
    private static final int CARD_H = 54;
    private static final int CARD_GAP = 8;
    /**
     * Cards start 42px below the panel top and step by 62px, so the third card spans 166 to 220,
     * which stays above the footer at PANEL_H - 18 = 226.
     */
    private static final int CARD_BODY_TOP = HEADER_H + 8;

    private static final int BTN_W = 84;
    private static final int BTN_H = 24;

    // ---- palette (ARGB) ----
    private static final int COL_PANEL = 0xF00F0B16;
    private static final int COL_BORDER = 0xFF6E4BA8;
    private static final int COL_HEADER = 0xFF1E1330;
    private static final int COL_TEXT = 0xFFE8DDF5;
    private static final int COL_MUTED = 0xFF9A8CB0;
    private static final int COL_ACCENT = 0xFFB98CE8;
    private static final int COL_GOLD = 0xFFFFD98A;
    private static final int COL_CARD = 0xFF16101F;
    private static final int COL_CARD_HOVER = 0xFF1D1430;
    private static final int COL_CARD_SEL = 0xFF26183F;
    private static final int COL_LINE = 0x40B98CE8;
    private static final int COL_OK = 0xFF7FE0A0;
    private static final int COL_BAD = 0xFFE07F7F;
    private static final int COL_BTN = 0xFF3A2657;
    private static final int COL_BTN_HOVER = 0xFF503878;
    private static final int COL_BTN_OFF = 0xFF221A31;

    /**
     * Accent strip colours, picked by card index modulo the array length.
     */
    private static final int[] BRANCH_COLORS = {0xFF7FD8FF, 0xFFFFD98A, 0xFF9B7FE0};

    /**
     * Rebuilt on every apply(); positions in this list are what selectedPath indexes, not packet
     * entry positions.
     */
    private final List<PathView> paths = new ArrayList<>();
    /**
     * Costs per level, read through essenceCost with level 1 at index 0.
     */
    private List<Integer> costs = List.of();
    private int essence;
    private int selectedPath;
    private int selectedBranch;

    /**
     * The title is set before apply so the first packet fills the state straight away.
     */
    public EvolutionScreen(S2CEvoMenuPacket packet) {
        super(Component.m_237115_("enchant_evolution.gui.title"));
        apply(packet);
    }

    /** 서버 패킷으로 상태 갱신. */
    public void apply(S2CEvoMenuPacket packet) {
        // An entry is dropped when its path id fails to parse or has no registered path, so the
        // list can be shorter than the packet.
        paths.clear();
        for (S2CEvoMenuPacket.Entry e : packet.entries()) {
            ResourceLocation pid = ResourceLocation.m_135820_(e.pathId());
            if (pid == null) continue;
            EvolutionPath path = EvolutionRegistry.get(pid);
            if (path == null) continue;
            PathView v = new PathView(path);
            v.branchId = e.branchId();
            v.level = e.level();
            paths.add(v);
        }
        this.costs = packet.costs();
        this.essence = packet.essence();
        // Keeps the old selection across refreshes but pulls it into range: with 3 paths a
        // selection of 4 becomes 2, and with no paths it becomes 0, where current() returns null.
        this.selectedPath = clamp(selectedPath, 0, Math.max(0, paths.size() - 1));
        // Clamped to the three card slots, not to the selected path's branch count.
        this.selectedBranch = clamp(selectedBranch, 0, 2);
    }

    // ---- layout helpers ----
    private int left() { return (f_96543_ - PANEL_W) / 2; }
    private int top() { return (f_96544_ - PANEL_H) / 2; }
    /**
     * Rows begin 8px under the header and step by 34px, so row 2 starts at top() + 110.
     */
    private int listY(int i) { return top() + HEADER_H + 8 + i * (LIST_ROW_H + LIST_ROW_GAP); }
    private int cardX() { return left() + CARD_X; }
    private int cardY(int i) { return top() + CARD_BODY_TOP + i * (CARD_H + CARD_GAP); }
    private int footerY() { return top() + PANEL_H - 18; }

    /**
     * Maps a target level to a cost slot and clamps it at both ends: with costs [5, 10, 20], level
     * 1 costs 5, and level 5 uses index 2 and costs 20. An empty table or a null entry gives 0.
     */
    private int essenceCost(int level) {
        if (costs.isEmpty()) return 0;
        int idx = Math.max(0, Math.min(costs.size() - 1, level - 1));
        Integer v = costs.get(idx);
        return v == null ? 0 : v;
    }

    /**
     * Null when the list is empty; callers must handle it.
     */
    private @Nullable PathView current() {
        return (selectedPath >= 0 && selectedPath < paths.size()) ? paths.get(selectedPath) : null;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        Font font = Minecraft.m_91087_().f_91062_;
        int l = left(), t = top(), r = l + PANEL_W, b = t + PANEL_H;
        g.m_280509_(l - 1, t - 1, r + 1, b + 1, COL_BORDER);
        g.m_280509_(l, t, r, b, COL_PANEL);
        g.m_280509_(l + 1, t + 1, r - 1, t + HEADER_H, COL_HEADER);
        g.m_280509_(l + 1, t + HEADER_H, r - 1, t + HEADER_H + 1, COL_BORDER);

        // title + held item
        g.m_280614_(font, this.f_96539_, l + 16, t + 12, COL_ACCENT, false);
        ItemStack held = heldStack();
        // The item name is right-aligned, measured so it ends 16px inside the right edge.
        if (!held.m_41619_()) {
            Component itemName = held.m_41786_();
            int iw = font.m_92852_(itemName);
            g.m_280614_(font, itemName, r - 16 - iw, t + 12, COL_TEXT, false);
        }

        // left path list
        for (int i = 0; i < paths.size(); i++) {
            renderPathRow(g, font, i, mouseX, mouseY);
        }

        PathView view = current();
        if (view != null) {
            List<EvolutionBranch> branches = view.path.branches();
            // Only the first three branches get cards, which matches the three slots that clicks
            // and tooltips test.
            for (int i = 0; i < branches.size() && i < 3; i++) {
                renderCard(g, font, view, i, branches.get(i), mouseX, mouseY);
            }
        } else {
            g.m_280614_(font, Component.m_237115_("enchant_evolution.gui.empty"), cardX() + 12, cardY(0) + 20, COL_MUTED, false);
        }

        // essence footer
        renderFooter(g, font);

        super.m_88315_(g, mouseX, mouseY, partialTick);
        // 위젯 렌더 이후에 툴팁을 그려 최상단에 표시 + hover된 카드로 정확히 결정
        renderTooltips(g, font, view, mouseX, mouseY);
    }

    /**
     * Background priority is selected, then hovered, then plain, and the 3px strip on the left
     * uses the accent colour only for the selected row.
     */
    private void renderPathRow(GuiGraphics g, Font font, int i, int mouseX, int mouseY) {
        PathView v = paths.get(i);
        int x = left() + LIST_X, y = listY(i);
        boolean sel = i == selectedPath;
        boolean hover = inRect(mouseX, mouseY, x, y, LIST_W, LIST_ROW_H);
        int bg = sel ? COL_CARD_SEL : (hover ? COL_CARD_HOVER : COL_CARD);
        g.m_280509_(x, y, x + LIST_W, y + LIST_ROW_H, bg);
        g.m_280509_(x, y, x + 3, y + LIST_ROW_H, sel ? COL_ACCENT : COL_LINE);
        // Both text lines are cut to LIST_W - 14 = 86px so they stay inside the row.
        g.m_280056_(font, truncate(font, v.path.displayName().getString(), LIST_W - 14), x + 9, y + 6, sel ? COL_TEXT : COL_MUTED, false);
        Component sub;
        int subColor;
        if (v.isChosen()) {
            EvolutionBranch b = v.path.branch(v.branchId);
            // Shows the chosen branch's name and level, falling back to the raw branch id when the
            // path has no branch with that id.
            sub = Component.m_237113_((b == null ? v.branchId : b.displayName().getString()) + " " + EvolutionService.roman(v.level));
            subColor = COL_ACCENT;
        } else {
            sub = Component.m_237115_("enchant_evolution.gui.unselected");
            subColor = COL_MUTED;
        }
        g.m_280056_(font, truncate(font, sub.getString(), LIST_W - 14), x + 9, y + 17, subColor, false);
    }

    private void renderCard(GuiGraphics g, Font font, PathView v, int idx, EvolutionBranch b, int mouseX, int mouseY) {
        int x = cardX(), y = cardY(idx);
        boolean sel = idx == selectedBranch;
        boolean hover = inRect(mouseX, mouseY, x, y, CARD_W, CARD_H);
        // A card is locked when the path already has a chosen branch and it is a different one;
        // maxed only looks at this card's branch.
        boolean locked = v.isChosen() && !v.branchId.equals(b.id());
        boolean maxed = v.branchId.equals(b.id()) && v.level >= b.maxLevel();

        int bg = sel ? COL_CARD_SEL : (hover ? COL_CARD_HOVER : COL_CARD);
        g.m_280509_(x, y, x + CARD_W, y + CARD_H, bg);
        g.m_280509_(x, y, x + 3, y + CARD_H, locked ? 0xFF4A4058 : BRANCH_COLORS[idx % BRANCH_COLORS.length]);
        if (sel) {
            g.m_280509_(x, y, x + CARD_W, y + 1, COL_ACCENT);
            g.m_280509_(x, y + CARD_H - 1, x + CARD_W, y + CARD_H, COL_ACCENT);
        }

        // name
        int nameColor = locked ? COL_MUTED : (sel ? COL_GOLD : COL_TEXT);
        g.m_280614_(font, b.displayName(), x + 12, y + 7, nameColor, false);

        // description — 버튼을 침범하지 않도록 너비 제한
        int btnX = x + CARD_W - BTN_W - 12, btnY = y + 15;
        int descWidth = (btnX - (x + 12)) - 8;
        List<FormattedCharSequence> lines = font.m_92923_(b.description(), descWidth);
        // At most three wrapped lines at y + 20, 30 and 40, which fit inside the 54px card.
        for (int li = 0; li < lines.size() && li < 3; li++) {
            g.m_280649_(font, lines.get(li), x + 12, y + 20 + li * 10, COL_MUTED, false);
        }

        // button + current level text (right) — 카드 상단, 버튼 위
        Component lvlText = Component.m_237110_("enchant_evolution.gui.level_short",
                Component.m_237113_(EvolutionService.roman(v.level)),
                Component.m_237113_(EvolutionService.roman(b.maxLevel())));
        // Every card shows the path's current level against its own maximum, but it is highlighted
        // only on the branch that is chosen.
        int lvlColor = v.branchId.equals(b.id()) ? COL_ACCENT : COL_MUTED;
        int lw = font.m_92852_(lvlText);
        g.m_280614_(font, lvlText, btnX + (BTN_W - lw) / 2, y + 8, lvlColor, false);
        boolean btnOn = !locked && !maxed;
        // Hover highlight needs the pointer inside the card and the button, and the button must be
        // enabled.
        boolean btnHover = hover && inRect(mouseX, mouseY, btnX, btnY, BTN_W, BTN_H) && btnOn;
        g.m_280509_(btnX, btnY, btnX + BTN_W, btnY + BTN_H, btnOn ? (btnHover ? COL_BTN_HOVER : COL_BTN) : COL_BTN_OFF);
        g.m_280509_(btnX, btnY, btnX + BTN_W, btnY + 1, btnOn ? COL_BORDER : 0x30FFFFFF);
        Component btnText;
        int btnColor;
        // Checks run in order, locked first, then maxed, then upgrade for the chosen branch, else
        // choose. Upgrading from level 2 shows essenceCost(3), which is index 2 of costs, in red
        // when essence is below it.
        if (locked) {
            btnText = Component.m_237115_("enchant_evolution.gui.locked");
            btnColor = COL_BAD;
        } else if (maxed) {
            btnText = Component.m_237115_("enchant_evolution.gui.maxed");
            btnColor = COL_OK;
        } else if (v.branchId.equals(b.id())) {
            int cost = essenceCost(v.level + 1);
            btnText = Component.m_237110_("enchant_evolution.gui.upgrade", Component.m_237113_(String.valueOf(cost)));
            btnColor = essence >= cost ? COL_TEXT : COL_BAD;
        } else {
            btnText = Component.m_237115_("enchant_evolution.gui.choose");
            btnColor = COL_GOLD;
        }
        int bw = font.m_92852_(btnText);
        g.m_280614_(font, btnText, btnX + (BTN_W - bw) / 2, btnY + 8, btnColor, false);
    }

    /**
     * Anchored to the list column at footerY(), below the last card slot.
     */
    private void renderFooter(GuiGraphics g, Font font) {
        int x = left() + LIST_X, y = footerY();
        Component ess = Component.m_237110_("enchant_evolution.gui.essence_count", Component.m_237113_(String.valueOf(essence)));
        g.m_280614_(font, ess, x, y, COL_TEXT, false);
    }

    /** 마우스가 호버한 카드의 상세(분기 설명 + 레벨별 설명)를 툴팁으로 표시. */
    private void renderTooltips(GuiGraphics g, Font font, @Nullable PathView v, int mouseX, int mouseY) {
        if (v == null) return;
        List<EvolutionBranch> branches = v.path.branches();
        for (int i = 0; i < branches.size() && i < 3; i++) {
            if (!inRect(mouseX, mouseY, cardX(), cardY(i), CARD_W, CARD_H)) continue;
            EvolutionBranch b = branches.get(i);
            int descW = 150;
            List<FormattedCharSequence> lines = new ArrayList<>();
            // 분기 이름
            lines.add(b.displayName().m_7532_());
            // 분기 설명: word-wrapped 줄
            lines.addAll(font.m_92923_(b.description(), descW));
            for (int lvl = 1; lvl <= b.maxLevel(); lvl++) {
                // A level counts as reached only on the chosen branch; "§a" draws it green and
                // "§8" draws it dark grey.
                boolean done = v.branchId.equals(b.id()) && v.level >= lvl;
                Component line = Component.m_237113_((done ? "§a" : "§8") + "[" + EvolutionService.roman(lvl) + "] " + b.levelDescription(lvl).getString());
                lines.add(line.m_7532_());
            }
            g.m_280245_(font, lines, mouseX, mouseY);
            return;
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the superclass.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        PathView v = current();
        if (v != null) {
            List<EvolutionBranch> branches = v.path.branches();
            // Cards are tested before the path list, and a click anywhere on a card selects it and
            // consumes the event even when the button is missed.
            for (int i = 0; i < branches.size() && i < 3; i++) {
                int x = cardX(), y = cardY(i);
                if (!inRect(mouseX, mouseY, x, y, CARD_W, CARD_H)) continue;
                selectedBranch = i;
                // These button bounds must match the ones in renderCard, or clicks and drawing
                // fall out of step.
                int btnX = x + CARD_W - BTN_W - 12, btnY = y + 15;
                if (inRect(mouseX, mouseY, btnX, btnY, BTN_W, BTN_H)) {
                    clickBranch(v, branches.get(i));
                }
                return true;
            }
        }
        // left path list
        for (int i = 0; i < paths.size(); i++) {
            int x = left() + LIST_X, y = listY(i);
            if (inRect(mouseX, mouseY, x, y, LIST_W, LIST_ROW_H)) {
                selectedPath = i;
                // Switching paths resets the card choice to the first slot.
                selectedBranch = 0;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Locked cards do nothing, and a maxed chosen branch returns without sending.
     */
    private void clickBranch(PathView v, EvolutionBranch b) {
        boolean locked = v.isChosen() && !v.branchId.equals(b.id());
        if (locked) return;
        String pathId = v.path.id().toString();
        // An upgrade of the chosen branch sends at once, with no confirmation.
        if (v.branchId.equals(b.id())) {
            if (v.level >= b.maxLevel()) return;
            EvoNetwork.CHANNEL.sendToServer(new C2SSelectBranchPacket(pathId, b.id()));
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // A different branch on an unchosen path goes through a ConfirmScreen. Its callback sends
        // only on accept but reopens this same instance either way, so the selection and data
        // survive.
        mc.m_91152_(new ConfirmScreen(accepted -> {
            if (accepted) EvoNetwork.CHANNEL.sendToServer(new C2SSelectBranchPacket(pathId, b.id()));
            mc.m_91152_(this);
        }, Component.m_237115_("enchant_evolution.gui.confirm.title"),
                Component.m_237110_("enchant_evolution.gui.confirm.body", b.displayName())));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Returns the empty stack when f_91074_ is null, so the title draw is skipped instead of
     * failing.
     */
    private static ItemStack heldStack() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ == null ? ItemStack.f_41583_ : mc.f_91074_.m_21205_();
    }

    /**
     * Half-open test: the left and top edges are inside, and x + w and y + h are not.
     */
    private static boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Drops characters from the end, with no ellipsis, until the text fits. It stops at one
     * character, which may still be wider than maxW.
     */
    private static String truncate(Font font, String s, int maxW) {
        String out = s;
        while (font.m_92895_(out) > maxW && out.length() > 1) out = out.substring(0, out.length() - 1);
        return out;
    }

    /** 경로 + 현재 선택 상태 묶음 (클라이언트 전용). */
    private static final class PathView {
        private final EvolutionPath path;
        private String branchId = "";
        private int level;

        private PathView(EvolutionPath path) {
            this.path = path;
        }

        /**
         * Both a branch id and a level of at least 1 are needed, so an id with level 0 still
         * counts as unchosen and leaves other cards unlocked.
         */
        private boolean isChosen() {
            return !branchId.isEmpty() && level > 0;
        }
    }
}
