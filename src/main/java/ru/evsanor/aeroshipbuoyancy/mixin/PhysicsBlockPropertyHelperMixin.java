/*
 * Makes light blocks float by default in Sable's block property lookup. When Sable finds no
 * floating material for a non-air state with mass in (0, 2.05], the mod's ship_hull material is
 * returned, if data has registered it. Floating scale is overridden by mass band unless the state
 * explicitly names another material. Both hooks read Sable's raw per-state properties through
 * BlockStateExtension.
 */
package ru.evsanor.aeroshipbuoyancy.mixin;

import dev.ryanhcode.sable.mixinterface.block_properties.BlockStateExtension;
import dev.ryanhcode.sable.physics.config.FloatingBlockMaterialDataHandler;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyTypes;
import dev.ryanhcode.sable.physics.floating_block.FloatingBlockMaterial;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.evsanor.aeroshipbuoyancy.AeroShipBuoyancy;

@Mixin(targets = "dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper", remap = false)
public abstract class PhysicsBlockPropertyHelperMixin {
    /**
     * Looked up in allMaterials on each call. It resolves only if some material data defines this
     * id.
     */
    private static final ResourceLocation AERO_SHIP_BUOYANCY$MATERIAL =
        ResourceLocation.fromNamespaceAndPath(AeroShipBuoyancy.MOD_ID, "ship_hull");

    @Inject(method = "getFloatingMaterial", at = @At("RETURN"), cancellable = true)
    private static void aero_ship_buoyancy$getFloatingMaterial(final BlockState state, final CallbackInfoReturnable<FloatingBlockMaterial> cir) {
        // Only a null result is filled in, so any material Sable already found wins.
        if (cir.getReturnValue() != null || !aero_ship_buoyancy$canAutoFloat(state)) {
            return;
        }

        final FloatingBlockMaterial material = FloatingBlockMaterialDataHandler.allMaterials.get(AERO_SHIP_BUOYANCY$MATERIAL);
        // If ship_hull is not loaded, the original null stays.
        if (material != null) {
            cir.setReturnValue(material);
        }
    }

    @Inject(method = "getFloatingScale", at = @At("RETURN"), cancellable = true)
    private static void aero_ship_buoyancy$getFloatingScale(final BlockState state, final CallbackInfoReturnable<Double> cir) {
        final ResourceLocation explicitMaterial = aero_ship_buoyancy$getRawFloatingMaterial(state);
        // States with no explicit material, or with ship_hull itself, get the mass-based scale;
        // any other explicit material keeps Sable's value.
        if (explicitMaterial != null && !AERO_SHIP_BUOYANCY$MATERIAL.equals(explicitMaterial)) {
            return;
        }

        final double mass = aero_ship_buoyancy$getMassProperty(state);
        // For example, mass 1.0 gives 0.78 and mass 2.0 gives 0.42. Mass 3.0 or a non-positive
        // mass leaves the original scale.
        if (mass > 0.0D && mass <= 1.05D) {
            cir.setReturnValue(0.78D);
        } else if (mass > 0.0D && mass <= 2.05D) {
            cir.setReturnValue(0.42D);
        }
    }

    private static boolean aero_ship_buoyancy$canAutoFloat(final BlockState state) {
        // Air never auto-floats, whatever mass it reports.
        if (state.isAir()) {
            return false;
        }

        final double mass = aero_ship_buoyancy$getMassProperty(state);
        return mass > 0.0D && mass <= 2.05D;
    }

    private static double aero_ship_buoyancy$getMassProperty(final BlockState state) {
        final Object value = ((BlockStateExtension) state).sable$getProperty(PhysicsBlockPropertyTypes.MASS.get());
        // Any value that is not a Double, null included, reads as 0. That fails the mass > 0
        // checks, so such states keep Sable's defaults.
        return value instanceof Double mass ? mass : 0.0D;
    }

    private static ResourceLocation aero_ship_buoyancy$getRawFloatingMaterial(final BlockState state) {
        final Object value = ((BlockStateExtension) state).sable$getProperty(PhysicsBlockPropertyTypes.FLOATING_MATERIAL.get());
        // Anything that is not a ResourceLocation, null included, counts as no explicit material.
        return value instanceof ResourceLocation location ? location : null;
    }
}
