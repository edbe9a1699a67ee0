// Stand-in for DataFixerUpper: a two-way conversion between a value and save data (a Tag or a Java primitive value).
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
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
