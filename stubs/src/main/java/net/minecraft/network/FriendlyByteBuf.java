// Minecraft stand-in: a growable byte buffer with the game's encodings.
package net.minecraft.network;

import java.nio.charset.*;
import java.util.*;
import net.minecraft.core.*;

public class FriendlyByteBuf {
	private byte[] data;
	private int writer, reader;
	public FriendlyByteBuf() { data = new byte[64]; }
	public FriendlyByteBuf(byte[] bytes) { data = bytes.clone(); writer = bytes.length; }
	public byte[] toByteArray() { return Arrays.copyOf(data, writer); }
	public int readableBytes() { return writer - reader; }
	public FriendlyByteBuf writeByte(int b) { if (writer == data.length) data = Arrays.copyOf(data, data.length * 2); data[writer++] = (byte) b; return this; }
	public byte readByte() { if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer"); return data[reader++]; }
	public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
	public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }
	public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
	public short readShort() { return (short) (readUnsignedByte() << 8 | readUnsignedByte()); }
	public int readUnsignedShort() { return readShort() & 0xFFFF; }
	public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
	public int readInt() { return readUnsignedShort() << 16 | readUnsignedShort(); }
	public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
	public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
	public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
	public float readFloat() { return Float.intBitsToFloat(readInt()); }
	public FriendlyByteBuf writeVarInt(int v) {
		while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
		return writeByte(v);
	}
	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}
	public FriendlyByteBuf writeVarIntArray(int[] values) { writeVarInt(values.length); for (int v : values) writeVarInt(v); return this; }
	public int[] readVarIntArray(int maxSize) {
		int n = readVarInt();
		// This stub throws IllegalArgumentException for bad sizes and strings, where the game
		// throws netty's DecoderException or EncoderException.
		if (n < 0 || n > maxSize) throw new IllegalArgumentException("VarIntArray with size " + n + " is bigger than allowed " + maxSize);
		int[] values = new int[n];
		for (int i = 0; i < n; i++) values[i] = readVarInt();
		return values;
	}
	public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
	/**
	 * The game also rejects a string whose UTF-8 bytes exceed three times maxLength, and this stub
	 * checks only the character count.
	 */
	public FriendlyByteBuf writeUtf(String s, int maxLength) {
		if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		for (byte b : bytes) writeByte(b);
		return this;
	}
	public String readUtf(int maxLength) {
		int n = readVarInt();
		if (n < 0 || n > maxLength * 3 || n > readableBytes()) throw new IllegalArgumentException("The received encoded string buffer length is not valid: " + n);
		String s = new String(data, reader, n, StandardCharsets.UTF_8);
		reader += n;
		if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}
	public FriendlyByteBuf writeUUID(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
	public UUID readUUID() { return new UUID(readLong(), readLong()); }
	/**
	 * The game packs a block position into one long of 8 bytes, while this stub writes three ints
	 * of 12 bytes.
	 */
	public FriendlyByteBuf writeBlockPos(BlockPos p) { writeInt(p.getX()); writeInt(p.getY()); return writeInt(p.getZ()); }
	public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }
}
