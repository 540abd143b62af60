package it.valladex.mobile.android.io;

import android.content.Context;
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
public class AndroidInternalFileSystem implements FileSystem
  {
    @CheckForNull
    private StatFs statFs;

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
    public File getFile (@Nonnull final String name)
      throws IOException
      {
        // The first directory of the name becomes the getDir() name and the rest becomes the path
        // inside it. For example, "cache/x.db" gives getDir("cache") plus "x.db", and "a/b/c"
        // gives getDir("a") plus "b/c".
        final File f = new File(name); 
        final int slash = f.getPath().indexOf(File.separatorChar);
        // MODE_PRIVATE keeps the folder private to this application. getDir() creates the folder
        // if needed; mkdirs() creates the folders below it.
        final File dir = context.getDir((slash < 0) ? f.getParent() : f.getPath().substring(0, slash), Context.MODE_PRIVATE);
        final File file = new File(dir, f.getPath().substring(slash + 1));
        file.getParentFile().mkdirs();
        return file;
      }

    @Override @Nonnegative
    public synchronized long getFreeSpace()
      {
        // Measures the data partition that holds the folders returned by getDir().
        if (statFs == null)
          {
            statFs = new StatFs(context.getFilesDir().getPath());
          }
        else
          {
            statFs.restat(context.getFilesDir().getPath());
          }

        // Cast to long before multiplying so large volumes don't overflow int.
        return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
      }

    @Override
    public boolean isWritable()
      {
        // Internal storage has no mount state, so this is never false.
        return true;
      }
  }
