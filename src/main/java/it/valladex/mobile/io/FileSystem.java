/*
 * Abstracts a storage area: callers stream bytes in and out by a path relative to that area, ask
 * how much space is left, and ask whether writing is possible now.
 */
package it.valladex.mobile.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * A storage area where files are written and read by path.
 *
 **********************************************************************************************************************/
public interface FileSystem
  {
    @Nonnull
    public OutputStream openFileOutput (@Nonnull String path)
      throws IOException;

    @Nonnull
    public InputStream openFileInput (@Nonnull String path)
      throws IOException;

    /**
     * The free space, in bytes.
     */
    @Nonnegative
    public long getFreeSpace();

    /**
     * The tested Android external implementation returns false while its storage is not mounted.
     */
    public boolean isWritable();
  }
