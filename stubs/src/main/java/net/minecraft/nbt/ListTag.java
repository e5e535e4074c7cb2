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
        noteType(tag);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        noteType(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    /** The first tag added sets the list's element type. */
    private void noteType(Tag tag) {
        // Any later element type is accepted here. Minecraft throws UnsupportedOperationException
        // on a mismatch.
        if (type == TAG_END) type = tag.m_7060_();
    }

    /** getCompound */
    public CompoundTag m_128728_(int i) {
        // A bad index or a tag of another type throws here. Minecraft gives an empty compound
        // instead.
        return (CompoundTag) get(i);
    }

    /** getInt */
    public int m_128763_(int i) {
        return ((NumericTag) get(i)).m_7047_();
    }

    /** getDouble */
    public double m_128772_(int i) {
        return ((NumericTag) get(i)).m_7061_();
    }

    /** getFloat */
    public float m_128775_(int i) {
        return ((NumericTag) get(i)).m_7057_();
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
