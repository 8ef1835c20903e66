/*
 * Follows the expansion-file startup from end to end. Without the gobb_ver_1 marker, the launcher
 * empties the unpacked folder, registers the main obb of version 1, starts the downloader and
 * finishes. The downloader stub, finding the obb in the app's obb folder, unpacks it into
 * files/gobb, writes the marker and starts GameActivity. Once the marker exists, a later start
 * goes straight into the game. The last test checks getGoogleAccount in a started game.
 */
package com.dranoto.games.pirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.downloader.SampleDownloaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObbTest
{
    /** The device's shared storage, which holds the obb folder. */
    private final File storage = ShadowEnvironment.addExternalDir("storage");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Play names the main expansion file main.<version code>.<package>.obb; version 1 matches the
     * XAPKFile the launcher registers.
     */
    private final File obb = new File(app.getObbDir(), "main.1.com.dranoto.games.pirate.obb");
    /**
     * The launcher looks for this marker to decide whether the obb still needs unpacking;
     * Game.markObbUnpacked creates the same file.
     */
    private final File marker = new File(app.getFilesDir(), "gobb/gobb_ver_1");

    /** The first start, then the downloader it starts once Play has delivered the obb. */
    private Intent startAndDownload() throws Exception
    {
        // With no marker, this first start sends the launcher to the downloader.
        Activity launcher = Game.start().get();
        Intent downloader = shadowOf(launcher).getNextStartedActivity();
        // The downloader is built from the exact intent the launcher sent. Its next activity is
        // started only after work that finishes later, so the test idles the main looper until
        // that activity appears.
        final ShadowActivity shadow = shadowOf(Robolectric.buildActivity(SampleDownloaderActivity.class, downloader).setup().get());
        Game.await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return shadow.getNextStartedActivity();
    }

    @Test
    public void aFirstStartWipesTheFolderAndStartsTheDownloader() throws Exception
    {
        // A leftover from an earlier unpack must be gone once the first start has wiped the
        // folder.
        File old = new File(Game.unpackedObb(), "old.lua");
        old.createNewFile();
        // xAPKS is static and grows with every start, so the entry this start added sits at the
        // old size.
        int registered = GooglePlayUtil.xAPKS.size();
        Activity launcher = Game.start().get();
        assertFalse(old.exists());
        XAPKFile xf = GooglePlayUtil.xAPKS.get(registered);
        assertTrue(xf.mIsMain);
        assertEquals(1, xf.mFileVersion);
        assertEquals(SampleDownloaderActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself, so going back does not return to an unready game.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theDeliveredObbIsUnpackedAndTheNextStartGoesStraightIn() throws Exception
    {
        // A real zip holding a folder entry and a file entry, so both kinds are unpacked.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        zip.putNextEntry(new ZipEntry("res/"));
        zip.putNextEntry(new ZipEntry("res/main.lua"));
        zip.write("print('ahoy')".getBytes(StandardCharsets.UTF_8));
        zip.close();

        assertEquals(GameActivity.class.getName(), startAndDownload().getComponent().getClassName());
        assertEquals("print('ahoy')", Files.readString(new File(Game.unpackedObb(), "res/main.lua").toPath()));
        assertTrue(marker.isFile());

        // With the marker in place, the second start neither finishes nor starts another activity.
        Activity game = Game.start().get();
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void anObbThatIsNoZipLeavesNoMarker() throws Exception
    {
        // A file that cannot be opened as a zip still leads on to GameActivity, but no marker is
        // written, so the next start treats the obb as not unpacked.
        Files.writeString(obb.toPath(), "not a zip");
        assertEquals(GameActivity.class.getName(), startAndDownload().getComponent().getClassName());
        assertFalse(marker.exists());
    }

    @Test
    public void getGoogleAccountLooksForAGoogleAccount() throws Exception
    {
        Game.markObbUnpacked();
        Game.start();
        // Only an account of type com.google counts; an address alone does not make an account a
        // Google one.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.example"));
        assertFalse(GooglePlayUtil.getGoogleAccount());
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@gmail.com", "com.google"));
        assertTrue(GooglePlayUtil.getGoogleAccount());
    }
}
