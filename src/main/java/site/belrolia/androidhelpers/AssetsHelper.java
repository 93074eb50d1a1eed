/*
 * Loads files from the app's bundled assets through AssetManager, either as text read by TextRW or
 * as a Bitmap decoded by BitmapFactory. Both readers return null when the asset cannot be opened
 * or read. The short overloads pass the platform default charset, or no padding and no options.
 */
package site.belrolia.androidhelpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import site.belrolia.javahelpers.TextRW;

public class AssetsHelper {

    public static String readTextFile(Context context, String filePath)
    {
        return readTextFile(context, filePath, Charset.defaultCharset());
    }

    public static String readTextFile(Context context, String filePath, Charset charset)
    {
        String s = null;

        AssetManager assetManager = context.getAssets();
        try {
            InputStream stream = assetManager.open(filePath);
            s = TextRW.readAllText(stream,charset);
            stream.close();
        } catch (IOException e) {
            return null;
        }

        return s;
    }

    public static Bitmap readImageFile(Context context, String filePath)
    {
        return readImageFile(context, filePath, null, null);
    }

    public static Bitmap readImageFile(Context context, String filePath, Rect outPadding, BitmapFactory.Options options)
    {
        Bitmap bitmap = null;
        InputStream stream = null;
        AssetManager assetManager = context.getAssets();
        try {
            stream = assetManager.open(filePath);
            // decodeStream also returns null when the data is not an image, so callers get null
            // both for missing and for undecodable assets.
            bitmap = BitmapFactory.decodeStream(stream, outPadding, options);
        }catch (IOException e){
            return null;
        }
        finally {
            // Runs on both paths, including after the return in the catch, so an opened stream is
            // always closed; errors from close are swallowed.
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }

        return bitmap;
    }
}
