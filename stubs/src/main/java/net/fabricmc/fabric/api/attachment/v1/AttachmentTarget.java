// Fabric API stand-in: something data attachments can be attached to.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
	<A> A getAttached(AttachmentType<A> type);
	<A> A setAttached(AttachmentType<A> type, A value);
	default boolean hasAttached(AttachmentType<?> type) { return getAttached(type) != null; }
	default <A> A removeAttached(AttachmentType<A> type) { return setAttached(type, null); }
	default <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) { A value = getAttached(type); return value != null ? value : fallback; }
	default <A> A getAttachedOrCreate(AttachmentType<A> type) {
		A value = getAttached(type);
		// With no initializer this returns null, whereas Fabric API throws
		// IllegalArgumentException.
		if (value == null && type.initializer() != null) setAttached(type, value = type.initializer().get());
		return value;
	}
}
