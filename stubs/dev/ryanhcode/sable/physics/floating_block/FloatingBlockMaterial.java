// Stand-in for Sable's FloatingBlockMaterial.
package dev.ryanhcode.sable.physics.floating_block;

import com.google.gson.annotations.SerializedName;

public record FloatingBlockMaterial(@SerializedName("lift_strength") double liftStrength,
    @SerializedName("scale_with_pressure") boolean scaleWithPressure) {
}
