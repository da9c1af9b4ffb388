/*
 * Scales Aeronautics propeller bearing thrust by whether the bearing sits in world water: ×1.45 in
 * water, ×0.72 otherwise. The bearing's centre is projected out of its sub-level into world
 * coordinates. That block and its neighbours along the facing axis are then probed for water. Zero
 * thrust, or a bearing with no level, passes through unchanged.
 */
package ru.evsanor.aeroshipbuoyancy.mixin;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.JOMLConversion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing.PropellerBearingBlockEntity", remap = false)
public abstract class PropellerBearingBlockEntityMixin extends BlockEntity {
    /**
     * For example, a thrust of 100 becomes 145 in water and 72 in air, so leaving the water cuts
     * thrust to about half of its wet value.
     */
    private static final double AERO_SHIP_BUOYANCY$WATER_MULTIPLIER = 1.45D;
    private static final double AERO_SHIP_BUOYANCY$AIR_MULTIPLIER = 0.72D;

    /**
     * Exists only so the mixin compiles against BlockEntity's constructor, which gives access to
     * level, worldPosition and getBlockState.
     */
    public PropellerBearingBlockEntityMixin(final BlockEntityType<?> type, final BlockPos pos, final BlockState blockState) {
        super(type, pos, blockState);
    }

    @Inject(method = "getThrust", at = @At("RETURN"), cancellable = true)
    private void aero_ship_buoyancy$scaleThrustByWaterContact(final CallbackInfoReturnable<Double> cir) {
        final double thrust = cir.getReturnValueD();
        // Without a level the water probe cannot run, so the thrust is returned as computed.
        if (thrust == 0.0D || this.level == null) {
            return;
        }

        cir.setReturnValue(thrust * (this.aero_ship_buoyancy$isPropellerInWorldWater() ? AERO_SHIP_BUOYANCY$WATER_MULTIPLIER : AERO_SHIP_BUOYANCY$AIR_MULTIPLIER));
    }

    private boolean aero_ship_buoyancy$isPropellerInWorldWater() {
        // States without FACING fall back to UP, so the front and back probes go straight above
        // and below.
        final Direction facing =
            this.getBlockState().hasProperty(BlockStateProperties.FACING)
                ? this.getBlockState().getValue(BlockStateProperties.FACING)
                : Direction.UP;
        // Position of the bearing in the world, outside any sub-level
        final Vector3d worldCenter = Sable.HELPER.projectOutOfSubLevel(this.level, JOMLConversion.atCenterOf(this.worldPosition));
        // containing floors the projected coordinates to the world block holding the bearing.
        final BlockPos center = BlockPos.containing(worldCenter.x, worldCenter.y, worldCenter.z);

        // The centre is checked first, and the first water hit ends the search.
        if (aero_ship_buoyancy$isWater(this.level, center)) {
            return true;
        }

        // Front and back follow the facing, but above and below are world Y offsets of the front
        // block. When facing is UP, front.below() is the centre again.
        final BlockPos front = center.relative(facing);
        final BlockPos back = center.relative(facing.getOpposite());
        return aero_ship_buoyancy$isWater(this.level, front)
            || aero_ship_buoyancy$isWater(this.level, back)
            || aero_ship_buoyancy$isWater(this.level, front.above())
            || aero_ship_buoyancy$isWater(this.level, front.below());
    }

    private static boolean aero_ship_buoyancy$isWater(final Level level, final BlockPos pos) {
        // Matches any fluid in the water tag, so flowing water counts as well as source blocks.
        return level.getFluidState(pos).is(FluidTags.WATER);
    }
}
