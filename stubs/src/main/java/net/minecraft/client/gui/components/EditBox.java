// Minecraft stand-in: a one-line text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	/**
	 * No filter or change responder runs here, unlike Minecraft's EditBox.
	 */
	public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
	public String getValue() { return value; }
	public void setHint(Component hint) {}
}
