/*
 * Stores, reads and deletes byte files by name in the app's cache directory. The actual I/O is
 * delegated to FileIO, using a path built from the cache dir, the separator and the file name.
 */
package com.cyvirix.commonhelpers.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class Cache {

    public static void writeBytesInCache(@NonNull Context context, byte[] bytesImage, String fileName)throws IOException {
        FileIO.writeBytesInPath(bytesImage, context.getCacheDir() + File.separator + fileName);
    }

    public static byte[] readBytesFromCache(@NonNull Context context, String fileName) throws Exception{
        return FileIO.readBytesFromPath(context.getCacheDir() + File.separator + fileName);
    }

    public static boolean deleteFromCache(@NonNull Context context, String fileName){
        File file = new File(context.getCacheDir(), fileName);

        // Returns false when the file does not exist or cannot be deleted; nothing is thrown.
        return file.delete();
    }

    public static String getCachePath(@NonNull Context context){
        return  context.getCacheDir().getAbsolutePath();
    }
}
