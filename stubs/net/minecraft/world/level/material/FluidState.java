// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record FluidState(ResourceLocation tag) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean is(final ResourceLocation tag) {
        return tag.equals(this.tag);
    }
}
