/*
 * Static state shared by all screens: the list of live activities used to close them together, ad
 * settings, and store and title text.
 */
package com.talvetix.shivani2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Var {
	/**
	 * Filled and emptied by PubActivity's onResume and onDestroy; PubActivity.exits finishes every
	 * entry.
	 */
	public static List<Activity> appContent = new ArrayList<Activity>(); 
    public static String[] adinfo;
    public static int  ibtnVisitable = 100;
    public static int ps = 0;
    public static int max = 0;
    public static String AD_Code = null;
    public static String Url_AD = "http://ad.example/ad/app.php";
    public static String bak_url_ad = "http://ad-backup.example/ad/app.php";
    public static String ad_codeair =null;
    public static boolean iflimeiInit = false;
    public static boolean ifAppmediaInit = false;
    public static String Default_AD_Code = "";
    public static String sdcardDir = "images";
    public static  String[] AdArray;
    public static String AdArraySplit=",";
    public static String tag = "";
    public static String Title = "EnjoyThePic";
    /**
     * Publisher name used for the store search in the exit menu.
     */
    public static String marketdeveloper = "ExampleDeveloper";
}
