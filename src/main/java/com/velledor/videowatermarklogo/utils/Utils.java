/*
 * Holds app-wide static state shared between screens: the current movie name and path, working
 * bitmaps, an output folder on external storage, a VideoData list, a Context, a list of color
 * resource ids and a list of font paths. Every field is public, static and mutable, so any class
 * can read or replace it. Three helpers sit beside this state: millisecondTime turns milliseconds
 * into an HH:MM:SS string, overlay blends one bitmap over another at a chosen alpha, and setFont
 * applies a typeface from the app's assets to a view looked up by id.
 */
package com.velledor.videowatermarklogo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velledor.videowatermarklogo.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import video.water.mark.VideoData;

public class Utils {

	/**
	 * Null until some other class assigns it.
	 */
	public static String scaryMovieName;
	public static String scaryMoviePath;
	public static final String DEV_ACC_NAME = "Example Studio";
	public static Bitmap txtimage = null;
	public static Bitmap mMainBmp = null;
	/**
	 * Built once when the class loads, from the external storage root plus a fixed subfolder.
	 */
	public static String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoWaterMark/MyProjects";
	/**
	 * Holds resource ids, not ARGB values, so each entry must be resolved through the app's
	 * resources before use.
	 */
	public static int[] mColorArray = { R.color.white, R.color.AliceBlue,
		R.color.AntiqueWhite, R.color.Aqua, R.color.Aquamarine,
		R.color.Azure, R.color.Beige, R.color.Beige,
		R.color.bg_choosetyframe, R.color.bg_color_title,
		R.color.bg_color_white, R.color.bg_Dialog,
		R.color.bg_dim_gray, R.color.Bisque, R.color.Black,
		R.color.BlanchedAlmond, R.color.blue, R.color.Blue,
		R.color.blue_light, R.color.blue_light_2,
		R.color.BlueViolet, R.color.Brown,
		R.color.BurlyWood, R.color.CadetBlue,
		R.color.Chartreuse, R.color.Chocolate, R.color.Coral,
		R.color.CornflowerBlue, R.color.Cornsilk,
		R.color.Cornsilk, R.color.Crimson, R.color.Cyan,
		R.color.DarkBlue, R.color.DarkCyan,
		R.color.DarkGoldenrod, R.color.DarkGray,
		R.color.DarkGreen, R.color.DarkKhaki,
		R.color.DarkMagenta, R.color.DarkOliveGreen,
		R.color.DarkOrange, R.color.DarkOrchid,
		R.color.DarkRed, R.color.DarkSalmon,
		R.color.DarkSeaGreen, R.color.DarkSlateBlue,
		R.color.DarkSlateGray, R.color.DarkTurquoise,
		R.color.DarkViolet, R.color.DeepPink,
		R.color.DeepSkyBlue, R.color.DimGray,
		R.color.DodgerBlue, R.color.FireBrick,
		R.color.FloralWhite, R.color.ForestGreen,
		R.color.Fuchsia, R.color.Gainsboro,
		R.color.GhostWhite, R.color.Gold, R.color.Goldenrod,
		R.color.Gray, R.color.Green, R.color.GreenYellow,
		R.color.hint, R.color.Honeydew, R.color.HotPink,
		R.color.IndianRed, R.color.Indigo, R.color.Ivory,
		R.color.Khaki, R.color.Lavender,
		R.color.LavenderBlush, R.color.LawnGreen,
		R.color.LawnGreen, R.color.LemonChiffon,
		R.color.LightBlue, R.color.LightCoral,
		R.color.LightCyan, R.color.LightGoldenrodYellow,
		R.color.LightGreen, R.color.LightGrey,
		R.color.LightPink, R.color.LightSalmon,
		R.color.LightSeaGreen, R.color.LightSkyBlue,
		R.color.LightSlateGray, R.color.LightSteelBlue,
		R.color.LightSlateGray, R.color.LightSteelBlue,
		R.color.LightSlateGray, R.color.LightSteelBlue,
		R.color.LightYellow, R.color.Lime,
		R.color.LimeGreen, R.color.Linen, R.color.Magenta,
		R.color.Maroon, R.color.MediumAquamarine,
		R.color.MediumAquamarine, R.color.MediumBlue,
		R.color.MediumOrchid, R.color.MediumPurple,
		R.color.MediumPurple, R.color.MediumSeaGreen,
		R.color.MediumSlateBlue, R.color.MediumSpringGreen,
		R.color.MediumTurquoise, R.color.MediumVioletRed,
		R.color.menu_text_Light_Yellow, R.color.MistyRose,
		R.color.Moccasin, R.color.NavajoWhite, R.color.Navy,
		R.color.OldLace, R.color.Olive, R.color.OliveDrab,
		R.color.OliveDrab, R.color.Orange, R.color.Orange,
		R.color.OrangeRed, R.color.Orchid,
		R.color.PaleGoldenrod, R.color.PaleGreen,
		R.color.PaleTurquoise, R.color.PaleVioletRed,
		R.color.PapayaWhip, R.color.PapayaWhip,
		R.color.PeachPuff, R.color.Peru, R.color.Pink,
		R.color.Plum, R.color.PowderBlue, R.color.Purple,
		R.color.Red, R.color.RosyBrown, R.color.RoyalBlue,
		R.color.SaddleBrown, R.color.Salmon,
		R.color.SandyBrown, R.color.SeaGreen,
		R.color.Seashell, R.color.Sienna, R.color.Silver,
		R.color.SteelBlue, R.color.SkyBlue,
		R.color.SlateGray, R.color.Snow, R.color.SpringGreen,
		R.color.SteelBlue, R.color.Tan, R.color.Teal,
		R.color.Thistle, R.color.Turquoise, R.color.Tomato,
		R.color.Thistle, R.color.Violet, R.color.Wheat,
		R.color.WhiteSmoke };

