// Stand-in for Sable's floating material data loader.
package dev.ryanhcode.sable.physics.config;

import com.google.gson.Gson;

import dev.ryanhcode.sable.physics.floating_block.FloatingBlockMaterial;

import java.io.*;
import java.util.*;

import net.minecraft.resources.ResourceLocation;

public final class FloatingBlockMaterialDataHandler {
    public static final Map<ResourceLocation, FloatingBlockMaterial> allMaterials = new HashMap<>();

    // The data-pack load step, for one material
    public static void load(final ResourceLocation id) throws IOException {
        final String file = "data/" + id.namespace() + "/floating_block_material/" + id.path() + ".json";
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(file))) {
            allMaterials.put(id, new Gson().fromJson(reader, FloatingBlockMaterial.class));
        }
    }
}
