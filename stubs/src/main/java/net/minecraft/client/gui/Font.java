// Stand-in for Minecraft's Font, written for this project: text widths in GUI pixels, every character
// 6 wide, and word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** One wrapped line: its text and the style of the component it came from. */
    public record Line(String text, Style style) implements FormattedCharSequence {
    }

    private static final int ADVANCE = 6;

    /** width(String) */
    public int m_92895_(String text) {
        // Counts § formatting codes as characters; Minecraft's width skips them.
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the text that fits in maxWidth */
    public String m_92834_(String text, int maxWidth) {
        int w = 0;
        int i = 0;
        while (i < text.length() && w + ADVANCE <= maxWidth) {
            w += ADVANCE;
            i += Character.charCount(text.codePointAt(i));
        }
        return text.substring(0, i);
    }

    /** split: the text wrapped at word boundaries into lines of at most maxWidth */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Only the root style is kept; Minecraft keeps each sibling's own style on the wrapped
        // lines.
        Style style = text.m_7383_();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (m_92895_(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(new Line(line, style));
                line = word;
                while (m_92895_(line) > maxWidth) {
                    String head = m_92834_(line, maxWidth);
                    if (head.isEmpty()) head = line.substring(0, Character.charCount(line.codePointAt(0)));
                    lines.add(new Line(head, style));
                    line = line.substring(head.length());
                }
            }
            lines.add(new Line(line, style));
        }
        return lines;
    }
}
