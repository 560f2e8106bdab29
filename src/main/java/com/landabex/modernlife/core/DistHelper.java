package com.landabex.modernlife.core;

import java.util.function.Supplier;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Runs code on one physical side only. The supplier is only called on that side, so the classes
 * the runnable refers to are never loaded on the other one.
 */
public class DistHelper
{
	public static void runWhenOn(Dist dist, Supplier<Runnable> toRun) {
		// This compares the physical side. On the client, the integrated server thread also counts
		// as Dist.CLIENT.
		if (FMLEnvironment.dist == dist) {
			toRun.get().run();
		}
	}
}
