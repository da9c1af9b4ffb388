// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level level;
    protected final BlockPos worldPosition;
    private final BlockState blockState;

    /**
     * Drops the type, which Minecraft's BlockEntity keeps.
     */
    public BlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState blockState) {
        this.worldPosition = pos;
        this.blockState = blockState;
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    public void setLevel(final Level level) {
        this.level = level;
    }
}
