/*
 * Robolectric tests for the Android FileSystem implementations, each built through withContext so
 * that it finds the application Context in the default Lookup. assertWritesAndReadsBack writes
 * three bytes through the FileSystem, checks the real file path, then reads the bytes back. The
 * free-space tests register StatFs figures per path and check that available blocks times
 * BLOCK_SIZE is reported on every call.
 */
package it.valladex.mobile.android.io;

import android.content.Context;
import android.os.Environment;

import it.valladex.mobile.io.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.openide.util.lookup.Lookups;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.*;

/***********************************************************************************************************************
 *
 * Internal files land in the folder given by getDir(); external ones under <external storage>/<package name>, only
 * while the storage is mounted.
 *
 **********************************************************************************************************************/
@RunWith(RobolectricTestRunner.class)
public class AndroidFileSystemsTest
  {
    /**
     * Small fixed payload, compared byte for byte after the round trip.
     */
    private final byte[] bytes = { 1, 2, 3 };

    @Test
    public void internalWritesAndReadsBackByName()
      throws IOException
      {
        final FileSystem fileSystem = withContext(AndroidInternalFileSystem::new);
        final File dir = RuntimeEnvironment.getApplication().getDir("cache", Context.MODE_PRIVATE);
        // The first segment of the path names the getDir() folder; the rest is a path inside it.
        assertWritesAndReadsBack(fileSystem, "cache/notes.txt", new File(dir, "notes.txt"));
        // Nested subfolders that don't exist yet must be created on write.
        assertWritesAndReadsBack(fileSystem, "cache/2026/12/notes.txt", new File(dir, "2026/12/notes.txt"));
      }

    @Test
    public void internalFreeSpaceIsAvailableBlocksOfDataPartitionAsLongAndFollowsChanges()
      {
        final File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // Root gets different figures, so the assertion fails if the implementation measures the
        // wrong partition.
        ShadowStatFs.registerStats("/", 100, 50, 10);
        ShadowStatFs.registerStats(filesDir, 2_000_000, 1_000_000, 1_000_000);
        final FileSystem fileSystem = withContext(AndroidInternalFileSystem::new);
        assertEquals(1_000_000L * ShadowStatFs.BLOCK_SIZE, fileSystem.getFreeSpace());
        // Passes only if the product is computed as a long; an int product would overflow here.
        assertTrue(fileSystem.getFreeSpace() > Integer.MAX_VALUE);
        // New figures registered after construction must show up, so the value can't be cached.
        ShadowStatFs.registerStats(filesDir, 2_000_000, 900_000, 900_000);
        assertEquals(900_000L * ShadowStatFs.BLOCK_SIZE, fileSystem.getFreeSpace());
      }

    @Test
    public void externalWritesAndReadsBackUnderPackageFolderWhenMounted()
      throws IOException
      {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File root = Environment.getExternalStorageDirectory();
        // Free is 50 but available is 30, and only available blocks count.
        ShadowStatFs.registerStats(root, 100, 50, 30);
        final FileSystem fileSystem = withContext(AndroidExternalFileSystem::new);
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Files go under a folder named after the package, at the external storage root.
        assertWritesAndReadsBack(fileSystem, "maps/a.bin", new File(root, packageName + "/maps/a.bin"));
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, fileSystem.getFreeSpace());
        ShadowStatFs.registerStats(root, 100, 50, 20);
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, fileSystem.getFreeSpace());
      }

    @Test
    public void externalRefusesFilesWhenNotMounted()
      {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Construction must succeed even on removed storage; only the use of files fails.
        final FileSystem fileSystem = withContext(AndroidExternalFileSystem::new);
        assertFalse(fileSystem.isWritable());

        try
          {
            fileSystem.openFileInput("maps/a.bin");
            fail("opened a file on removed storage");
          }
        catch (IOException e)
          {
            // The exception message names the storage state, here MEDIA_REMOVED.
            assertTrue(e.getMessage(), e.getMessage().contains(Environment.MEDIA_REMOVED));
          }
      }

    /**
     * Constructs the file system with the context in the default Lookup, as a caller does.
     */
    @Nonnull
    private static <T> T withContext (@Nonnull final Supplier<T> constructor)
      {
        final List<T> result = new ArrayList<>();
        // Lookups.executeWith makes the application the default Lookup only while the lambda runs,
        // so construction must happen inside it; the list carries the result out because a lambda
        // can't assign a local.
        Lookups.executeWith(Lookups.singleton(RuntimeEnvironment.getApplication()), () -> result.add(constructor.get()));
        return result.get(0);
      }

    private void assertWritesAndReadsBack (@Nonnull final FileSystem fileSystem, @Nonnull final String path,
                                           @Nonnull final File expectedFile)
      throws IOException
      {
        // Try-with-resources closes the stream before the file is checked, so written bytes are on
        // disk.
        try (OutputStream os = fileSystem.openFileOutput(path))
          {
            os.write(bytes);
          }

        assertTrue(expectedFile.isFile());

        try (InputStream is = fileSystem.openFileInput(path))
          {
            assertArrayEquals(bytes, is.readAllBytes());
          }

        // Checked after the I/O, so storage that was just used is also reported writable.
        assertTrue(fileSystem.isWritable());
      }
  }
