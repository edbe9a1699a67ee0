// Minecraft stand-in: a vanilla menu the mod tells apart.
package net.minecraft.world.inventory;

public abstract class NautilusInventoryMenu extends AbstractContainerMenu { protected NautilusInventoryMenu(int id) { super(null, id); } }
