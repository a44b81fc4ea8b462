/*
 * Writes a whole byte array to a path and reads a whole file back into one array. Each method
 * closes its stream in finally and rethrows the last exception caught only after that cleanup.
 */
package com.cyvirix.commonhelpers.storage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIO {

    public static void writeBytesInPath(byte[] bytesImage, String filePath)throws IOException {
        File file = new File(filePath);

        IOException exception = null;
        FileOutputStream fos = null;

        try {

            // Any existing file is removed first, so the new content never mixes with old bytes.
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file.getPath());

            fos.write(bytesImage);

        } catch (IOException e) {

            exception = e;

        }finally{
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failure on close replaces any earlier write exception, so the caller sees
                    // the close error.
                    exception = e;
                }
            }
        }

        if(exception!=null){
            throw exception;
        }
    }

    public static byte[] readBytesFromPath(String filePath) throws Exception{
        File file = new File(filePath);

        // The buffer is sized from file.length(), which is 0 for a missing file; FileInputStream
        // then throws FileNotFoundException, which is rethrown below.
        int size = (int) file.length();
        byte[] bytes = new byte[size];

        BufferedInputStream buf = null;
        Exception exception = null;

        try {
            buf = new BufferedInputStream(new FileInputStream(file));
            // read file to byte array
            buf.read(bytes, 0, bytes.length);

        } catch (Exception e) {

            exception = e;

        }finally{
            if(buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    exception = e;
                }
            }
        }

        if(exception!=null){
            throw exception;
        }

        return bytes;
    }
}
