/*
 * Maps a failed import to a translatable message. The exception's class picks the key suffix, and
 * its message, or its simple class name when the message is null, fills the argument.
 */
package fr.ixrerix.sanctuary.client;

import java.nio.file.NoSuchFileException;

import net.minecraft.network.chat.Component;

/** Turns a failed model import into the status line the clay workshop shows. */
public final class ModelImportErrors {
    private ModelImportErrors() {}

    public static Component message(Throwable error) {
        // The checks use instanceof, so subclasses match their parent's case, and any other
        // exception falls to failed.
        String kind = error instanceof NoSuchFileException ? "missing"
            : error instanceof IllegalArgumentException ? "invalid"
            : error instanceof UnsupportedOperationException ? "unsupported"
            : error instanceof IllegalStateException ? "too_large"
            : "failed";
        String detail = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        return Component.translatable("sanctuary.statuary.error." + kind, detail);
    }
}
