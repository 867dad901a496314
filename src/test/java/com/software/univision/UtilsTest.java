/*
 * Checks three static helpers of Utils with fixed inputs: time formatting as HH:MM:SS, byte counts
 * scaled to a readable unit, and the total size of a directory tree built in a JUnit temporary
 * folder.
 */
package com.software.univision;

import static org.junit.Assert.assertEquals;

import com.software.univision.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatSecondsGivesHoursMinutesSeconds() {
        assertEquals("00:00:00", Utils.formatSeconds(0));
        // 65 seconds is 1 minute and 5 seconds, and 7201 is 2 hours and 1 second, each field
        // padded to two digits.
        assertEquals("00:01:05", Utils.formatSeconds(65));
        assertEquals("02:00:01", Utils.formatSeconds(7201));
    }

    @Test
    public void readableFileSizeChoosesTheUnit() {
        assertEquals("0 B", Utils.readableFileSize(0));
        // Below 1024 the value stays in bytes with a grouping separator; 1536 / 1024 = 1.5 KB, 3
        // << 20 is exactly 3 MB and 2 << 30 exactly 2 GB.
        assertEquals("1,023 B", Utils.readableFileSize(1023));
        assertEquals("1.5 KB", Utils.readableFileSize(1536));
        assertEquals("3 MB", Utils.readableFileSize(3L << 20));
        assertEquals("2 GB", Utils.readableFileSize(2L << 30));
    }

    @Test
    public void dirSizeCountsNestedFolders() throws Exception {
        File root = folder.getRoot();
        Files.write(new File(root, "a").toPath(), new byte[100]);
        File nested = new File(new File(root, "b"), "c");
        nested.mkdirs();
        Files.write(new File(nested, "d").toPath(), new byte[50]);
        // 100 bytes at the root plus 50 bytes two folders down add up to 150, so nested folders
        // are counted too.
        assertEquals(150, Utils.getDirSize(root));
    }
}
