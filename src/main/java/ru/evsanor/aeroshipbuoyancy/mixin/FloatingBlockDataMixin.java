/*
 * Replaces the pressure scale of a Sable floating-block group with one based on water contact near
 * the lowest hull layers. The add and remove hooks keep a per-layer map of summed scale, keyed by
 * each block's rounded local Y, next to the totals the target class already maintains. After
 * computePressureScale returns, its result is overwritten. The weighted centre is moved into world
 * space and lowered to the bottom layer, then probed for water at seven points. The hit fraction
 * is then scaled by the share of scale held in the lower hull.
 */
package ru.evsanor.aeroshipbuoyancy.mixin;

import dev.ryanhcode.sable.physics.floating_block.FloatingBlockData;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FloatingBlockData.class, remap = false)
public abstract class FloatingBlockDataMixin {
    /**
     * Summed scale per integer layer. Entries whose remainder drops to 1e-6 or below are removed,
     * so the key set holds only occupied layers and the minimum key is the real bottom.
     */
    @Unique
    private final Map<Integer, Double> aero_ship_buoyancy$scaleByLayer = new HashMap<>();

    @Shadow
    protected Vector3d weightedPosition;

    @Shadow
    protected double totalScale;

    @Shadow
    protected double latestPressureScale;

    @Inject(method = "addFloatingBlock", at = @At("HEAD"))
    private void aero_ship_buoyancy$trackAddedLayer(final Vector3dc pos, final double scale, final CallbackInfo ci) {
        final int layer = aero_ship_buoyancy$layer(pos);
        // The first block in a layer creates the entry and later ones add to it; for example,
        // scales 0.78 and 0.42 added at y=3.2 leave layer 3 at 1.2.
        this.aero_ship_buoyancy$scaleByLayer.merge(layer, scale, Double::sum);
    }

    @Inject(method = "removeFloatingBlock", at = @At("HEAD"))
    private void aero_ship_buoyancy$trackRemovedLayer(final Vector3dc pos, final double scale, final CallbackInfo ci) {
        final int layer = aero_ship_buoyancy$layer(pos);
        // Removing from an unknown layer does nothing. Returning null deletes the key, so
        // floating-point residue cannot leave a phantom bottom layer.
        this.aero_ship_buoyancy$scaleByLayer.computeIfPresent(layer, (ignored, value) -> {
            final double next = value - scale;
            return next > 1e-6 ? next : null;
        });
    }

    /**
     * Runs at RETURN, so any value the original method computed is replaced. With no blocks or no
     * lower hull, the scale is forced to zero.
     */
    @Inject(method = "computePressureScale", at = @At("RETURN"))
    private void aero_ship_buoyancy$useWaterlinePressure(final SubLevel subLevel, final CallbackInfo ci) {
        if (this.totalScale <= 0.0D) {
            this.latestPressureScale = 0.0D;
            return;
        }

        final double hullScale = this.aero_ship_buoyancy$getLowerHullScale();
        if (hullScale <= 0.0D) {
            this.latestPressureScale = 0.0D;
            return;
        }

        // Copies the vector so the shadowed sum stays untouched. Rotating before dividing by
        // totalScale gives the same mean because both steps are linear.
        final Vector3d worldCenter = new Vector3d(this.weightedPosition);
        subLevel.logicalPose().orientation().transform(worldCenter);
        worldCenter.mul(1.0D / this.totalScale).add(subLevel.logicalPose().position());

        // Shift the sample point from the weighted center down to the lowest hull layer
        final double avgLocalY = this.weightedPosition.y / this.totalScale;
        final double bottomLocalY = aero_ship_buoyancy$getBottomLayer();
        // Only world Y moves, by a local-frame difference; for example, a mean local Y of 2.4 and
        // a bottom layer of 1 lower the sample by 1.4.
        worldCenter.y += bottomLocalY - avgLocalY;

        final double waterline = aero_ship_buoyancy$getWaterContactScale(subLevel.getLevel(), worldCenter, hullScale);
        // For example, full contact (1.0) with hullScale 3 and totalScale 10 gives 0.3, so tall
        // ships get less pressure than flat hulls.
        this.latestPressureScale = waterline * Math.min(1.0D, hullScale / this.totalScale);
    }

