// Stand-in for the host class com.mojang.datafixers.types.Type (DataFixerUpper: Maven Central does not serve it).
package com.mojang.datafixers.types;

/** The data-fixer type a block entity type may name; the stand-in runs no data fixers. */
public abstract class Type<A> {
}
