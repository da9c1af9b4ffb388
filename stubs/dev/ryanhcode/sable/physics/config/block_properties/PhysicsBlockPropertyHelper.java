// Stand-in for Sable's PhysicsBlockPropertyHelper.
package dev.ryanhcode.sable.physics.config.block_properties;

import dev.ryanhcode.sable.physics.config.FloatingBlockMaterialDataHandler;
import dev.ryanhcode.sable.physics.floating_block.FloatingBlockMaterial;

import net.minecraft.world.level.block.state.BlockState;

public final class PhysicsBlockPropertyHelper {
    public static FloatingBlockMaterial getFloatingMaterial(final BlockState state) {
        return FloatingBlockMaterialDataHandler.allMaterials.get(state.sable$getProperty(PhysicsBlockPropertyTypes.FLOATING_MATERIAL.get()));
    }

    public static double getFloatingScale(final BlockState state) {
        final Double scale = state.sable$getProperty(PhysicsBlockPropertyTypes.FLOATING_SCALE.get());
        return scale == null ? 1.0D : scale;
    }
}
