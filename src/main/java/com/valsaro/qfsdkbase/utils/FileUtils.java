/*
 * Reads a text file into a list of its lines in the given charset. It returns null when the path
 * is not a regular file or an IOException occurs, and an empty list for an empty file.
 */
package com.valsaro.qfsdkbase.utils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    public static List<String> readFileToList(String filePath, String charsetName) {
        File file = new File(filePath);
        List<String> fileContent = new ArrayList<String>();
        // 不是文件或者不存在
        if (null == file || !file.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            // readLine drops the line terminators, so entries hold no CR or LF; the finally block
            // closes the reader on both the success and the failure path.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileContent.add(line);
            }
            reader.close();
            return fileContent;
        } catch (IOException e) {
            LogUtils.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }
        return null;
    }
}
