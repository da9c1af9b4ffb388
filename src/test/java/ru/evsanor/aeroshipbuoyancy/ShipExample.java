/*
 * Builds the fixtures that main and AeroShipBuoyancyTest share: material ids, a water pool with a
 * ship over it, block states carrying Sable's properties, a hull fed block by block, and a
 * propeller bearing. loadDataPack must run before any material lookup or hull call, since both
 * read the static map it fills. Every helper returns a fresh object.
 */
package ru.evsanor.aeroshipbuoyancy;

import dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing.PropellerBearingBlockEntity;
import dev.ryanhcode.sable.physics.config.FloatingBlockMaterialDataHandler;
import dev.ryanhcode.sable.physics.floating_block.*;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.joml.Quaterniond;
import org.joml.Vector3d;

import static dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper.*;
import static dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyTypes.*;

/** The start: does the host's part and prints what the woven mod computes. */
public final class ShipExample {
    static final ResourceLocation SHIP_HULL = ResourceLocation.fromNamespaceAndPath(AeroShipBuoyancy.MOD_ID, "ship_hull");
    /**
     * ICE is not read from a file: loadDataPack registers it in code with lift 1.0 and no pressure
     * scaling.
     */
    static final ResourceLocation ICE = ResourceLocation.fromNamespaceAndPath("sable", "ice");
    static final FluidState WATER = new FluidState(FluidTags.WATER);

    public static void main(final String[] args) throws IOException {
        new AeroShipBuoyancy();
        loadDataPack();
        for (final Object[] block : new Object[][] {{1.0D, null}, {2.0D, null}, {3.0D, null}, {1.0D, ICE}}) {
            final BlockState state = block((Double) block[0], (ResourceLocation) block[1]);
            final FloatingBlockMaterial material = getFloatingMaterial(state);
            // When the material is the same instance as the loaded ship_hull, the id is printed
            // instead of the record; an absent material prints null.
            System.out.printf("mass %s, own material %s: material %s, floating scale %.2f%n", block[0], block[1],
                material == FloatingBlockMaterialDataHandler.allMaterials.get(SHIP_HULL) ? SHIP_HULL : material, getFloatingScale(state));
        }
        final SubLevel ship = ship(62.0D);
        System.out.printf("hull pressure scale at the waterline: %.4f%n", hull(ship).getPressureScale());
        System.out.printf("thrust 10 in water: %.1f, in air: %.1f%n", propeller(ship, 0, block(null, null)).getThrust(),
            propeller(ship, 8, block(null, null)).getThrust());
    }

    static void loadDataPack() throws IOException {
        FloatingBlockMaterialDataHandler.load(SHIP_HULL);
        FloatingBlockMaterialDataHandler.allMaterials.put(ICE, new FloatingBlockMaterial(1.0D, false));
    }

    /** Water at x and z -4..4 below y 64, and a ship whose plot corner (1000, 0, 1000) sits at (0, y, 0). */
    static SubLevel ship(final double y) {
        final Level level = new Level();
        // 9 × 9 × 6 = 486 water blocks: i % 9 - 4 and i / 9 % 9 - 4 give x and z -4..4, and 58 + i
        // / 81 gives y 58..63; i = 485 is (4, 63, 4).
        for (int i = 0; i < 9 * 9 * 6; i++) {
            level.fluids.put(new BlockPos(i % 9 - 4, 58 + i / 81, i / 9 % 9 - 4), WATER);
        }
        // With the identity rotation, plot point (1000 + a, b, 1000 + c) sits at world (a, y + b,
        // c), so at ship y 62 plot y 8 is world y 70.
        final SubLevel ship = new SubLevel(level, new Vector3d(1000, 0, 1000), new Vector3d(1016, 16, 1016),
            new SubLevel.Pose(new Vector3d(0.0D, y, 0.0D), new Quaterniond()));
        // Sable.HELPER finds plots only through this list.
        level.subLevels.add(ship);
        return ship;
    }

    static BlockState block(final Double mass, final ResourceLocation material) {
        final Map<Object, Object> properties = new HashMap<>();
        // A null mass or material is stored as a null value, which the state reads back as having
        // no such property.
        properties.put(MASS, mass);
        properties.put(FLOATING_MATERIAL, material);
        return new BlockState(false, properties);
    }

    /** Three 3x3 layers of mass 1.0 at local y 2..4, fed as Sable's physics tick does; y 2 is at the waterline at ship y 62. */
    static FloatingBlockData hull(final SubLevel ship) {
        final BlockState state = block(1.0D, null);
        final FloatingBlockMaterial material = getFloatingMaterial(state);
        final FloatingBlockData hull = new FloatingBlockData();
        // Without a material the data stays empty and its pressure scale stays 0.
        if (material == null) {
            return hull;
        }
        for (int i = 0; i < 27; i++) {
            // i % 3 - 1, 2 + i / 9 and i / 3 % 3 - 1 give x -1..1, y 2..4 and z -1..1, nine blocks
            // per layer, each weighted by the block's floating scale.
            hull.addFloatingBlock(new Vector3d(i % 3 - 1, 2 + i / 9, i / 3 % 3 - 1), getFloatingScale(state));
        }
        // Only materials that scale with pressure get a computed value; for any other material it
        // stays 0.
        if (material.scaleWithPressure()) {
            hull.computePressureScale(ship);
        }
        return hull;
    }

    /** A propeller bearing with thrust 10 at plot (1000, plotY, 1000). */
    static PropellerBearingBlockEntity propeller(final SubLevel ship, final int plotY, final BlockState state) {
        final PropellerBearingBlockEntity propeller = new PropellerBearingBlockEntity(new BlockPos(1000, plotY, 1000), state);
        // The bearing gets the ship's world level, which holds the water; AeroShipBuoyancyTest
        // clears it to test an unplaced bearing.
        propeller.setLevel(ship.getLevel());
        propeller.thrust = 10.0D;
        return propeller;
    }
}
