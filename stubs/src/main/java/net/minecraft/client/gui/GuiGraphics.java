// Stand-in for Minecraft's GuiGraphics, written for this project: instead of pixels it records what
// is drawn (text, items, fills, textures, tooltips) at screen coordinates, after the pose transform
// and leaving out what the scissor area hides, so that what a screen shows can be read back.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}
    public record ItemIcon(ItemStack stack, int x, int y) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}
    public record Tooltip(List<String> lines, int x, int y) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<ItemIcon> items = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public List<Text> texts() { return texts; }
    public List<ItemIcon> items() { return items; }
    public List<Fill> fills() { return fills; }
    public List<Blit> blits() { return blits; }
    public List<Tooltip> tooltips() { return tooltips; }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** enableScissor: later drawing outside this area (and any enclosing one) is hidden */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] r = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) r = new int[]{Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        scissors.push(r);
    }

    /** disableScissor */
    public void m_280618_() {
        scissors.pop();
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] a = at(Math.min(x1, x2), Math.min(y1, y2));
        int[] b = at(Math.max(x1, x2), Math.max(y1, y2));
        if (shown(a[0], a[1], b[0], b[1])) fills.add(new Fill(a[0], a[1], b[0], b[1], color));
    }

    /** drawString(Font, String, x, y, color, shadow); returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // shadow is ignored and no shadow is recorded; Minecraft also draws a darker copy one
        // pixel down and right.
        int width = font.m_92895_(text);
        int[] a = at(x, y);
        int[] b = at(x + width, y + font.f_92710_);
        if (shown(a[0], a[1], b[0], b[1])) texts.add(new Text(text, a[0], a[1], color));
        return x + width;
    }

    /** drawString(Font, Component, x, y, color, shadow): the component's own colour wins */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colored(text.m_7383_(), color), shadow);
    }

    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if (text instanceof Font.Line line) return m_280056_(font, line.text(), x, y, colored(line.style(), color), shadow);
        return m_280056_(font, String.valueOf(text), x, y, color, shadow);
    }

    private static int colored(Style style, int color) {
        ChatFormatting format = style.getColorFormat();
        return format == null ? color : (color & 0xFF000000) | format.m_126665_();
    }

    /** renderItem(stack, x, y): a 16x16 icon */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        int[] a = at(x, y);
        int[] b = at(x + 16, y + 16);
        if (shown(a[0], a[1], b[0], b[1])) items.add(new ItemIcon(stack.m_41777_(), a[0], a[1]));
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        // u, v and the texture size are dropped; only where and how big is recorded, not which
        // region of the texture.
        blit(texture, x, y, width, height);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight): a stretched region */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        blit(texture, x, y, width, height);
    }

    private void blit(ResourceLocation texture, int x, int y, int width, int height) {
        int[] a = at(x, y);
        int[] b = at(x + width, y + height);
        if (shown(a[0], a[1], b[0], b[1])) blits.add(new Blit(texture, a[0], a[1], b[0] - a[0], b[1] - a[1]));
    }

    /** renderTooltip(Font, ItemStack, x, y): the stack's tooltip lines */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.m_91087_();
        // Always passes one fixed TooltipFlag, where Minecraft picks it from the advanced-tooltips
        // option.
        m_280666_(font, stack.m_41651_(mc.f_91074_, TooltipFlag.f_256752_), x, y);
    }

    /** renderComponentTooltip(Font, List<Component>, x, y) */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        int[] a = at(x, y);
        // Records the point itself, ignoring any scissor; Minecraft draws the box 12 pixels right
        // of and above it, kept on screen.
        tooltips.add(new Tooltip(lines.stream().map(Component::getString).toList(), a[0], a[1]));
    }

    private int[] at(int x, int y) {
        Vector3f v = pose.matrix().transformPosition(new Vector3f(x, y, 0));
        return new int[]{Math.round(v.x), Math.round(v.y)};
    }

    private boolean shown(int x1, int y1, int x2, int y2) {
        int[] s = scissors.peek();
        return s == null || (x1 < s[2] && x2 > s[0] && y1 < s[3] && y2 > s[1]);
    }
}
