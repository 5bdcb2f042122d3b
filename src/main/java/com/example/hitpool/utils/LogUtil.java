/*
 * Keeps a per-session timestamped log file and a set of small single-value files on external
 * storage. getLogUtil lazily creates the one shared instance and opens the session file once.
 * writeLine appends lines to that file, and disLog closes it. The other methods come in
 * writer/reader pairs, each over a fixed file under Mapplication.SDPATH + "land/head_portrait/": a
 * writer replaces the file's content and its reader returns the first line or null. writeData and
 * writeNew call their readers (getData, getNew) before rewriting, so the new value is built from
 * the old one; each method catches its own failures instead of throwing.
 */
package com.example.hitpool.utils;

import android.os.Environment;

import com.example.hitpool.application.Mapplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    /**
     * Set once by getLogUtil and never cleared, so every caller in the process shares this object
     * and its session file.
     */
    private static LogUtil instance;
    /**
     * Shared by the session file name and by the prefix of each line that writeLine emits, so both
     * use the same dash-separated second-resolution format.
     */
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Stays null unless getLogUtil managed to open the session file; writeLine and disLog test it
     * to decide whether to do anything.
     */
    static FileOutputStream fileOut = null;
    /**
     * Wraps fileOut and is the stream writeLine actually writes to; it is assigned together with
     * fileOut, so the two are null or non-null together.
     */
    static DataOutputStream dataOut = null;

    /**
     * Returns the shared instance, opening the session log on the first call only; later calls
     * skip the whole block and return the same object.
     */
    public static LogUtil getLogUtil() {
        if (instance == null) {
            // The instance is stored before the file is opened, so if opening fails, later calls
            // do not retry and writeLine stays a no-op for the rest of the process.
            instance = new LogUtil();
            String fileName;
            try {
                long time = System.currentTimeMillis();
                String str = formatter.format(new Date());
                // Produces names of the form hitpoollog-<formatted time>-<milliseconds>.log; the
                // millisecond suffix keeps apart files from runs that start within the same
                // second.
                fileName = "hitpoollog-" + str + "-" + time + ".log";
                // When external storage is not mounted, no file is opened and fileOut remains
                // null.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String rootPath = Environment.getExternalStorageDirectory()
                            .toString()
                            + "/hitpool/";
                    File dir = new File(rootPath);
                    if (!dir.exists()) {
                        // mkdirs creates every missing level of the hitpool path, unlike the
                        // single-level mkdir used by the other writers.
                        dir.mkdirs();
                    }
                    // Opens a fresh file (one per session, named by start time) rather than
                    // appending to an earlier one.
                    fileOut = new FileOutputStream(rootPath + fileName);
                    dataOut = new DataOutputStream(fileOut);
                }
            } catch (Exception ex) {

            }

        }
        return instance;
    }


    /**
     * Stores billNo as the whole content of bill.log, replacing whatever it held; getBillNo reads
     * it back.
     */
    public void writeBillNo(String billNo) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdir creates only the last folder, so the parent folders under
                    // Mapplication.SDPATH must already exist or the later createNewFile fails and
                    // the write is skipped.
                    dir.mkdir();
                }
                String treadPath = path + "bill.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(billNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The old file is removed and recreated before writing, so only the new value
                    // remains in it.
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(billNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // bw is still null when storage is not mounted or opening failed; the close call
                // then throws, the catch only prints the trace, and the method returns normally.
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Returns the first line of bill.log, or null when storage is not mounted, the folder or file
     * is missing, the file is empty, or reading fails.
     */
    public String getBillNo() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // The finally block still runs after this return; br is null there, so its
                    // close fails inside the inner catch and null is still returned.
                    return null;
                }
                String treadPath = path + "bill.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    // Only the first line is read, which matches the writers that store a single
                    // line without a line break.
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Replaces the first comma field of trace.log with tableno and keeps the second field, the one
     * that writeData(tableno, config) stored as config.
     */
    public void writeData(String tableno) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "trace.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        // A missing file is only created empty; tableno is not written in this
                        // branch, so a following call must find an existing file before anything
                        // is stored.
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reads the current first line through getData before the file is deleted,
                    // since deleting first would lose the field that is kept.
                    String str = getData();
                    String[] splitstr = str.split(",");
                    try {
                        // For a stored line "3,A" and tableno "7" this writes "7,A"; any fields
                        // after the second, as in "3,A,B", are dropped.
                        str = tableno + "," + splitstr[1];
                        // If the stored line has no comma, splitstr[1] throws before this delete,
                        // so the file keeps its old content.
                        file.delete();
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Writes "tableno,config" to trace.log, except that tableno "xcode" rewrites the earlier
     * content in place of a new pair.
     */
    public void writeData(String tableno, String config) {
        BufferedWriter bw = null;
        // Starts as an empty string, so "xcode" on a file that did not exist yet writes nothing
        // and leaves an empty file.
        String outputconfig = "";
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "trace.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // The old content is captured before the delete, because the "xcode" branch
                    // below depends on it.
                    outputconfig = getData();
                    file.delete();
                    file.createNewFile();
                }
                // "xcode" writes the previous content back unchanged
                if (tableno.equals("xcode")) {
                    // getData returns null for an existing but empty file; then no writer is
                    // opened and the recreated file stays empty.
                    if (outputconfig != null) {
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(outputconfig);
                    }
                } else {
                    bw = new BufferedWriter(new FileWriter(file));
                    // For tableno "5" and config "A" the stored line is "5,A", which
                    // writeData(tableno) later splits on the comma.
                    String str = tableno + "," + config;
                    bw.write(str);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the first line of trace.log, or null under the same conditions as getBillNo; both
     * writeData overloads call it to read the previous pair.
     */
    public String getData() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "trace.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    // Reading stops at the first line break, so a stored value that contains one
                    // comes back cut short.
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }


    /**
     * Stores time as the only content of handler.log, replacing the previous value; getTime reads
     * it back.
     */
    public void writeTime(String time) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Each writer/reader pair shares one file name, so the name here and in getTime
                // must change together.
                String treadPath = path + "handler.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the first line of handler.log, or null when storage, folder or file is missing, the
     * file is empty, or reading fails.
     */
    public String getTime() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "handler.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Appends one timestamped line to the session file, and does nothing when getLogUtil could not
     * open it.
     */
    public void writeLine(String msg) {
        if (fileOut != null) {
            Date nowTime = new Date();
            // Each entry reads "<formatted time>:<msg>" and ends with CR LF, so lines split
            // correctly under both Windows and Unix line rules.
            String printline = formatter.format(nowTime) + ":" + msg + "\r\n";
            try {
                // The text is encoded as UTF-8 bytes and passed straight to the file stream with
                // no buffer in between, so each entry reaches the file as soon as it is written.
                dataOut.write(printline.getBytes("UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends str to a comma-separated list kept on the single line of new.log; a missing file is
     * created holding just str.
     */
    public void writeNew(String str) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "new.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                        // The existing list is read before the delete below; with "a,b" stored and
                        // str "c" the file becomes "a,b,c".
                        String newstr = getNew();
                    // An existing but empty file reads as null, so str becomes the first entry
                    // without a leading comma.
                    if(newstr==null){
                        newstr = str;
                    }else{
                        newstr+=","+str;
                    }

                        file.delete();
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(newstr);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the whole comma-separated line from new.log, or null when it is absent or empty;
     * writeNew also uses it to build the appended list.
     */
    public String getNew() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "new.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Returns the line stored by writeGuide, prefix and comma included, or null when guide.log is
     * missing, empty or unreadable.
     */
    public String getGuide() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "guide.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Writes guide.log as one line: a fixed prefix, a comma, then str; any earlier content is
     * replaced.
     */
    public void writeGuide(String str) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "guide.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        // Only the part of the fixed text before its first "-" is kept as the
                        // prefix, or all of it if it has no "-", and getGuide returns prefix and
                        // str together.
                        String strformat = "LogUtil \u9700\u8981\u6dfb\u52a0\u4ee3\u7801";
                        if(strformat!=null) {
                            String[] dlgSplit = strformat.split("-");
                            strformat = dlgSplit[0];
                            bw.write(strformat + "," + str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Deleting and recreating leaves only the new prefixed line in the file.
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        String strformat ="LogUtil \u9700\u8981\u6dfb\u52a0\u4ee3\u7801";
                        if(strformat!=null) {
                            String[] dlgSplit = strformat.split("-");
                            strformat = dlgSplit[0];
                            bw.write(strformat + "," + str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Returns the line stored by writePbGuide, or null when pbguide.log is missing, empty or
     * unreadable.
     */
    public String getPbGuide() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "pbguide.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }
    /**
     * Builds the same "prefix,str" line as writeGuide but stores it in pbguide.log, so the two
     * values are kept apart.
     */
    public void writePbGuide(String str) {
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "pbguide.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        String strformat = "LogUtil \u9700\u8981\u6dfb\u52a0\u4ee3\u7801";
                        if(strformat!=null) {
                            String[] dlgSplit = strformat.split("-");
                            strformat = dlgSplit[0];
                            bw.write(strformat + "," + str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        String strformat ="LogUtil \u9700\u8981\u6dfb\u52a0\u4ee3\u7801";
                        if(strformat!=null) {
                            String[] dlgSplit = strformat.split("-");
                            strformat = dlgSplit[0];
                            bw.write(strformat + "," + str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the session streams opened by getLogUtil; the fields and the instance are not
     * cleared, so getLogUtil does not open a new file afterwards.
     */
    public void disLog(){
        if(fileOut!=null){
            try{
                // After these closes fileOut is still non-null, so a later writeLine call tries
                // the write and only prints the resulting exception.
                fileOut.close();
                dataOut.close();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * Stores time as the only content of intable.log, replacing the previous value; getInTableTime
     * reads it back.
     */
    public void writeInTableTime(String time) {

        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "intable.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the first line of intable.log, or null when storage, folder or file is missing, the
     * file is empty, or reading fails.
     */
    public String getInTableTime() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "intable.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Stores time as the only content of intablelastfor.log, kept separately from the value in
     * intable.log; getStillInTableTime reads it back.
     */
    public void writeStillInTableTime(String time) {

        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String treadPath = path + "intablelastfor.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                    try {
                        file.createNewFile();
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the first line of intablelastfor.log, or null when storage, folder or file is
     * missing, the file is empty, or reading fails.
     */
    public String getStillInTableTime() {
        String str = null;
        BufferedReader br = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Mapplication.SDPATH + "land/head_portrait/";
                File dir = new File(path);
                if (!dir.exists()) {
                    return null;
                }
                String treadPath = path + "intablelastfor.log";
                File file = new File(treadPath);
                if (!file.exists()) {
                    return null;
                } else {
                    br = new BufferedReader(new FileReader(file));
                    str = br.readLine();
                }

            }
        } catch (Exception ex) {
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str;
    }
}
