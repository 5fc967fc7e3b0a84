/*
 * Exercises the file helpers against a JUnit temporary folder: a filtered and then an unfiltered
 * recursive delete, and memory-mapped allocation, writing and channel transfer. Each test builds
 * its files on disk, calls the helpers, then checks the outcome by reading the file system
 * directly.
 */
package com.meta.android.mpg.mix.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.mix.io.MmapUtil;
import com.meta.android.mpg.mix.io.Segment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.file.Files;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deleteRecursivelyHonoursTheFilter() throws Exception {
        File root = tmp.newFolder("root");
        File keep = new File(root, "a/keep.txt");
        File drop = new File(root, "a/b/drop.log");
        assertTrue(FileUtil.ensureParentDir(keep));
        assertTrue(FileUtil.ensureParentDir(drop));
        Files.write(keep.toPath(), new byte[]{1});
        Files.write(drop.toPath(), new byte[]{2});

        // The filter picks files ending in .log. The assertions show that the directory a/b, left
        // empty once drop.log goes, is removed too, while a/ stays because keep.txt does not
        // match.
        assertTrue(FileUtil.deleteRecursively(root, f -> f.getName().endsWith(".log")));
        assertFalse(drop.exists());
        assertFalse(drop.getParentFile().exists());
        assertTrue(keep.exists());

        assertTrue(FileUtil.deleteRecursively(root));
        assertFalse(root.exists());
        // Deleting a root that no longer exists still reports true.
        assertTrue(FileUtil.deleteRecursively(root));
    }

    @Test
    public void mmapMapsTransfersAndAllocates() throws Exception {
        File file = tmp.newFile("data.bin");
        assertTrue(MmapUtil.allocate(file, 16));
        assertEquals(16, file.length());
        Segment segment = new Segment(4, 8);
        try (RandomAccessFile raf = MmapUtil.openRandomAccessFile(file, "rw")) {
            // Maps bytes 4 to 8 of the 16-byte file, so the four bytes put here land at file
            // offsets 4..7, which the read below checks.
            MappedByteBuffer buffer = MmapUtil.map(raf, segment.start, segment.end - segment.start);
            buffer.put(new byte[]{7, 8, 9, 10});
            MmapUtil.unmap(buffer);
        }
        byte[] all = Files.readAllBytes(file.toPath());
        assertArrayEquals(new byte[]{7, 8, 9, 10}, java.util.Arrays.copyOfRange(all, 4, 8));

        File copy = tmp.newFile("copy.bin");
        try (RandomAccessFile src = new RandomAccessFile(file, "r");
             RandomAccessFile dst = new RandomAccessFile(copy, "rw")) {
            // Copies 4 bytes from source offset 4 to destination offset 2, so the empty copy grows
            // to 6 bytes with its first two left zero, giving {0,0,7,8,9,10}.
            MmapUtil.transfer(src.getChannel(), 4, dst.getChannel(), 2, 4);
        }
        assertArrayEquals(new byte[]{0, 0, 7, 8, 9, 10}, Files.readAllBytes(copy.toPath()));
    }
}
