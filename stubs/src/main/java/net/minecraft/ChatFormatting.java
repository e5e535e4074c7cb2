// Stand-in for Minecraft's ChatFormatting, written for this project: the chat colours and styles the
// mod uses, the colours as plain RGB values.
package net.minecraft;

public enum ChatFormatting {
    /**
     * The RGB values differ from Minecraft's, where GOLD is 0xFFAA00.
     */
    BLACK(0x000000), DARK_AQUA(0x008080), DARK_GRAY(0x404040), GOLD(0xFFD700), GRAY(0x808080),
    GREEN(0x00FF00), RED(0xFF0000), YELLOW(0xFFFF00),
    ITALIC(null), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** isColor */
    public boolean m_126664_() { return color != null; }

    /** getColor */
    public Integer m_126665_() { return color; }
}
