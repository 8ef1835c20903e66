/* Replacement for Play's expansion zip reader (see APKExpansionSupport), on java.util.zip. */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile
{
    public static class ZipEntryRO
    {
        /** The path of the obb this entry stands in. */
        public final String mZipFileName;

        ZipEntryRO(String zipFileName)
        {
            mZipFileName = zipFileName;
        }
    }

    private final List<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();

    void add(File obb) throws IOException
    {
        ZipFile zip = new ZipFile(obb);
        try
        {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); e.nextElement())
            {
                // Keeps only the obb path per entry; the library's ZipEntryRO also holds name,
                // offset and lengths.
                entries.add(new ZipEntryRO(obb.getPath()));
            }
        } finally
        {
            zip.close();
        }
    }

    public ZipEntryRO[] getAllEntries()
    {
        return entries.toArray(new ZipEntryRO[0]);
    }
}
