// Stand-in for Minecraft's FriendlyByteBuf, written for this project: a growable byte buffer with a
// write and a read position, so that a message really goes through its bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    private void ensure(int more) {
        if (writerIndex + more > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + more));
    }

    private byte next() {
        // Reads past the written bytes give leftover zeros until the array runs out. Netty's
        // buffer throws IndexOutOfBoundsException once no bytes are readable.
        return data[readerIndex++];
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeByte(int b) {
        ensure(1);
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        return next();
    }

    public short readUnsignedByte() {
        return (short) (next() & 0xFF);
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        return writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | (next() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeLong(long v) {
        for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >>> s));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = v << 8 | (next() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeFloat(float v) {
        return writeInt(Float.floatToIntBits(v));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public byte[] readBytes(int length) {
        byte[] out = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return out;
    }

    /** writeVarInt: written here as a plain four-byte int */
    public FriendlyByteBuf m_130130_(int v) {
        return writeInt(v);
    }

    /** readVarInt */
    public int m_130242_() {
        return readInt();
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** The length is not checked against maxLength. */
    public String readUtf(int maxLength) {
        return readUtf();
    }

    public String readUtf() {
        return new String(readBytes(m_130242_()), StandardCharsets.UTF_8);
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    /** writeItem: present flag, then the item id, the count and the tag */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The item goes by its name string here. Minecraft writes the item's numeric registry id.
        writeUtf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        writeByte(stack.m_41613_());
        writeNbt(stack.m_41783_());
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(readUtf()));
        ItemStack stack = new ItemStack(item, readByte());
        stack.m_41751_(readNbt());
        return stack;
    }

    /** A compound tag in its binary form; a single end byte for none. */
    private void writeNbt(CompoundTag tag) {
        if (tag == null) {
            writeByte(0);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            NbtIo.m_128941_(tag, new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        writeBytes(bytes.toByteArray());
    }

    /**
     * No size limit is kept while reading here. Minecraft caps network NBT with an accounter.
     */
    private CompoundTag readNbt() {
        if (readableBytes() > 0 && data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        InputStream in = new InputStream() {
            @Override
            public int read() {
                return readableBytes() > 0 ? next() & 0xFF : -1;
            }
        };
        try {
            return NbtIo.m_128928_(new DataInputStream(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
