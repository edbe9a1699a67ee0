// Minecraft stand-in: a player, with inventory, menus and game-mode rules.
package net.minecraft.world.entity.player;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) { super(EntityTypes.PLAYER, level); inventoryMenu = new InventoryMenu(inventory, this); containerMenu = inventoryMenu; }
	static { AttributeSupplier.register(EntityTypes.PLAYER, new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.1)); }
	public Inventory getInventory() { return inventory; }
	@Override public float getSpeed() { return (float) getAttribute(Attributes.MOVEMENT_SPEED).getValue(); }
	/**
	 * Always deals a flat 1 damage here, with none of Minecraft's attack strength, criticals,
	 * knockback or enchantment bonus.
	 */
	public void attack(Entity target) { if (target instanceof LivingEntity living && level() instanceof ServerLevel server) living.hurtServer(server, damageSources().playerAttack(this), 1); }
	public InteractionResult interactOn(Entity entity, InteractionHand hand) { return entity.interact(this, hand, entity.position()); }
	public boolean wantsToStopRiding() { return isShiftKeyDown(); }
	@Override public void rideTick() { if (!level().isClientSide() && wantsToStopRiding() && isPassenger()) { stopRiding(); setShiftKeyDown(false); } else super.rideTick(); }
	public Abilities getAbilities() { return abilities; }
	public abstract GameType gameMode();
	@Override public boolean isSpectator() { return gameMode() == GameType.SPECTATOR; }
	public boolean isCreative() { return gameMode() == GameType.CREATIVE; }
	public boolean hasInfiniteMaterials() { return abilities.instabuild; }
	public boolean mayBuild() { return abilities.mayBuild; }
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
	public boolean blockActionRestricted(Level level, BlockPos pos, GameType type) { return type.isBlockPlacingRestricted() && (type == GameType.SPECTATOR || !mayBuild()); }
	@Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
	@Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack); else super.setItemSlot(slot, stack); }
	/**
	 * Only crouching differs from standing here; Minecraft also gives swimming, gliding, sleeping
	 * and dying their own sizes.
	 */
	@Override protected EntityDimensions getDefaultDimensions(Pose pose) { return pose == Pose.CROUCHING ? EntityDimensions.scalable(0.6F, 1.5F).withEyeHeight(1.27F) : EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F); }
	/**
	 * Fixed here, where Minecraft reads both ranges from the player's attributes.
	 */
	public double entityInteractionRange() { return 3.0; }
	public double blockInteractionRange() { return 4.5; }
	public boolean isWithinEntityInteractionRange(Entity entity, double buffer) { return isWithinEntityInteractionRange(entity.getBoundingBox(), buffer); }
	public boolean isWithinEntityInteractionRange(AABB box, double buffer) { double r = entityInteractionRange() + buffer; return box.distanceToSqr(getEyePosition()) < r * r; }
	public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) { double r = blockInteractionRange() + buffer; return new AABB(pos).distanceToSqr(getEyePosition()) < r * r; }
	public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
	public void closeContainer() { containerMenu = inventoryMenu; }
	public ItemEntity drop(ItemStack stack, boolean thrown) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		if (thrown) item.setDeltaMovement(getLookAngle().scale(0.3));
		if (!level().isClientSide()) level().addFreshEntity(item);
		return item;
	}
	@Override protected void addAdditionalSaveData(ValueOutput out) {
		out.store("Inventory", INVENTORY, inventory.save());
		out.putInt("SelectedItemSlot", inventory.getSelectedSlot());
	}
	@Override protected void readAdditionalSaveData(ValueInput in) {
		in.read("Inventory", INVENTORY).ifPresent(inventory::load);
		inventory.setSelectedSlot(in.getIntOr("SelectedItemSlot", 0));
	}
	private static final Codec<ListTag> INVENTORY = Codec.of(ListTag::copy, v -> ((ListTag) v).copy());
}
