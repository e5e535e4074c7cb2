// Stand-in for Minecraft's array tags, written for this project.
package net.minecraft.nbt;

import java.util.Arrays;

final class ArrayTags {
    private ArrayTags() {}

    record IntArray(int[] data) implements Tag {
        public byte m_7060_() { return TAG_INT_ARRAY; }
        public Tag m_6426_() { return new IntArray(data.clone()); }
        /**
         * Gives Arrays.toString output such as "[1, 2]", unlike Minecraft's SNBT forms "[I;1,2]",
         * "[L;1L,2L]" and "[B;1B,2B]".
         */
        public String m_7916_() { return Arrays.toString(data); }
        public boolean equals(Object o) { return o instanceof IntArray a && Arrays.equals(a.data, data); }
        public int hashCode() { return Arrays.hashCode(data); }
        public String toString() { return m_7916_(); }
    }

    record LongArray(long[] data) implements Tag {
        public byte m_7060_() { return TAG_LONG_ARRAY; }
        public Tag m_6426_() { return new LongArray(data.clone()); }
        public String m_7916_() { return Arrays.toString(data); }
        public boolean equals(Object o) { return o instanceof LongArray a && Arrays.equals(a.data, data); }
        public int hashCode() { return Arrays.hashCode(data); }
        public String toString() { return m_7916_(); }
    }

    record ByteArray(byte[] data) implements Tag {
        public byte m_7060_() { return TAG_BYTE_ARRAY; }
        public Tag m_6426_() { return new ByteArray(data.clone()); }
        public String m_7916_() { return Arrays.toString(data); }
        public boolean equals(Object o) { return o instanceof ByteArray a && Arrays.equals(a.data, data); }
        public int hashCode() { return Arrays.hashCode(data); }
        public String toString() { return m_7916_(); }
    }
}
