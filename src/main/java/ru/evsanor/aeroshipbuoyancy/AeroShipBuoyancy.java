/*
 * Declares the NeoForge mod entry point under MOD_ID; constructing it does nothing.
 */
package ru.evsanor.aeroshipbuoyancy;

import net.neoforged.fml.common.Mod;

@Mod(AeroShipBuoyancy.MOD_ID)
public final class AeroShipBuoyancy {
    public static final String MOD_ID = "aero_ship_buoyancy";

    public AeroShipBuoyancy() {
    }
}
