// Stand-in for Sable's JOMLConversion.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

public final class JOMLConversion {
    public static Vector3d atCenterOf(final BlockPos pos) {
        return new Vector3d(pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D);
    }
}
