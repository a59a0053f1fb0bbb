/*
 * Turns image files into small arrays of gray levels and scores how much two such arrays differ,
 * for comparing pictures by appearance. toGrayPixels decodes a downsampled bitmap through
 * decodeSampledBitmap, converts each pixel to a halved gray value and frees the bitmap;
 * countDifferences then compares two arrays position by position.
 */
package com.ralrobex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Each pixel scores +2 when the difference exceeds bigDiffThreshold, or +1 when it is above
     * smallDiffThreshold but not big. Arrays of different length return 99999999.
     */
    public static int countDifferences(int[] pixelA, int[] pixelB,int bigDiffThreshold, int smallDiffThreshold){
        int differences = 0;
        int pDiffAbs =0;
        if(pixelA.length!=pixelB.length){
            differences = 99999999;
        }else{
            for(int i=0;i<pixelA.length;i++){
                pDiffAbs = Math.abs(pixelA[i]-pixelB[i]);
                // With bigDiffThreshold 20 and smallDiffThreshold 5, a gap of 30 adds 2, a gap of
                // 10 adds 1, and a gap of exactly 5 adds nothing because both tests are strict.
                if(pDiffAbs>bigDiffThreshold){
                    differences+=2;
                }else if(pDiffAbs>smallDiffThreshold){
                    differences++;
                }
            }
        }
        return differences;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int maxSize){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills in outWidth and outHeight without allocating pixels, so the
        // size can be checked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        //压缩到目标尺寸
        if (w <= maxSize && h <= maxSize) {
            options.inSampleSize = 1;
        } else { //按宽度计算缩放比例
            // Only the width sets the factor, by integer division: width 1600 with maxSize 400
            // gives 4, and width 500 with maxSize 400 gives 1.
            options.inSampleSize = w / maxSize;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int[] toGrayPixels(String filePath, int maxSize){
        int[] pixels = null;
        try{
            Bitmap origin = decodeSampledBitmap(filePath, maxSize);

            //去色
            int w = origin.getWidth();
            int h = origin.getHeight();

            pixels = new int[w * h];
            double redWeight = 0.3;
            double greenWeight = 0.59;
            double blueWeight = 0.11;
            int pixel;
            origin.getPixels(pixels, 0, w, 0, 0, w, h);
            int pos;
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    pos = j + i * w;
                    pixel = pixels[pos];
                    // Weighted luminance from the red, green and blue bytes; pure red 0xFFFF0000
                    // gives 0.3 × 255 = 76.5, cast to 76, then halved by the shift to 38.
                    int gray = (int) ((redWeight * ((pixel & 0x00FF0000) >> 16)) +
                            (greenWeight * ((pixel & 0x0000FF00) >> 8))
                            + (blueWeight * (pixel & 0x000000FF)));
                    //灰度值减半，上限128

                    gray >>=1;
                    if(gray>128){
                        gray=128;
                    }
                    pixels[pos] = gray;
                }
            }

            if (origin != null && !origin.isRecycled()) {
                origin.recycle();
                // Recycling releases the pixel memory at once instead of waiting for the bitmap to
                // be collected.
                System.gc();
            }
        }catch(Exception e){
            // On any failure, including a file that cannot be decoded, this returns null, so no
            // such file is compared with another.
            pixels = null;
        }

        return pixels;
    }
}
