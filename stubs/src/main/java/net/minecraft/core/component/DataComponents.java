// Minecraft stand-in: the item components the mod reads and writes.
package net.minecraft.core.component;

import com.mojang.serialization.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.block.entity.*;

public final class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size", Codec.of(v -> v, v -> ((Number) v).intValue()));
	public static final DataComponentType<Integer> COOKING_FUEL = new DataComponentType<>("cooking_fuel", Codec.of(v -> v, v -> ((Number) v).intValue()));
	/**
	 * Saves only the name's plain text here, losing its style, where the game saves the full text
	 * component.
	 */
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name", Codec.of(Component::getString, v -> Component.literal((String) v)));
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data", CustomData.CODEC);
	public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = new DataComponentType<>("block_state", BlockItemStateProperties.CODEC);
	/**
	 * A single string here; in the game, pot decorations are a record of the four sides.
	 */
	public static final DataComponentType<String> POT_DECORATIONS = new DataComponentType<>("pot_decorations", Codec.of(v -> v, v -> (String) v));
	public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = new DataComponentType<>("jukebox_playable", Codec.of(v -> v.song(), v -> new JukeboxPlayable((String) v)));
	public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("container", ItemContainerContents.CODEC);
	public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA = new DataComponentType<>("block_entity_data", TypedEntityData.BLOCK_ENTITY_CODEC);
}