    @Unique
    private double aero_ship_buoyancy$getLowerHullScale() {
        if (this.aero_ship_buoyancy$scaleByLayer.isEmpty()) {
            return 0.0D;
        }

        // Only the bottom layer and the two above it count, with decreasing weight
        final int bottom = this.aero_ship_buoyancy$getBottomLayer();
        double scale = 0.0D;
        for (final var entry : this.aero_ship_buoyancy$scaleByLayer.entrySet()) {
            // Bottom is the minimum key, so distance is never negative and zero means the bottom
            // layer. For example, layers {0:4, 1:2, 2:2, 3:5} give 4 + 1.3 + 0.5 = 5.8, and layer
            // 3 is ignored.
            final int distance = entry.getKey() - bottom;
            if (distance <= 0) {
                scale += entry.getValue();
            } else if (distance == 1) {
                scale += entry.getValue() * 0.65D;
            } else if (distance == 2) {
                scale += entry.getValue() * 0.25D;
            }
        }
        // Caps the weighted sum at the group's total.
        return Math.min(scale, this.totalScale);
    }

    @Unique
    private int aero_ship_buoyancy$getBottomLayer() {
        int bottom = Integer.MAX_VALUE;
        for (final int layer : this.aero_ship_buoyancy$scaleByLayer.keySet()) {
            if (layer < bottom) {
                bottom = layer;
            }
        }
        // An empty map falls back to layer 0 instead of the MAX_VALUE sentinel.
        return bottom == Integer.MAX_VALUE ? 0 : bottom;
    }

    @Unique
    private static int aero_ship_buoyancy$layer(final Vector3dc pos) {
        // Rounds to the nearest layer with halves going up: y=2.5 gives 3 and y=-0.5 gives 0.
        return (int) Math.floor(pos.y() + 0.5D);
    }

    private static double aero_ship_buoyancy$getWaterContactScale(final Level level, final Vector3d center,
        final double hullScale) {
        // Both sizes grow with the cube root of hull scale and are clamped. For hullScale 8, cbrt
        // is 2, so draft is 0.9 and spread is 0.56. For hullScale 1, draft clamps to 0.75 and
        // spread clamps to 0.5.
        final double draft = Math.min(5.0D, Math.max(0.75D, Math.cbrt(hullScale) * 0.45D));
        final double spread = Math.min(4.0D, Math.max(0.5D, Math.cbrt(hullScale) * 0.28D));

        int hits = 0;
        int checks = 0;

        checks++;
        hits += aero_ship_buoyancy$isWater(level, center.x, center.y + 0.25D, center.z) ? 1 : 0;

        checks++;
        hits += aero_ship_buoyancy$isWater(level, center.x, center.y - 0.35D, center.z) ? 1 : 0;

        checks++;
        hits += aero_ship_buoyancy$isWater(level, center.x, center.y - draft, center.z) ? 1 : 0;

        // Four side probes form a cross at 65% of the draft depth, which together with the three
        // vertical probes makes checks always 7.
        final double sampleY = center.y - draft * 0.65D;
        checks += 4;
        hits += aero_ship_buoyancy$isWater(level, center.x + spread, sampleY, center.z) ? 1 : 0;
        hits += aero_ship_buoyancy$isWater(level, center.x - spread, sampleY, center.z) ? 1 : 0;
        hits += aero_ship_buoyancy$isWater(level, center.x, sampleY, center.z + spread) ? 1 : 0;
        hits += aero_ship_buoyancy$isWater(level, center.x, sampleY, center.z - spread) ? 1 : 0;

        if (hits <= 0) {
            return 0.0D;
        }
        // One hit gives 0.18 + 1/7 × 1.25 ≈ 0.36. Four hits give ≈ 0.89. Five or more saturate at
        // 1.
        return Math.min(1.0D, 0.18D + (double) hits / checks * 1.25D);
    }

    private static boolean aero_ship_buoyancy$isWater(final Level level, final double x, final double y, final double z) {
        // containing floors each coordinate to the enclosing block.
        return level.getFluidState(BlockPos.containing(x, y, z)).is(FluidTags.WATER);
    }
}
