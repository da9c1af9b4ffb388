// Stand-in for Sable's SubLevel: a plot of blocks placed in its level by a pose.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.world.level.Level;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public record SubLevel(Level level, Vector3dc plotMin, Vector3dc plotMax, Pose logicalPose) {
    public Level getLevel() {
        return this.level;
    }

    public record Pose(Vector3d position, Quaterniond orientation) {
    }
}
