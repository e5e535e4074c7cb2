// Stand-in for Minecraft's ListTag, written for this project: a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte m_7060_() { return TAG_LIST; }

    /** getElementType */
    public int m_7264_() { return type; }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag tag) {
        check(tag);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    private void check(Tag tag) {
        if (tag.m_7060_() == TAG_END) throw new UnsupportedOperationException("end tag in a list");
        if (type == TAG_END) type = tag.m_7060_();
        else if (type != tag.m_7060_()) throw new UnsupportedOperationException("tag type " + tag.m_7060_() + " in a list of " + type);
    }

    /** getCompound */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getInt */
    public int m_128763_(int i) {
        return i >= 0 && i < size() && get(i) instanceof IntTag n ? n.m_7047_() : 0;
    }

    /** getDouble */
    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof DoubleTag n ? n.m_7061_() : 0.0;
    }

    /** getFloat */
    public float m_128775_(int i) {
        return i >= 0 && i < size() && get(i) instanceof FloatTag n ? n.m_7057_() : 0.0F;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return list.toString(); }
}
