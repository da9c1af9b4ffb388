// Stand-in for Aeronautics' propeller bearing.
package dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PropellerBearingBlockEntity extends BlockEntity {
    public double thrust;

    public PropellerBearingBlockEntity(final BlockPos pos, final BlockState state) {
        super(null, pos, state);
    }

    public double getThrust() {
        return this.thrust;
    }
}
