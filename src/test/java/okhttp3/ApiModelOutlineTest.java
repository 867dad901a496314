/*
 * Checks in one test that each call on the shared ApiModelOutline instance gives the result its
 * name implies: a cached constructor lookup, path formatting, temp-file creation, a fresh future
 * and IOException wrapping.
 */
package okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public class ApiModelOutlineTest {

    @Test
    public void eachCallDoesWhatItsNameSays() throws Exception {
        ApiModelOutline outline = ApiModelOutline.INSTANCE;
        // The static field is private to its class, so setAccessible must come before get(null)
        // can read it.
        Field field = Class.forName("kotlinx.coroutines.internal.ClassValueCtorCache").getDeclaredField("cache");
        field.setAccessible(true);
        Object cache = field.get(null);
        // javac cannot name the anonymous class that lookupCached takes, so it is called reflectively.
        Method lookupCached = ApiModelOutline.class.getMethod("lookupCached", cache.getClass(), Class.class);
        Object first = lookupCached.invoke(outline, cache, IllegalStateException.class);
        assertNotNull(first);
        // A second lookup for the same exception class must return the identical object, so the
        // result is cached rather than rebuilt.
        assertSame(first, lookupCached.invoke(outline, cache, IllegalStateException.class));

        assertEquals("a/b", outline.pathToString(Path.of("a", "b")));

        // With a null suffix, the ".tmp" ending checked below is what Files.createTempFile gives
        // by default.
        Path temp = outline.createTempFile(null, null, new FileAttribute<?>[0]);
        assertTrue(Files.exists(temp));
        assertTrue(temp.getFileName().toString().endsWith(".tmp"));
        Files.delete(temp);

        assertFalse(outline.newCompletableFuture().isDone());

        IOException cause = new IOException("disk");
        assertSame(cause, outline.toUncheckedIOException(cause).getCause());
    }
}
