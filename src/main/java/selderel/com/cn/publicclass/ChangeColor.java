/*
 * Maps the theme index stored under "color" in the shared preferences (0 to 3, default 0) to
 * resources for the current theme: a title drawable ID, background values for several views, a
 * text color and three bottom-bar bitmaps. Each method reads the preference on every call, so a
 * theme change shows on the next call. The bitmap methods decode each image at most once per
 * process on success and keep it in a static field for later calls.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import selderel.com.cn.R;

public class ChangeColor {
	/**
	 * Bitmap cache, one field per theme: bmp1 to bmp4 serve changeBottom, bmp5 to bmp8
	 * changeBottom1, bmp9 to bmp12 changeBottom2. Nothing in this class clears them once set.
	 */
	private static Bitmap bmp1;
	private static Bitmap bmp2;
	private static Bitmap bmp3;
	private static Bitmap bmp4;
	static Bitmap bmp5;
	static Bitmap bmp6;
	static Bitmap bmp7;
	static Bitmap bmp8;
	static Bitmap bmp9;
	static Bitmap bmp10;
	static Bitmap bmp11;
	static Bitmap bmp12;
	public static int changeTitle(Context context) {
		// Themes 0 and 1 share title2, and values outside 0 to 3 also fall back to it.
		int result = R.drawable.title2;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = R.drawable.title2;
			break;
		case 1:
			result = R.drawable.title2;
			break;
		case 2:
			result = R.drawable.title3;
			break;
		case 3:
			result = R.drawable.title4;
			break;
		}
		return result;
	}

	/**
	 * Theme 0 yields a resolved color value from getColor while themes 1 to 3 yield drawable
	 * resource IDs, so the caller has to treat the result by theme.
	 */
	public static int changeView1(Context context) {
		int result = context.getResources().getColor(R.color.view1_1);
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = context.getResources().getColor(R.color.view1_1);
			break;
		case 1:
			result = R.drawable.view2_2;
			break;
		case 2:
			result = R.drawable.view2_3;
			break;
		case 3:
			result = R.drawable.view2_4;
			break;
		}
		return result;
	}

	public static int changeView0(Context context) {
		// The initial drawable ID is kept for values outside 0 to 3; theme 0 yields a resolved
		// color instead.
		int result =  R.drawable.view1_2;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = context.getResources().getColor(R.color.title0);
			break;
		case 1:
			result = R.drawable.view1_2;
			break;
		case 2:
			result = R.drawable.view1_3;
			break;
		case 3:
			result = R.drawable.view1_4;
			break;
		}
		return result;
	}

	/**
	 * Same mixed result as changeView1: a color for theme 0, drawable IDs for themes 1 to 3.
	 */
	public static int changeView2(Context context) {
		int result = context.getResources().getColor(R.color.view2_1);
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = context.getResources().getColor(R.color.view2_1);
			break;
		case 1:
			result = R.drawable.view3_2;
			break;
		case 2:
			result = R.drawable.view3_3;
			break;
		case 3:
			result = R.drawable.view3_4;
			break;
		}
		return result;
	}

	/**
	 * Same mixed result again, with a different color for theme 0 and different drawables for
	 * themes 1 to 3.
	 */
	public static int changeView3(Context context) {
		int result = context.getResources().getColor(R.color.view3_1);
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = context.getResources().getColor(R.color.view3_1);
			break;
		case 1:
			result = R.drawable.view4_2;
			break;
		case 2:
			result = R.drawable.view4_3;
			break;
		case 3:
			result = R.drawable.view4_4;
			break;
		}
		return result;
	}

	public static int changeTextColor(Context context) {
		int result = R.color.textview0;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			result = context.getResources().getColor(R.color.textview0);
			break;
		case 1:
			result = context.getResources().getColor(R.color.textview1);
			break;
		case 2:
			result = context.getResources().getColor(R.color.textview2);
			break;
		case 3:
			result = context.getResources().getColor(R.color.textview3);
			break;
		}
		return result;
	}

	public static Bitmap changeBottom(Context context) {
		Bitmap bitmap = null;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			// Decodes only on first use; if decoding throws, the field stays null, this call
			// returns null and the next call tries again.
			if(bmp1==null){
				try{
					bmp1=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_hp1);
				}catch(Exception e){}
			}
			bitmap = bmp1;
			break;
		case 1:
			if(bmp2==null){
				try{
					bmp2=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_hp101);
				}catch(Exception e){}
			}
			bitmap = bmp2;
			break;
		case 2:
			if(bmp3==null){
				try{
					bmp3=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_hp03);
				}catch(Exception e){}
			}
			bitmap = bmp3;
			break;
		case 3:
			if(bmp4==null){
				try{
					bmp4=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_hp04);
				}catch(Exception e){}
			}
			bitmap = bmp4;
			break;
		}
		// A theme value outside 0 to 3 returns null.
		return bitmap;
	}

	/**
	 * Same lazy decode and null rules as changeBottom, with its own four cache fields.
	 */
	public static Bitmap changeBottom1(Context context) {
		Bitmap bitmap = null;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			if(bmp5==null){
				try{
					bmp5=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_scan1);
				}catch(Exception e){}
			}
			bitmap = bmp5;
			break;
		case 1:
			if(bmp6==null){
				try{
					bmp6=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_scan101);
				}catch(Exception e){}
			}
			bitmap = bmp6;
			break;
		case 2:
			if(bmp7==null){
				try{
					bmp7=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_scan03);
				}catch(Exception e){}
			}
			bitmap = bmp7;
			break;
		case 3:
			if(bmp8==null){
				try{
					bmp8=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_scan04);
				}catch(Exception e){}
			}
			bitmap = bmp8;
			break;
		}
		return bitmap;
	}

	/**
	 * Same lazy decode and null rules as changeBottom, with its own four cache fields.
	 */
	public static Bitmap changeBottom2(Context context) {
		Bitmap bitmap = null;
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			if(bmp9==null){
				try{
					bmp9=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_me1);
				}catch(Exception e){}
			}
			bitmap = bmp9;
			break;
		case 1:
			if(bmp10==null){
				try{
					bmp10=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_me101);
				}catch(Exception e){}
			}
			bitmap = bmp10;
			break;
		case 2:
			if(bmp11==null){
				try{
					bmp11=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_us03);
				}catch(Exception e){}
			}
			bitmap = bmp11;
			break;
		case 3:
			if(bmp12==null){
				try{
					bmp12=BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_us04);
				}catch(Exception e){}
			}
			bitmap = bmp12;
			break;
		}
		return bitmap;
	}

}
