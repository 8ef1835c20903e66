/*
 * Stand-in for Play's expansion-file downloader. When the obb of every registered XAPKFile is in
 * the obb folder it hands them to GooglePlayUtil.validateXAPKZipFiles. The download from Play, with
 * its licence check, is not rebuilt: otherwise the download has failed, as this screen says.
 */
package com.android.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.dranoto.games.pirate.GooglePlayUtil;
import com.dranoto.games.pirate.XAPKFile;

public class SampleDownloaderActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        for (XAPKFile xf : GooglePlayUtil.xAPKS)
        {
            if (!APKExpansionSupport.getExpansionFile(this, xf.mIsMain, xf.mFileVersion).isFile())
            {
                TextView text = new TextView(this);
                text.setText("Download failed: the expansion file could not be fetched from Google Play.");
                setContentView(text);
                return;
            }
        }
        GooglePlayUtil.validateXAPKZipFiles(this);
    }
}
