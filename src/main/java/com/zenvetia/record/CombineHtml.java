/*
 * Reads a text asset through the context's AssetManager into one String, using 64K-char chunks.
 * Any failure, such as a missing file, is printed and returns whatever was read so far, which is
 * an empty string if opening failed.
 */
package com.zenvetia.record;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class CombineHtml {
    private Context mContext;

    public CombineHtml(Context context) {
        mContext = context;
    }

    public static String loadHtmlAsset(String filename, Context mContext) {
        final int BUFFER_SIZE = 65536;
        String result = "";
        AssetManager am = mContext.getAssets();

        try {
            InputStreamReader isr = new InputStreamReader(am.open(filename));
            BufferedReader br = new BufferedReader(isr);

            int read;
            char[] buff = new char[BUFFER_SIZE];

            while ((read = br.read(buff)) != -1) {
                // Only the first read chars of the buffer are appended, so stale chars left from
                // an earlier, longer chunk are not included.
                String readData = String.valueOf(buff);
                result += (new String(readData.substring(0, read).toCharArray()));
            }

            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
