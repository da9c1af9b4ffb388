// Stand-in for Minecraft's FluidTags: a tag is known by its id.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class FluidTags {
    public static final ResourceLocation WATER = ResourceLocation.fromNamespaceAndPath("minecraft", "water");
}
