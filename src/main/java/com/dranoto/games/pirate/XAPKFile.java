package com.dranoto.games.pirate;

/**
 * An expansion file that Google Play delivers for this version of the app.
 */
public class XAPKFile
{
    public final boolean mIsMain;
    public final int mFileVersion;
    public final long mFileSize;

    XAPKFile(boolean isMain, int fileVersion, long fileSize)
    {
        mIsMain = isMain;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
    }
}
