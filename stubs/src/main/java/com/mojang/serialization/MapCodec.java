// DataFixerUpper stand-in: a codec for a map of fields.
package com.mojang.serialization;

public final class MapCodec<A> {
	private final A value;
	private MapCodec(A value) { this.value = value; }
	public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(value); }
	public A unitValue() { return value; }
}
