// DataFixerUpper stand-in: a two-way conversion between a value and save data.
package com.mojang.serialization;

import java.util.function.*;

public interface Codec<A> {
	/**
	 * Throws on data that is not a number, where DataFixerUpper returns an error result.
	 */
	Codec<Integer> INT = of(v -> v, v -> ((Number) v).intValue());
	Object encode(A value);
	A decode(Object data);
	static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
		return new Codec<>() {
			public Object encode(A value) { return encoder.apply(value); }
			public A decode(Object data) { return decoder.apply(data); }
		};
	}
	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return of(s -> encode(from.apply(s)), data -> to.apply(decode(data))); }
}
