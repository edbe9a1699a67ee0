// Minecraft stand-in: a source of random numbers.
package net.minecraft.util;

import java.util.*;

public interface RandomSource {
	static RandomSource create() { return create(new Random().nextLong()); }
	static RandomSource create(long seed) { Random random = new Random(seed); return new RandomSource() {
		public int nextInt(int bound) { return random.nextInt(bound); }
		public int nextInt() { return random.nextInt(); }
		public long nextLong() { return random.nextLong(); }
		public float nextFloat() { return random.nextFloat(); }
		public double nextDouble() { return random.nextDouble(); }
		public boolean nextBoolean() { return random.nextBoolean(); }
	}; }
	int nextInt(int bound);
	int nextInt();
	long nextLong();
	float nextFloat();
	double nextDouble();
	boolean nextBoolean();
}
