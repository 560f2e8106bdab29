// Stand-in for the host class com.mojang.datafixers.util.Either (DataFixerUpper: Maven Central does not serve it).
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.function.Consumer;

public final class Either<L, R> {
    private final L left;
    private final R right;
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value, false); }

    /**
     * Only right() creates instances here, so the consumer never runs; the library also offers
     * Either.left.
     */
    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        if (isLeft) consumer.accept(left);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && e.isLeft == isLeft && Objects.equals(e.left, left) && Objects.equals(e.right, right);
    }

    @Override
    public int hashCode() { return Objects.hash(isLeft, left, right); }

    @Override
    public String toString() { return (isLeft ? "Left[" + left : "Right[" + right) + "]"; }
}
