// Stand-in for Minecraft's Level, with Sable's sub-levels.
package net.minecraft.world.level;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;

public class Level {
    public final Map<BlockPos, FluidState> fluids = new HashMap<>();
    public final List<SubLevel> subLevels = new ArrayList<>();

    public FluidState getFluidState(final BlockPos pos) {
        // Reads only this map, not chunks as Minecraft does.
        return this.fluids.getOrDefault(pos, FluidState.EMPTY);
    }
}
