/* Replacement for the downloader's unzip helper, on java.util.zip. */
package com.android.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelper
{
    /** Unpacks every entry of zipFile under targetDir, folders included. */
    public static void unzip(String zipFile, File targetDir) throws IOException
    {
        ZipFile zip = new ZipFile(zipFile);
        try
        {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
            {
                ZipEntry entry = e.nextElement();
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory())
                {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try
                {
                    in.transferTo(out);
                } finally
                {
                    in.close();
                    out.close();
                }
            }
        } finally
        {
            zip.close();
        }
    }
}
