/*
 * Loads an APK file's launcher icon without installing it, and offers small stream and drawable
 * helpers. loadApkDrawable reflectively parses the package file to read its icon resource id. It
 * then builds a separate AssetManager and Resources over that file, so the id resolves against the
 * APK's own resources rather than this app's. The remaining methods stand alone: quiet closing,
 * chunked stream copying, and rendering a drawable to PNG bytes.
 */
package com.sina.mgp.universalimageloader.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Utility class for Image
 */
public final class ImageUtils {


    /**
     * Hidden platform classes reached only by reflection in loadApkDrawable; if a lookup or call
     * fails, the catch there returns null.
     */
    private final static String PACKAGE_PARSER_CLASS = "android.content.pm.PackageParser";
    private final static String ASSET_MANAGER_CLASS = "android.content.res.AssetManager";


    /**
     * Chunk size for copyStream: each read asks for at most 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024; // 8 Kb

    private ImageUtils() {
    }

	/**
	 * 获得apk里的icon图标
	 */
	public static Drawable loadApkDrawable(Context context, String dexPath) {
		// Every reflective or resource failure lands in the catch below, is printed, and the
		// method returns null.
		try {
			Class<?> pkgParserCls = Class.forName(PACKAGE_PARSER_CLASS);
			Object pkgParser = pkgParserCls.getConstructor(String.class)
					.newInstance(dexPath);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			// setToDefaults gives neutral metrics for parsing, independent of the caller's screen.
			localDisplayMetrics.setToDefaults();
			File sourceFile = new File(dexPath);

			// 调用 PackageParser 的 parsePackage()
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
					"parsePackage", new Class<?>[] { File.class, String.class,
							DisplayMetrics.class, int.class });
			// Parses with flags 0; the returned package object holds the applicationInfo whose
			// icon id is needed.
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser,
					new Object[] { sourceFile, dexPath, localDisplayMetrics, 0 });

			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField(
					"applicationInfo");
			// info.icon is a resource id inside the APK, so it must be resolved through Resources
			// built over the APK's assets, not through context.
			ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
			Class<?> assetMagCls = Class.forName(ASSET_MANAGER_CLASS);
			// 实例化 AssetManager
			Object assetMag = assetMagCls.getConstructor((Class[]) null)
					.newInstance((Object[]) null);
			// 调用 addAssetPath()
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", new Class[] { String.class });
			// addAssetPath points the new asset manager at the APK, so resource lookups read from
			// that file.
			assetMag_addAssetPathMtd.invoke(assetMag, new Object[] { dexPath });

			Class<?> resCls = Resources.class;
			// The constructor is matched by the runtime classes of the three arguments. The
			// caller's metrics and configuration then pick the density and locale variants of the
			// icon.
			Constructor<?> resCtor = resCls
					.getConstructor(new Class[] { assetMag.getClass(),
							context.getResources().getDisplayMetrics().getClass(),
							context.getResources().getConfiguration().getClass() });
			// 实例化
			Object resObj = resCtor
					.newInstance(new Object[] {
							assetMag,
							context.getResources().getDisplayMetrics(),
							context.getResources().getConfiguration() });

			// An icon id of 0 means the package declares no icon, so the method falls through to
			// null.
			if (info.icon != 0) {
				return ((Resources) resObj).getDrawable(info.icon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
     * Closes the specified stream.
     * 
     * @param closeable The stream to close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            // A null argument throws NullPointerException here, which is swallowed like any close
            // failure.
            closeable.close();
        } catch (Exception e) {
            // Do nothing
        }
    }
    
    /**
     * Copies stream.
     * 
     * @param is Input stream
     * @param os Output stream
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] bytes = new byte[BUFFER_SIZE];
        while (true) {
            // read may fill fewer than 8192 bytes, so only count bytes are written; -1 marks end
            // of stream. Neither stream is flushed or closed here.
            int count = is.read(bytes, 0, BUFFER_SIZE);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }
    }
    
    public static byte[] drawableToBytes(Drawable drawable) {
    	Bitmap bitmap = null;
    	byte[] bytes = null;
    	try {
			// Non-opaque drawables get ARGB_8888 to keep alpha, and opaque ones get RGB_565. A
			// drawable without intrinsic size reports -1, which makes createBitmap throw; the
			// catch then returns null.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Bounds must equal the bitmap size so the drawable fills exactly the canvas area.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			// PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled
			// afterwards because its pixels are already encoded into baos.
			bitmap.compress(CompressFormat.PNG, 100, baos);
			bitmap.recycle();
			bytes = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}
    	return bytes;
    }
}
