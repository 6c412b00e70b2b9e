/*
 * Fetches URLs over HTTP. One method returns the body as text; the other saves it through
 * FileUtils into a file inside a given directory, and skips the download when that file already
 * exists. Both methods write the shared url field, so calls on one instance overwrite each other's
 * value.
 */
package com.melsalia.hostlib.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Filedownloader
{
  private URL url;
  public Filedownloader() { this.url = null;
  }

  public String downloadBaseFile(String urlString) {
    StringBuffer buffer = new StringBuffer();
    BufferedReader reader = null;
    try
    {
      this.url = new URL(urlString);

      HttpURLConnection connection = (HttpURLConnection)this.url.openConnection();

      reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      String line;
      // readLine drops line breaks, so a multi-line body is joined without separators. On failure,
      // the text read so far is returned, and it may be empty.
      while ((line = reader.readLine()) != null)
      {
        buffer.append(line);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return buffer.toString();
  }

  // Returns the existing file if already present; on a failed download removes it and returns null.
  public File downloadFile(String urlString, String dir, String fileName)
  {
    // Uses the same containment rule as FileUtils, but here an IOException counts as rejection and
    // is not rethrown.
    if (!isInsideDir(dir, fileName)) {
      return null;
    }
    FileUtils fileUtils = new FileUtils();
    // An existing file is returned without checking its content or the URL.
    if (fileUtils.isFileExist(dir, fileName)) {
      return new File(dir + "/" + fileName);
    }

    InputStream input = null;
    try {
      this.url = new URL(urlString);
      HttpURLConnection connection = (HttpURLConnection)this.url.openConnection();
      input = connection.getInputStream();
      // write2SDFromInput already deletes its partial file and returns null on failure. The
      // finally block closes the stream after this return value is computed.
      return fileUtils.write2SDFromInput(dir,
        fileName, input);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      File file = new File(dir, fileName);
      if (file.exists()) {
        file.delete();
      }
    } finally {
      try {
        if (input != null)
          input.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  private static boolean isInsideDir(String dir, String fileName) {
    try {
      String base = new File(dir + "/").getCanonicalPath();
      String target = new File(dir + "/" + fileName).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix) && target.length() > prefix.length();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }
}
