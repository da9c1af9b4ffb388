// Stand-in for Minecraft's BlockState (Sable's mixin adds BlockStateExtension).
package net.minecraft.world.level.block.state;

import dev.ryanhcode.sable.mixinterface.block_properties.BlockStateExtension;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyTypes;

import java.util.Map;

public record BlockState(boolean isAir, Map<Object, Object> values) implements BlockStateExtension {
    public boolean hasProperty(final Object property) {
        return this.values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(final Object property) {
        // An absent property gives null here, whereas Minecraft throws.
        return (T) this.values.get(property);
    }

    @Override
    public <T> T sable$getProperty(final PhysicsBlockPropertyTypes type) {
        return this.getValue(type);
    }
}
