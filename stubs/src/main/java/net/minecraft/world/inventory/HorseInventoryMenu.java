// Minecraft stand-in: a vanilla menu the mod tells apart.
package net.minecraft.world.inventory;

public abstract class HorseInventoryMenu extends AbstractContainerMenu { protected HorseInventoryMenu(int id) { super(null, id); } }
