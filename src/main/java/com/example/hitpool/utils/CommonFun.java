/*
 * Static helpers for converting between dp and px using display density, decoding a stream into a
 * bitmap kept under a size limit, measuring a bitmap's byte size, and reading the app's version
 * name.
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.example.hitpool.application.Mapplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;

public class CommonFun {



	/**
	 * dp转换成像素px
	 * 
	 * @param dpValue dp值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
		// is 4.5, which becomes 5 px.
		return (int) (dpValue  * scale + 0.5f);
	}

	/**
	 * 像素px转换成dp
	 * 
	 * @param pxValue 像素值
	 * @return dp值
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Reads the whole stream into memory first so the bytes can be decoded several times. size is
	 * a limit in KB, and scale is the inSampleSize, where 0 means derive it from the screen size.
	 */
	public static Bitmap scaleBitmap(InputStream is,int size,int scale)
	{
		Bitmap bitmap=null;
		int count=0;
		byte[] buff = new byte[1024];
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try {
			while(true)
			{
				int len=is.read(buff);
				if(len==-1)
				{
					break;
				}
				count+=len;
				baos.write(buff, 0, len);
			}
			baos.flush();
		}
		catch(Exception e)
		{
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		InputStream isOption=new ByteArrayInputStream(baos.toByteArray());
		// Data of size KB or less is decoded at full resolution with no sampling.
		if(count>size*1024)
		{

			// Separate streams over the same bytes, because each decode consumes its stream. is3
			// is kept for the recursive retries below.
			InputStream isBitmap=new ByteArrayInputStream(baos.toByteArray());
			InputStream is3=new ByteArrayInputStream(baos.toByteArray());
			try{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(isOption, null, opts);
				int srcHeight = opts.outHeight;
				int srcWidth = opts.outWidth;

				opts.inJustDecodeBounds = false;

				if(scale==0)
				{
					// Averages the integer width and height ratios against the screen: 4000x3000
					// on a 1080x1920 screen gives (3 + 1) / 2 = 2. An image smaller than the
					// screen gives 0, which is raised to 2.
					scale=(srcWidth/Mapplication.screen[0] + srcHeight/Mapplication.screen[1])/2;
					if(scale==0)
					{
						scale+=2;
					}
				}


				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				opts.inPurgeable = true;
				opts.inSampleSize = scale;
				opts.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(isBitmap, null, opts);
				if(bitmap==null)
				{
					return null;
				}

				System.out.println("nnnn"+CommonFun.getBitmapSize(bitmap));
				// Still over the limit after decoding, so it retries with the sample size one
				// larger; an OutOfMemoryError doubles it instead. Each retry holds the full byte
				// copy, so it enters this branch again with a nonzero scale.
				if(CommonFun.getBitmapSize(bitmap)>size*1024)
				{
					bitmap=scaleBitmap(is3, size,scale+1);
				}

			}
			catch(OutOfMemoryError e)
			{
				bitmap=scaleBitmap(is3, size,scale*2);
			}
			catch(UndeclaredThrowableException e)
			{
				bitmap=null;
			}
			finally
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


		}
		else
		{
			bitmap=BitmapFactory.decodeStream(isOption);
		}
		return bitmap;
	}

	public static int getBitmapSize(Bitmap bitmap){
		// getByteCount exists from API 12, and older versions compute the same value as row bytes
		// times height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Returns versionName from the package manager, or null if the lookup throws.
	 */
	public static String getVersion(Context context)//获取版本号
	{
		try {
			PackageManager packageManager=context.getPackageManager();
			PackageInfo packInfo=packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
