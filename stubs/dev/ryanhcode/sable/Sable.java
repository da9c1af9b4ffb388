// Stand-in for Sable's entry point.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Sable {
    public static final Sable HELPER = new Sable();

    public Vector3d projectOutOfSubLevel(final Level level, final Vector3dc point) {
        for (final SubLevel subLevel : level.subLevels) {
            // Only a point inside the plot is unchanged by clamping to it
            if (new Vector3d(point).max(subLevel.plotMin()).min(subLevel.plotMax()).equals(point.x(), point.y(), point.z())) {
                final Vector3d local = new Vector3d(point).sub(subLevel.plotMin());
                return subLevel.logicalPose().orientation().transform(local).add(subLevel.logicalPose().position());
            }
        }
        return new Vector3d(point);
    }
}
