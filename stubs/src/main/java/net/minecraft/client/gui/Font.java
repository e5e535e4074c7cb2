// Stand-in for Minecraft's Font, written for this project: text widths in GUI pixels after the
// default font's glyph advances (most glyphs 6, narrow ones less, wide scripts 9), and word wrap.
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

    static int advance(int c) {
        if (c > 0xFF) return 9;
        return switch (c) {
            case '!', '\'', ',', '.', ':', ';', 'i', '|' -> 2;
            case '`', 'l' -> 3;
            case ' ', '"', '(', ')', '*', 'I', '[', ']', 't', '{', '}' -> 4;
            case '<', '>', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    /** width(String) */
    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            w += advance(c);
            i += Character.charCount(c);
        }
        return w;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the text that fits in maxWidth */
    public String m_92834_(String text, int maxWidth) {
        int w = 0;
        int i = 0;
        while (i < text.length()) {
            int c = text.codePointAt(i);
            if (w + advance(c) > maxWidth) break;
            w += advance(c);
            i += Character.charCount(c);
        }
        return text.substring(0, i);
    }

    /** split: the text wrapped at word boundaries into lines of at most maxWidth */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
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
