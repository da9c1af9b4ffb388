// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(final double x, final double y, final double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos relative(final Direction direction) {
        return new BlockPos(this.x + direction.x, this.y + direction.y, this.z + direction.z);
    }

    public BlockPos above() {
        return this.relative(Direction.UP);
    }

    public BlockPos below() {
        return this.relative(Direction.DOWN);
    }
}
