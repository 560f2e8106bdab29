// Stand-in for the host class net.minecraft.network.FriendlyByteBuf (Minecraft: no registry serves it).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A ByteBuf view (shared content, own indices) over a netty buffer, with Minecraft's read/write helpers. */
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    /**
     * Extending DuplicatedByteBuf gives this wrapper its own reader and writer indices, so reads
     * and writes through it do not move the source buffer's indices; Minecraft's FriendlyByteBuf
     * forwards every call to the source, indices included.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /**
     * Throws IllegalStateException on a bad length where Minecraft throws netty's
     * DecoderException, and skips Minecraft's check that the buffer holds the stated number of
     * bytes.
     */
    public static String readUtf(ByteBuf buf, int maxLength) {
        int bytes = readVarInt(buf);
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = buf.toString(buf.readerIndex(), bytes, StandardCharsets.UTF_8);
        buf.skipBytes(bytes);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /**
     * Only the character count is checked here; Minecraft also rejects a string whose UTF-8 form
     * exceeds its byte limit, and throws EncoderException.
     */
    public static void writeUtf(ByteBuf buf, String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, b.length);
        buf.writeBytes(b);
    }

    public static byte[] readByteArray(ByteBuf buf, int maxLength) {
        int n = readVarInt(buf);
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] b = new byte[n];
        buf.readBytes(b);
        return b;
    }

    public static void writeByteArray(ByteBuf buf, byte[] b) {
        writeVarInt(buf, b.length);
        buf.writeBytes(b);
    }

    /** Network NBT: the tag's type byte, then its payload (0 alone for no tag). */
    public static Tag readNbt(ByteBuf buf) {
        // No accounting limit applies here, where Minecraft's network read caps a tag at 2097152
        // bytes and 512 levels of nesting.
        byte type = buf.readByte();
        return type == Tag.TAG_END ? null : readTag(buf, type);
    }

    public static void writeNbt(ByteBuf buf, Tag tag) {
        if (tag == null) {
            buf.writeByte(Tag.TAG_END);
            return;
        }
        buf.writeByte(tag.getId());
        writeTag(buf, tag);
    }

    /**
     * Payloads here use VarInt lengths and standard UTF-8, so the bytes differ from Minecraft's
     * NBT, which writes strings as a two-byte length plus modified UTF-8 and writes array and list
     * sizes as four-byte ints.
     */
    private static Tag readTag(ByteBuf buf, byte type) {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(buf.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(buf.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(buf.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(buf.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(buf.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(buf.readDouble());
            case Tag.TAG_BYTE_ARRAY: return new ByteArrayTag(readByteArray(buf, buf.readableBytes()));
            case Tag.TAG_STRING: return StringTag.valueOf(readUtf(buf, Integer.MAX_VALUE / 4));
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[readVarInt(buf)];
                for (int i = 0; i < a.length; i++) a[i] = buf.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[readVarInt(buf)];
                for (int i = 0; i < a.length; i++) a[i] = buf.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte elem = buf.readByte();
                ListTag list = new ListTag();
                for (int i = readVarInt(buf); i > 0; i--) list.add(readTag(buf, elem));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = buf.readByte(); t != Tag.TAG_END; t = buf.readByte())
                    c.put(readUtf(buf, MAX_STRING_LENGTH), readTag(buf, t));
                return c;
            }
            default: throw new IllegalStateException("Unknown NBT tag type " + type);
        }
    }

    private static void writeTag(ByteBuf buf, Tag tag) {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> buf.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> buf.writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> buf.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> buf.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> buf.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> buf.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_BYTE_ARRAY -> writeByteArray(buf, ((ByteArrayTag) tag).getAsArray());
            case Tag.TAG_STRING -> writeUtf(buf, tag.getAsString(), Integer.MAX_VALUE / 4);
            case Tag.TAG_INT_ARRAY -> {
                int[] a = ((IntArrayTag) tag).getAsArray();
                writeVarInt(buf, a.length);
                for (int v : a) buf.writeInt(v);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = ((LongArrayTag) tag).getAsArray();
                writeVarInt(buf, a.length);
                for (long v : a) buf.writeLong(v);
            }
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                buf.writeByte(list.getElementType());
                writeVarInt(buf, list.size());
                for (Tag t : list) writeTag(buf, t);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) tag;
                for (String key : c.getAllKeys()) {
                    Tag t = c.get(key);
                    buf.writeByte(t.getId());
                    writeUtf(buf, key, MAX_STRING_LENGTH);
                    writeTag(buf, t);
                }
                buf.writeByte(Tag.TAG_END);
            }
            default -> throw new IllegalStateException("Unknown NBT tag type " + tag.getId());
        }
    }

    public int readVarInt() { return readVarInt(this); }

    public FriendlyByteBuf writeVarInt(int value) { writeVarInt(this, value); return this; }

    public String readUtf() { return readUtf(this, MAX_STRING_LENGTH); }

    public String readUtf(int maxLength) { return readUtf(this, maxLength); }

    public FriendlyByteBuf writeUtf(String s) { writeUtf(this, s, MAX_STRING_LENGTH); return this; }

    public byte[] readByteArray() { return readByteArray(this, readableBytes()); }

    public FriendlyByteBuf writeByteArray(byte[] b) { writeByteArray(this, b); return this; }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }

    public BlockHitResult readBlockHitResult() {
        BlockPos pos = readBlockPos();
        Direction dir = readEnum(Direction.class);
        Vec3 loc = new Vec3(pos.getX() + readFloat(), pos.getY() + readFloat(), pos.getZ() + readFloat());
        return new BlockHitResult(loc, dir, pos, readBoolean());
    }

    public void writeBlockHitResult(BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        writeBlockPos(pos);
        writeEnum(hit.getDirection());
        Vec3 loc = hit.getLocation();
        writeFloat((float) (loc.x - pos.getX()));
        writeFloat((float) (loc.y - pos.getY()));
        writeFloat((float) (loc.z - pos.getZ()));
        writeBoolean(hit.isInside());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

    public CompoundTag readNbt() {
        Tag t = readNbt(this);
        if (t != null && !(t instanceof CompoundTag)) throw new IllegalStateException("Not a compound tag: " + t);
        return (CompoundTag) t;
    }

    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }

    @Override
    public FriendlyByteBuf writeBoolean(boolean v) { super.writeBoolean(v); return this; }

    @Override
    public FriendlyByteBuf writeByte(int v) { super.writeByte(v); return this; }

    @Override
    public FriendlyByteBuf writeShort(int v) { super.writeShort(v); return this; }

    @Override
    public FriendlyByteBuf writeInt(int v) { super.writeInt(v); return this; }

    @Override
    public FriendlyByteBuf writeLong(long v) { super.writeLong(v); return this; }

    @Override
    public FriendlyByteBuf writeFloat(float v) { super.writeFloat(v); return this; }

    @Override
    public FriendlyByteBuf writeDouble(double v) { super.writeDouble(v); return this; }

    @Override
    public FriendlyByteBuf writeBytes(byte[] b) { super.writeBytes(b); return this; }
}
