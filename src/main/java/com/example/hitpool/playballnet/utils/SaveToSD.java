/*
 * Appends one timestamped message per call to a log file on external storage, creating its folder
 * when needed and skipping the write when storage isn't mounted.
 */
package com.example.hitpool.playballnet.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveToSD {

    public  static void saveConnectInfo2File(String msg){
        // The pattern uses hyphens throughout, so a time of 14:05:09 appears as 14-05-09 after the
        // date part, and one space separates the stamp from msg.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String datetime = df.format(new Date());
        FileOutputStream fos = null;
        try {
            // Append a timestamped line to the connect log on external storage
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {

                String path = Environment.getExternalStorageDirectory() + "/hitpool/connect/";
                String fileName = "keyInfo.txt";

                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Passing true opens the file in append mode, so earlier entries are kept.
                fos = new FileOutputStream(path + fileName,true);

                fos.write((datetime + " " + msg).getBytes());
                fos.flush();

            }
        } catch (Exception e) {
            // Any failure, including a failed mkdirs that surfaces when the file is opened, is
            // only printed, and the caller gets no signal.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
