// Minecraft stand-in: the movement keys the client's player holds.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.*;

public class ClientInput { public Input keyPresses = Input.EMPTY; }
