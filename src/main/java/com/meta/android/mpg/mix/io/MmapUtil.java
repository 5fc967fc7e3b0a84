package com.meta.android.mpg.mix.io;

import com.meta.android.mpg.mix.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Memory mapping utils
 */
public class MmapUtil {

    /**
     * Must stay above unmapMethod: loadUnmapMethod reads this field during static initialisation.
     */
    private static final Class<?> fileChannelImplClass = loadFileChannelImplClass();
    private static final Method unmapMethod = loadUnmapMethod();
    /**
     * One lock serialises map, transfer and the flush step of unmap, so these never overlap.
     */
    private static final Object lock = new Object();

    /**
     * Return a RandomAccessFile object
     *
     * @param file The file object to open
     * @param mode See RandomAccessFile mode
     * @return The RandomAccessFile instance
     * @throws FileNotFoundException if the file cannot be opened
     */
    public static RandomAccessFile openRandomAccessFile(File file, String mode) throws FileNotFoundException {
        return new RandomAccessFile(file, mode);
    }

    private static Class<?> loadFileChannelImplClass() {
        try {
            // Null where this internal class is absent; unmap then only flushes and clears the
            // buffer.
            return Class.forName("sun.nio.ch.FileChannelImpl");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static MappedByteBuffer map(RandomAccessFile file, long start, long length) throws IOException {
        return map(file, FileChannel.MapMode.READ_WRITE, start, length);
    }

    /**
     * Maps a file into memory
     *
     * @param raf    The RandomAccessFile
     * @param mapMode See FileChannel mapMode
     * @return The mapped region
     */
    public static MappedByteBuffer map(RandomAccessFile raf, FileChannel.MapMode mapMode, long start, long length) throws IOException {
        synchronized (lock) {
            return raf.getChannel().map(mapMode, start, length);
        }
    }

    /**
     * Unmaps a file that was previously memory mapped
     *
     * @param byteBuffer The target memory region to be unmapped
     */
    public static void unmap(MappedByteBuffer byteBuffer) {
        synchronized (lock) {
            // flush first
            if (null != byteBuffer) {
                try {
                    // force writes dirty pages back to the file before release; clear only resets
                    // position and limit.
                    byteBuffer.force();
                    byteBuffer.clear();
                } catch (Throwable ex) {
                    Log.e(ex, "<h4xd6d>");
                }
            }
        }

        // Runs outside the lock. Without the reflective method, the mapping is released only when
        // the buffer is garbage collected.
        try {
            if (unmapMethod != null) {
                unmapMethod.invoke(fileChannelImplClass, byteBuffer);
            }
        } catch (Throwable err) {
            Log.e(err, "<h4xd6d>");
        }
    }

    /**
     * Copy data between file channels
     */
    public static void transfer(FileChannel src, long size, FileChannel dst, long toPosition, long dstTransferSize) throws IOException {

        synchronized (lock) {

            src.transferTo(size, dstTransferSize, dst.position(toPosition));

        }

    }

    /**
     * Allocate provided file with empty space
     *
     * @param file File to allocate
     * @param size Size for allocated file
     * @return always true
     * @throws IOException if the file cannot be opened or resized
     */
    public static boolean allocate(File file, long size) throws IOException {

        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength grows or truncates the file to exactly size bytes; the content of a grown
            // part is undefined.
            raf.setLength(size);
        }
        return true;

    }

    /**
     * Loads the method unmap of sun.nio.ch.FileChannelImpl
     */
    private static Method loadUnmapMethod() {

        try {

            if (null == fileChannelImplClass) {
                return null;
            }

            // Resolved once and cached in unmapMethod; setAccessible allows calling it despite
            // access checks.
            Method unmap = fileChannelImplClass.getDeclaredMethod("unmap", MappedByteBuffer.class);
            unmap.setAccessible(true);
            return unmap;

        } catch (NoSuchMethodException e) {
            return null;
        }

    }

}
