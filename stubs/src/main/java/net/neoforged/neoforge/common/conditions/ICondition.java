// Stand-in for the host class net.neoforged.neoforge.common.conditions.ICondition (Minecraft/NeoForge: no registry serves it).
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    interface IContext {
        IContext EMPTY = new IContext() {
        };
    }
}
