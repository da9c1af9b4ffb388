// Stand-in for Sable's FloatingBlockData: the floating blocks of one material.
package dev.ryanhcode.sable.physics.floating_block;

import dev.ryanhcode.sable.sublevel.SubLevel;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class FloatingBlockData {
    protected Vector3d weightedPosition = new Vector3d();
    protected double totalScale;
    protected double latestPressureScale;

    public void addFloatingBlock(final Vector3dc pos, final double scale) {
        this.weightedPosition.fma(scale, pos);
        this.totalScale += scale;
    }

    public void removeFloatingBlock(final Vector3dc pos, final double scale) {
        this.weightedPosition.fma(-scale, pos);
        this.totalScale -= scale;
    }

    // Plain stand-in: full pressure
    public void computePressureScale(final SubLevel subLevel) {
        this.latestPressureScale = 1.0D;
    }

    public double getPressureScale() {
        return this.latestPressureScale;
    }
}
