// Stand-in for Sable's physics block property types.
package dev.ryanhcode.sable.physics.config.block_properties;

public enum PhysicsBlockPropertyTypes {
    MASS, FLOATING_MATERIAL, FLOATING_SCALE;

    public PhysicsBlockPropertyTypes get() {
        return this;
    }
}
