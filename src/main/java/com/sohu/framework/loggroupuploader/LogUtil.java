/*
 * File helpers for log storage inside the app's internal files directory. Each path argument is
 * appended directly to the absolute path of getFilesDir(), so callers pass names that begin with a
 * separator. Every method catches exceptions, prints them and falls back to false or null. The
 * exception is getallLogFiles, which still returns the map built so far.
 */
package com.sohu.framework.loggroupuploader;

import com.sohu.framework.Framework;
import com.sohu.framework.utils.SohuFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;

public class LogUtil {
    /**
     * 在应用文件目录下创建目录（不存在时）
     * */
    public static void checkAndCreateDir(String dirPath){
        // mkdirs also creates missing parent directories. Its boolean result is ignored, so a
        // failed create goes unreported.
        try{
            String packName = Framework.getContext().getFilesDir()
                    .getAbsolutePath();
            SohuFile f = new SohuFile(packName + dirPath);
            if(!f.exists()){
                f.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */

    public static boolean deleteLogFile(String sPath) {
        boolean flag = false;
        try {
            String packName = Framework.getContext().getFilesDir()
                    .getAbsolutePath();
            SohuFile file = new SohuFile(packName + sPath);
            if (!file.exists()) {
                // A file that does not exist counts as deleted, so the method returns true.
                return true;
            }
            flag = file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Maps each file name to the number between the first underscore and ".txt". For example,
     * "a_123.txt" gives 123, and "a_123_x.txt" also gives 123. Returns null when the path is
     * missing or not a directory, and an empty map for an empty directory.
     */
    public static HashMap<String,Long> getallLogFiles(String sPath) {
        HashMap<String,Long> hashMap = new HashMap<>();
        try {
            String packName = Framework.getContext().getFilesDir()
                    .getAbsolutePath();
            SohuFile file = new SohuFile(packName + sPath);
            String[] filenames = file.list();
            if(filenames == null){
                return null;
            }
            Long time;
            for(String name : filenames){
                try{
                    String[] sss = name.split("_");
                    // 文件名中没有时间戳时 Long.valueOf(null) 抛出异常，该文件被跳过
                    time = Long.valueOf(sss.length >= 2 ? sss[1].replace(".txt", "") : null);
                    if(!hashMap.containsKey(name)){
                        hashMap.put(name,time);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return hashMap;
    }
    /**
     * 读取日志文件内容到内存
     * @param   sPath    日志文件名
     * @return 文件内容，文件不存在或读取失败返回null
     */

    public static String readLog2Memory(String sPath) {
        try {
            String data = "";
            String packName = Framework.getContext().getFilesDir()
                    .getAbsolutePath();
            SohuFile file = new SohuFile(packName + sPath);
            if (!file.exists()) {
                return null;
            }
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String temp = null;
            // Joins the lines with "\n", then trims the result. Trailing newlines and any leading
            // or trailing whitespace are dropped, and an empty file gives "".
            do{
                temp = bufferedReader.readLine();
                if(temp != null){
                    data += temp + "\n";
                }
            }while (temp != null);
            data = data.trim();
            bufferedReader.close();
            fileReader.close();
            return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新建日志文件，并写入数据
     * */
    public static boolean writeLog2File(String filename, String data){
        boolean success = false;
        try {
            String packName = Framework.getContext().getFilesDir()
                    .getAbsolutePath();
            SohuFile file = new SohuFile(packName + filename);
            if (!file.exists()) {
                 file.createNewFile();
            }
            // Adds a newline only when the file already has content, so appended records are
            // separated by newlines with no blank first line. The FileWriter opens in append mode.
            data = (file.length() == 0)?data:("\n"+data);
            FileWriter fileWriter = new FileWriter(file,true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                bufferedWriter.write(data);
                bufferedWriter.flush();
            } finally {
                // Closes in finally even if the write fails. The exception still reaches the outer
                // catch, so success stays false.
                bufferedWriter.close();
                fileWriter.close();
            }
            success = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return success;
    }
}
