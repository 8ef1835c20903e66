/*
 * Manages the Google Play expansion (obb) file the game needs and forwards billing calls to
 * GooglePlayPay. On the GOOGLEPLAY channel, checkObbPath checks that the unpack directory under
 * the app's files dir holds a marker file named for the current version code. If it does not,
 * checkObbPath clears the directory, registers the expected main expansion file in xAPKS and
 * switches to the downloader activity. After the download, validateXAPKZipFiles unzips the
 * expansion file on a timer thread, writes the marker and starts GameActivity. getGoogleAccount
 * reports whether the device has a Google account.
 */
package com.dranoto.games.pirate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.downloader.SampleDownloaderActivity;
import com.android.downloader.ZipHelper;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GooglePlayUtil
{

    /**
     * Expected expansion files for the downloader; initXAPKFile appends one entry each time it
     * runs.
     */
    public static ArrayList<XAPKFile> xAPKS = new ArrayList<XAPKFile>();
    
    public static boolean checkObbPath(Activity instance)
    {
    
        String path = getObbPath(instance);
        System.out.println("googlePlaySDK getObbPath="+path);
        // Other channels get an empty path, skip the check and return true.
        if(!"".equals(path))
        {
            boolean restart = false;
            File resFile = new File(path);
            // A missing directory or a missing marker for this version both force a fresh unpack.
            // For example, after an update from version code 5 to 6 the file gobb_ver_6 is absent.
            if(resFile.exists() && resFile.isDirectory())
            {
                File checkFile = new File(path+"/"+getObbVersionFileName(instance));
                if(checkFile.exists() && checkFile.isFile())
                {
                    
                }
                else
                {
                    restart = true;
                }
            }
            else
            {
                restart = true;
            }
            
            if(restart)
            {
                System.out.println("googlePlaySDK restart step = 1");
                // Removes content unpacked for an older version before downloading again.
                AppActivity.deleteAllFilesOfDir(resFile);
                System.out.println("googlePlaySDK restart step = 2");
                initXAPKFile(instance);
                System.out.println("googlePlaySDK restart step = 3");
                Intent myIntent = new Intent(instance, SampleDownloaderActivity.class);
                instance.startActivity(myIntent);
                // Returning false after finishing this activity tells the caller to stop its own
                // startup, since the downloader activity takes over.
                instance.finish();
                System.out.println("googlePlaySDK restart step = 4");
                return false;
            }
        }
        return true;
    }

    // Name of the marker file that records the APK version the obb was unpacked for.
    public static String getObbVersionFileName(Activity instance)
    {
        // One marker name per version code, so an app update invalidates the earlier unpack.
        return "gobb_ver_"+AppActivity.getVersionCode(instance);
    }

    public static void initXAPKFile(Activity instance){
        // Stays "0" when the GOOGLE_PLAY_MAIN_SIZE meta-data is missing or unreadable, because the
        // exception is swallowed; the recorded size is then 0.
        String msize = "0";
        try
        {
            ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            msize= appInfo.metaData.get("GOOGLE_PLAY_MAIN_SIZE").toString();
        } catch (Exception e)
        { 
        }
        System.out.println("googlePlaySDK AppActivity.getVersionCode(instance)="+AppActivity.getVersionCode(instance)
            +";"+Long.parseLong(msize));
        xAPKS.add(new XAPKFile(true, AppActivity.getVersionCode(instance), Long.parseLong(msize))); // 第一个表示是否是主文件，第二个是版本号,第三个是文件大小
        System.out.println("googlePlaySDK XAPK succ!!!");
    }
    public static void initSDK(){
        GooglePlayPay.initSDK(AppActivity.instance);
    }
    
    public static String getPriceByProductId(String productId)
    {
        return GooglePlayPay.getPriceByProductId(productId);
    }
    
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data){
        return GooglePlayPay.onActivityResult(requestCode, resultCode, data);
    }

    public static String getObbPath(Activity instance)
    {
        System.out.println("googlePlaySDK getChannelId="+AppActivity.getChannelId());
        if("GOOGLEPLAY".equals(AppActivity.getChannelId()))
        {
            // Unpack location is the gobb directory inside the app's private files directory.
            return instance.getApplicationContext().getFilesDir().getAbsolutePath() + "/gobb";
        }
        return "";
    }

    public static void upzipApkExFile(Activity instance)
    {

        try
        {

            // Opens the main expansion file for the current version code; the 0 is the patch
            // version, so no patch file is included.
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(instance, AppActivity.getVersionCode(instance), 0);

            ZipResourceFile.ZipEntryRO[] zip = expansionFile.getAllEntries();
            String path = getObbPath(instance);
            System.out.println("googlePlaySDK upzipApkExFile path="+path);
            File file = new File(path);
            // The archive named by the first entry is unpacked into the gobb directory.
            ZipHelper.unzip(zip[0].mZipFileName, file);
            System.out.println("googlePlaySDK unzip success!");
            
            // The marker is written only after unzip returns. Any exception skips it, so the next
            // checkObbPath unpacks again.
            AppActivity.saveFile(getObbPath(instance)+"/"+getObbVersionFileName(instance), "goob");
            
            System.out.println("googlePlaySDK saveObbCheckFile success!");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    
     public static void validateXAPKZipFiles(final Activity instance)
     {
        
        
         // A one-shot timer fires after 100 ms and runs the unzip and activity switch off the
         // calling thread.
         final Timer time = new Timer();
         TimerTask tk = new TimerTask()
         {
             @Override
             public void run()
             {
                 // This task runs to its end, then the Timer's thread ends.
                 time.cancel();
                 System.out.println("googlePlaySDK validateXAPKZipFiles step=1");
                 upzipApkExFile(instance);
                 System.out.println("googlePlaySDK validateXAPKZipFiles step=2");
                 Intent myIntent = new Intent(instance, GameActivity.class);
                 instance.startActivity(myIntent);
                 instance.finish();
                 // Passing 0 for both animations removes the transition into GameActivity.
                 instance.overridePendingTransition(0, 0);
             }
         };
        time.schedule(tk, 100);
        
         
     }

     public static int toPay(String productId)
     {
         return GooglePlayPay.toPay(productId);
     }

     public static void onDestroy()
     {
         GooglePlayPay.onDestroy();
     }
     
     
     /**
      * 检查是否有google帐号
      * @return 是否存在google帐号
      */
     public static boolean getGoogleAccount() {
         
      boolean haveGoogleAcc = false;
      AccountManager accountManager = AccountManager.get(AppActivity.instance);
      Account[] accounts = accountManager.getAccounts();
      // Returns true if at least one account has type com.google; the loop still visits every
      // account.
      for (Account account : accounts) {
          String possibleEmail = account.name;
          String emailType = account.type;
          System.out.println("googlePlaySDK possibleEmail"+possibleEmail);
          System.out.println("googlePlaySDK emailType"+emailType);
          if(emailType.equals("com.google")){
              haveGoogleAcc = true;
          }
      }
      return haveGoogleAcc;
     }
}
