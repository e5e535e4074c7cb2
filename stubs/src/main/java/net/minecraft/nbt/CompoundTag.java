// Stand-in for Minecraft's CompoundTag, written for this project: named tags, with the typed
// getters answering a zero value when the key is missing or of another type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte v) { tags.put(key, ByteTag.m_128266_(v)); }

    /** putShort */
    public void m_128376_(String key, short v) { tags.put(key, ShortTag.m_129258_(v)); }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }

    /** putLong */
    public void m_128356_(String key, long v) { tags.put(key, LongTag.m_128882_(v)); }

    /** putFloat */
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }

    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); }

    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** putBoolean */
    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.m_128273_(v)); }

    /** putUUID: kept as its two halves in a long array */
    public void m_128362_(String key, UUID id) {
        // A UUID is kept here as a long array of two halves. Minecraft stores it as an int array
        // of four ints and only reads a UUID back from that form.
        tags.put(key, new ArrayTags.LongArray(new long[] { id.getMostSignificantBits(), id.getLeastSignificantBits() }));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ArrayTags.LongArray a && a.data().length == 2;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        long[] a = m_128467_(key);
        return new UUID(a[0], a[1]);
    }

    /** putLongArray */
    public void m_128388_(String key, long[] v) { tags.put(key, new ArrayTags.LongArray(v)); }

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }

    /** getTagType */
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains, of the given type (99: any number) */
    public boolean m_128425_(String key, int type) {
        int t = m_128435_(key);
        if (t == type) return true;
        return type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    /** getByte */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }

    /** getShort */
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }

    /** getLong */
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }

    /** getFloat */
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0F : n.m_7057_(); }

    /** getDouble */
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0D : n.m_7061_(); }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getLongArray */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof ArrayTags.LongArray a ? a.data() : new long[0];
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the list under the key when its elements have the given type */
    public ListTag m_128437_(String key, int type) {
        // An empty list has element type TAG_END here, so a stored empty list is answered with a
        // fresh, unattached one. Minecraft returns a stored empty list whatever type is asked for.
        if (tags.get(key) instanceof ListTag l && l.m_7264_() == type) return l;
        return new ListTag();
    }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
