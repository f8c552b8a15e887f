package com.cysator.lifebit.common_for_all;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app's private pictures folder: loading, saving and clearing photos.
 */
public class FileManager {

    /**
     * Deletes every file in the app's external pictures folder.
     */
    public static void clearPicturesPrivateDirectory(Context context) {
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }

    /**
     * Decodes the file subsampled so that neither side exceeds maxSize; null if it can't be decoded.
     */
    public static Bitmap loadScaledBitmapFromResources(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;

        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as JPEG over the file at path.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
