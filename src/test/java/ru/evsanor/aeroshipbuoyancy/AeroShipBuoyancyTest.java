/*
 * Checks with JUnit what the mod makes Sable's helpers and Aeronautics' propeller bearing return.
 * It covers the floating material and scale a block gets from its mass and its own material, the
 * pressure scale of a three-layer hull near the water, and a bearing's thrust in water or air.
 * Blocks, ships and bearings come from ShipExample's helpers, over materials loaded once.
 */
package ru.evsanor.aeroshipbuoyancy;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import dev.ryanhcode.sable.physics.floating_block.*;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.common.Mod;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.evsanor.aeroshipbuoyancy.ShipExample.*;

class AeroShipBuoyancyTest {
    @BeforeAll
    static void load() throws IOException {
        // Fills the static material map that every test reads; nothing clears it between tests.
        loadDataPack();
    }

    @Test
    void startConstructsTheModNamedInModsToml() {
        final Config toml = new TomlParser().parse(getClass().getResource("/META-INF/neoforge.mods.toml"));
        // Constructing the mod must succeed, and its @Mod id must equal the modId of the first
        // mods entry in the shipped TOML.
        assertEquals(new AeroShipBuoyancy().getClass().getAnnotation(Mod.class).value(), toml.<List<Config>>get("mods").get(0).get("modId"));
    }

    @Test
    void lightBlockGetsShipHullFromTheShippedJson() {
        assertEquals(new FloatingBlockMaterial(2.0D, true), getFloatingMaterial(block(1.0D, null)));
    }

    @Test
    void materialRules() {
        // Mass 1.0 gets ship_hull only when the state is not air, and a block with no mass or with
        // mass 3.0 gets no material.
        assertNull(getFloatingMaterial(new BlockState(true, block(1.0D, null).values())));
        assertNull(getFloatingMaterial(block(null, null)));
        assertNull(getFloatingMaterial(block(3.0D, null)));
        // A block that names its own material keeps it.
        assertEquals(new FloatingBlockMaterial(1.0D, false), getFloatingMaterial(block(1.0D, ICE)));
    }

    @Test
    void floatingScaleFollowsMass() {
        assertEquals(0.78D, getFloatingScale(block(1.0D, null)));
        assertEquals(0.42D, getFloatingScale(block(2.0D, null)));
    }

    @Test
    void floatingScaleRules() {
        assertEquals(1.0D, getFloatingScale(block(3.0D, null)));
        assertEquals(1.0D, getFloatingScale(block(1.0D, ICE)));
        assertEquals(0.42D, getFloatingScale(block(2.0D, SHIP_HULL)));
    }

    @Test
    void hullAtTheWaterlineGetsItsLowerHullShare() {
        // At ship y 62 the layers at local y 2, 3 and 4 sit at world y 64, 65 and 66, right above
        // the top water block at y 63.
        assertEquals((1.0D + 0.65D + 0.25D) / 3, hull(ship(62.0D)).getPressureScale(), 1e-9);
    }

    @Test
    void pressureRules() {
        assertEquals(0.0D, hull(ship(70.0D)).getPressureScale());

        // Without its bottom layer the bottom is y 65, with one sample of seven in water; removing from
        // layer 0, never added, changes only the stand-in's sums.
        final SubLevel ship = ship(62.0D);
        final FloatingBlockData hull = hull(ship);
        for (int i = 0; i < 9; i++) {
            hull.removeFloatingBlock(new Vector3d(i % 3 - 1, 2, i / 3 - 1), 0.78D);
        }
        hull.removeFloatingBlock(new Vector3d(), 0.78D);
        hull.computePressureScale(ship);
        // Twenty-seven blocks of 0.78 sum to 21.06; dropping nine leaves 14.04, and dropping the
        // origin takes another 0.78 to leave 13.26; 7.02 is nine blocks of 0.78.
        assertEquals((0.18D + 1.25D / 7) * 1.65D * 7.02D / (14.04D - 0.78D), hull.getPressureScale(), 1e-9);
    }

    @Test
    void thrustIsRaisedInWaterAndLoweredInAir() {
        // Plot y 0 lands at world y 62, inside the water of y 58..63, and thrust 10 rises; plot y
        // 8 lands at y 70, in air, and it falls.
        assertEquals(14.5D, propeller(ship(62.0D), 0, block(null, null)).getThrust(), 1e-9);
        assertEquals(7.2D, propeller(ship(62.0D), 8, block(null, null)).getThrust(), 1e-9);
    }

    @Test
    void thrustRules() {
        final SubLevel ship = ship(62.0D);
        final var unplaced = propeller(ship, 0, block(null, null));
        unplaced.setLevel(null);
        assertEquals(10.0D, unplaced.getThrust());

        // The bearing at plot y 8 is in world block (0, 70, 0), facing east: front, back, above and below front count.
        final BlockState east = new BlockState(false, Map.of(BlockStateProperties.FACING, Direction.EAST));
        // Each position is wetted alone and dried before the next; only water straight above the
        // bearing keeps the air thrust of 7.2.
        for (final BlockPos water : List.of(new BlockPos(1, 70, 0), new BlockPos(-1, 70, 0), new BlockPos(1, 71, 0),
            new BlockPos(1, 69, 0), new BlockPos(0, 71, 0))) {
            ship.getLevel().fluids.put(water, WATER);
            assertEquals(water.x() == 0 ? 7.2D : 14.5D, propeller(ship, 8, east).getThrust(), 1e-9, water::toString);
            ship.getLevel().fluids.remove(water);
        }
    }
}
