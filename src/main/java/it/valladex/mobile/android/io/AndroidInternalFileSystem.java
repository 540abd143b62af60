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
    private final Context context = (Context)Lookup.getDefault().lookup(Context.class);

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
        // The directory part of the name becomes the getDir() name and the last part becomes the
        // file inside it. For example, "cache/x.db" gives getDir("cache") plus "x.db", and "a/b/c"
        // passes "a/b" as one directory name.
        final File f = new File(name); 
        // MODE_PRIVATE keeps the folder private to this application. getDir() creates the folder
        // if needed, so no mkdirs() call is required.
        final File dir = context.getDir(f.getParent(), Context.MODE_PRIVATE);
        return new File(dir, f.getName());   
      }

    @Override @Nonnegative
    public synchronized long getFreeSpace()
      {
        if (statFs == null)
          {
            // Measures the root filesystem, not the folder returned by getDir().
            statFs = new StatFs("/");
          }

        // Cast to long before multiplying so large volumes don't overflow int.
        return (long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
      }

    @Override
    public boolean isWritable()
      {
        // Internal storage has no mount state, so this is never false.
        return true;
      }
  }
