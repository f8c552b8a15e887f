package com.cysator.lifebit.common_for_all.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Orientation of a taken photo and turning a bitmap upright.
 */
public class ImageHelper {

    /**
     * Degrees from the media store's orientation column; -1 when the store does not know the photo.
     */
    public static int getPhotoOrientation(Context context, Uri uri) {
        int orientation = -1;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                orientation = cursor.getInt(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Degrees (0, 90, 180 or 270) from the EXIF orientation tag of the photo file.
     */
    public static int getCameraPhotoOrientation(Context context, Uri uri) {
        try {
            ExifInterface exif = new ExifInterface(uri.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the bitmap turned clockwise by the given degrees.
     */
    public static Bitmap correctBitmapOrientation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
