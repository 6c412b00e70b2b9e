/*
 * Helpers that create directories and files and stream input into a file kept inside a given
 * directory. write2SDFromInput chains the path check, directory creation, file creation and copy,
 * and reports any failure as a null result.
 */
package com.melsalia.hostlib.file;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
  public File createSDFile(String path)
    throws IOException
  {
    File file = new File(path);
    // The result is ignored, so an existing file is returned unchanged; a missing parent directory
    // makes this throw.
    file.createNewFile();
    return file;
  }

  public File createSDDir(String path)
  {
    File dir = new File(path);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }

  public boolean isFileExist(String path) {
    File file = new File(path);
    return file.exists();
  }

  public boolean isFileExist(String dir, String fileName) {
    File file = new File(dir + "/" + fileName);
    return file.exists();
  }

  // Copies the stream into dir/fileName; on an error it is logged, the partial file deleted and null returned.
  public File write2SDFromInput(String dir, String fileName, InputStream input)
  {
    File file = null;
    OutputStream output = null;
    try {
      // The check runs before anything is created, so a rejected name leaves no directory or file
      // behind.
      if (!isInsideDir(dir, fileName))
        throw new IOException("Invalid file name: " + fileName);
      createSDDir(dir);
      file = createSDFile(dir + "/" + fileName);
      // This opens without append, so it truncates an existing file and overwrites the old copy.
      output = new FileOutputStream(file);
      byte[] buffer = new byte[4096];
      int read;
      while ((read = input.read(buffer)) != -1)
        output.write(buffer, 0, read);
      output.flush();
    } catch (Exception e) {
      Log.e("write2SDFromInput", e.getMessage());
      if (file != null)
        file.delete();
      file = null;
    } finally {
      try {
        if (output != null)
          output.close();
      } catch (IOException e) {
        Log.e("write2SDFromInput", e.getMessage());
      }
    }
    return file;
  }

  /**
   * Canonical paths resolve .. segments. For dir /d/p, the name ../x becomes /d/x and fails. A
   * sibling such as /d/p2/x also fails because of the trailing separator. An empty name fails
   * because the target equals the base.
   */
  private static boolean isInsideDir(String dir, String fileName) throws IOException {
    String base = new File(dir + "/").getCanonicalPath();
    String target = new File(dir + "/" + fileName).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix) && target.length() > prefix.length();
  }
}
