package kotlinx.coroutines.internal;

import kotlin.jvm.functions.Function1;

/**
 * Declares for kotlinc only the anonymous class that kotlinx-coroutines-core-jvm holds under this
 * name (kotlinc ignores anonymous classes in jars). javac never sees this file: at run time the
 * real class from the jar is used.
 */
public final class ClassValueCtorCache$cache$1 extends ClassValue<Function1<? super Throwable, ? extends Throwable>> {
    @Override
    protected Function1<? super Throwable, ? extends Throwable> computeValue(Class<?> type) {
        throw new UnsupportedOperationException();
    }
}
