// Minecraft stand-in: what the server tells clients about an entity each tick.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public record EntitySnapshot(int id, UUID uuid, EntityType<?> type, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
		boolean onGround, boolean shiftKeyDown, Component customName, Map<EntityDataAccessor<?>, Object> data, List<Integer> passengers) {
	public static EntitySnapshot of(Entity e) {
		return new EntitySnapshot(e.getId(), e.getUUID(), e.getType(), e.position(), e.getDeltaMovement(), e.getYRot(), e.getXRot(),
				e.onGround(), e.isShiftKeyDown(), e.getCustomName(), e.getEntityData().packAll(), e.getPassengers().stream().map(Entity::getId).toList());
	}
	public void applyTo(Entity e) {
		e.setPos(position);
		e.setDeltaMovement(deltaMovement);
		e.setYRot(yRot);
		e.setXRot(xRot);
		e.setOnGround(onGround);
		e.setShiftKeyDown(shiftKeyDown);
		e.setCustomName(customName);
		e.getEntityData().assignValues(data);
	}
}
