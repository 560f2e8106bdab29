// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRendererProvider (Minecraft: no registry serves it).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet modelSet;

        /**
         * Keeps only the model set; the game's Context also stores the other arguments for its
         * getters.
         */
        public Context(ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher, EntityModelSet modelSet, Font font) {
            this.modelSet = modelSet;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }
    }
}
