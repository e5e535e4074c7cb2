// Stand-in for Minecraft's ByteTag, written for this project.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    /**
     * Always a new tag; Minecraft's valueOf returns cached ones.
     */
    private ByteTag(byte data) { this.data = data; }

    /** valueOf */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public Number m_8103_() { return data; }
}
