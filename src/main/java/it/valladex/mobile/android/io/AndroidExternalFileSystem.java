/*
 * Maps relative paths onto a folder named after the application's package, under the external
 * storage directory. It opens streams on those files and reports the free space on that volume.
 * getFile is the shared step behind both stream methods: it refuses to work unless storage is
 * mounted and creates the parent folders first. The storage state and directory come from two
 * protected methods, so a subclass can substitute them.
 */
package it.valladex.mobile.android.io;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import it.valladex.mobile.io.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import org.openide.util.Lookup;

/***********************************************************************************************************************
 *
 * Android compatible implementation of {@link FileSystem}.
 *
 **********************************************************************************************************************/
public class AndroidExternalFileSystem implements FileSystem
  {
    /**
     * Created on the first getFreeSpace() call and refreshed with restat() on each later one, so it
     * reports the external storage directory seen at that moment.
     */
    @CheckForNull
    private StatFs statFs;

    /**
     * Taken from the default Lookup when the object is built; here it only supplies the package
     * name used as the top folder.
     */
    @Nonnull
    private final Context context = Lookup.getDefault().lookup(Context.class);

    @Override @Nonnull
    public OutputStream openFileOutput (@Nonnull final String path)
            throws IOException
      {
        return new FileOutputStream(getFile(path));
      }

    @Override @Nonnull
    public InputStream openFileInput (@Nonnull final String path)
            throws IOException
      {
        return new FileInputStream(getFile(path));
      }

    @Nonnull
    public File getFile (@Nonnull final String path)
            throws IOException
      {
        // Only MEDIA_MOUNTED passes, so a read-only mount also throws, even when the caller only
        // wants to read.
        if (!isWritable())
          {
            throw new IOException("External storage is not ready: " + getExternalStorageState());
          }

        // For example, package "p" and path "db/x.txt" give <external storage>/p/db/x.txt.
        final File file = new File(getExternalStorageDirectory(), context.getPackageName() + "/" + path);
        // Creates any missing folders so that FileOutputStream can create the file; folders that
        // already exist are left as they are.
        file.getParentFile().mkdirs();
        return file;
      }

    @Override @Nonnegative
    public synchronized long getFreeSpace()
      {
        // The shared StatFs is created lazily, and the synchronized method keeps two callers from
        // creating or restat-ing it at the same time.
        if (statFs == null)
          {
            statFs = new StatFs(getExternalStorageDirectory().getAbsolutePath());
          }
        else
          {
            statFs.restat(getExternalStorageDirectory().getAbsolutePath());
          }

        // The cast to long comes before the multiply: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, which would overflow an int.
        return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
      }

    @Override
    public boolean isWritable()
      {
        return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
      }

    @Nonnull
    protected String getExternalStorageState()
      {
        return Environment.getExternalStorageState();
      }

    @Nonnull
    protected File getExternalStorageDirectory()
      {
        return Environment.getExternalStorageDirectory();
      }
  }
