// Fabric API stand-in: which players receive a synced attachment.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.server.level.*;

@FunctionalInterface
public interface AttachmentSyncPredicate {
	boolean test(AttachmentTarget target, ServerPlayer player);
	static AttachmentSyncPredicate all() { return (target, player) -> true; }
}
