// Minecraft stand-in: input handling that passes events on to children.
package net.minecraft.client.gui.components.events;

import java.util.*;

public interface ContainerEventHandler extends GuiEventListener {
	List<? extends GuiEventListener> children();
	GuiEventListener getFocused();
	boolean isDragging();
}
