/*
 * Groups stateless one-line wrappers, each forwarding its arguments to a single JDK or coroutines
 * call and returning that call's result.
 */
package okhttp3

import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileAttribute
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

/** Outlined calls to newer platform APIs. */
object ApiModelOutline {
    fun lookupCached(cache: `ClassValueCtorCache$cache$1`, key: Class<*>): Any? {
        return cache.get(key)
    }

    fun pathToString(path: Path): String {
        return path.toString()
    }

    /**
     * The attributes array is spread into the varargs parameter; a null suffix gets ".tmp" from
     * Files.createTempFile, which also creates the file on disk.
     */
    fun createTempFile(prefix: String?, suffix: String?, attributes: Array<out FileAttribute<*>>): Path {
        return Files.createTempFile(prefix, suffix, *attributes)
    }

    fun newCompletableFuture(): CompletableFuture<Any> {
        return CompletableFuture<Any>()
    }

    /**
     * Keeps the original IOException as the cause.
     */
    fun toUncheckedIOException(exception: IOException): UncheckedIOException {
        return UncheckedIOException(exception)
    }
}