	/**
	 * Boxed flag, false at start; TouchClass sets it to false on every touch event.
	 */
	public static Boolean appflg = false;

	public static String[] fontArray = { "font/myriad_pro.ttf",
		"font/curlz.ttf", "font/chiller.ttf", "font/forte.ttf",
		"font/gigi.ttf", "font/harington.ttf", };

	/**
	 * Each unit is the total in that unit minus what the larger units already hold. Example:
	 * 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
	 * Leftover milliseconds are dropped, and hours do not wrap at 24.
	 */
	public static String millisecondTime(int millis) {

		String hms = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
						.toHours(millis)),
						TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));

		return hms;
	}

	
	/**
	 * Shared list that starts empty; every class that reads or fills it sees the same instance.
	 */
	public static ArrayList<VideoData> videoList = new ArrayList<VideoData>();
	public static Context c;

	/**
	 * Returns a new ARGB_8888 bitmap the size of bmp1. bmp2 is drawn at the top-left corner with
	 * Paint alpha opacity (0 to 255), so any part of bmp2 beyond bmp1's size is cut off.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2,int opacity) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		// A null Paint draws the base bitmap at full opacity.
		canvas.drawBitmap(bmp1, 0, 0, null);
		Paint paint = new Paint();
		paint.setAlpha(opacity);
		canvas.drawBitmap(bmp2, 0, 0, paint);
		return bmOverlay;
	}
	
	/**
	 * Loads the typeface from the asset on each call, then looks up the view by id in the
	 * activity; if the view is neither a TextView nor a Button, nothing changes.
	 */
	public static void setFont(Activity mContext, int textviewid)
	{
		Typeface typeFace=Typeface.createFromAsset(mContext.getAssets(),"fonts/nrkis.ttf");
		View v=mContext.findViewById(textviewid);
		if(v instanceof TextView){
			TextView tv=(TextView) v;
			tv.setTypeface(typeFace);
		} else if (v instanceof Button) {
			Button btn = (Button) v;
			btn.setTypeface(typeFace);
		}
	}
}
