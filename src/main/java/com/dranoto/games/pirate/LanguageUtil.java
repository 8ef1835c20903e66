/*
 * Looks up strings in the Lang_en_US resource bundle, loading it on the first call and reusing it
 * afterwards.
 */
package com.dranoto.games.pirate;

import java.util.ResourceBundle;

public class LanguageUtil {

    private static ResourceBundle Res = null;
    
    public static String getString(String key)
    {
        if(Res == null)
        {
          Res = ResourceBundle.getBundle("Lang_en_US");
        }
        return Res.getString(key);
    }
}
