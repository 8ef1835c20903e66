/*
 * Replacement for Play's expansion-file library: finds the obb files that Play delivers to the
 * app's obb folder and opens them as one zip.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport
{
    /** The obb that Play delivers: main.<version>.<package>.obb or patch.<version>.<package>.obb. */
    public static File getExpansionFile(Context ctx, boolean isMain, int version)
    {
        return new File(ctx.getObbDir(), (isMain ? "main." : "patch.") + version + "." + ctx.getPackageName() + ".obb");
    }

    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException
    {
        ZipResourceFile zip = new ZipResourceFile();
        zip.add(getExpansionFile(ctx, true, mainVersion));
        if (patchVersion != 0)
        {
            zip.add(getExpansionFile(ctx, false, patchVersion));
        }
        return zip;
    }
}
