// Stand-in for Minecraft's StructureTemplate, written for this project: a template's size, palette
// and blocks, saved in the game's tag layout ("size", "palette" of {Name, Properties}, "blocks" of
// {pos, state, nbt}).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;

public class StructureTemplate {
    /** One block of the template: where, which palette entry, and its block-entity data (or null). */
    record Entry(int x, int y, int z, int state, CompoundTag nbt) {}

    private final Vec3i size;
    private final List<CompoundTag> palette;
    private final List<Entry> blocks;

    StructureTemplate(Vec3i size, List<CompoundTag> palette, List<Entry> blocks) {
        this.size = size;
        this.palette = palette;
        this.blocks = blocks;
    }

    /** getSize */
    public Vec3i m_163801_() {
        return size;
    }

    /** save: writes the template into the tag and returns it */
    public CompoundTag m_74618_(CompoundTag tag) {
        // No entities list or data version is written here, unlike Minecraft's save, which adds
        // both.
        tag.m_128365_("size", ints(size.m_123341_(), size.m_123342_(), size.m_123343_()));
        ListTag paletteTag = new ListTag();
        for (CompoundTag state : palette) paletteTag.add(state.m_6426_());
        tag.m_128365_("palette", paletteTag);
        ListTag blocksTag = new ListTag();
        for (Entry e : blocks) {
            CompoundTag b = new CompoundTag();
            b.m_128365_("pos", ints(e.x(), e.y(), e.z()));
            b.m_128405_("state", e.state());
            if (e.nbt() != null) b.m_128365_("nbt", e.nbt().m_6426_());
            blocksTag.add(b);
        }
        tag.m_128365_("blocks", blocksTag);
        return tag;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int v : values) list.add(IntTag.m_128679_(v));
        return list;
    }
}
