// Stand-in for the host class net.minecraft.client.model.geom.EntityModelSet (Minecraft: no registry serves it).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

// The layer definitions registered at EntityRenderersEvent.RegisterLayerDefinitions, baked on demand.
public class EntityModelSet {
    /**
     * One static map for all instances, unlike the game.
     */
    private static final Map<ModelLayerLocation, LayerDefinition> ROOTS = new HashMap<>();

    public static void register(ModelLayerLocation location, LayerDefinition definition) {
        ROOTS.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = ROOTS.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
