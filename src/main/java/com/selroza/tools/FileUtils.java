/*
 * Stores text in a local file as encrypted lines and reads it back. writeTxtFile encrypts content
 * through Wsm4Manager and appends it as one line, readTxtFile decrypts each non-empty line and
 * joins the results, and deleteLocalTxtFile removes the file.
 */
package com.selroza.tools;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.wsm4.Wsm4Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 本地文件存取
 **/
public class FileUtils {

    public FileUtils() {
    }

    /**
     * 删除本地文件
     */
    public static void deleteLocalTxtFile(String localTxtPath) {
        // An empty or null path does nothing, and the result of the delete is ignored.
        if (!TextUtils.isEmpty(localTxtPath)) {
            File file = new File(localTxtPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 读取本地txt文件
     */
    public static String readTxtFile(Context context,String localTxtPath) {
        // An empty path returns an empty string without touching the file system.
        if (TextUtils.isEmpty(localTxtPath)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(localTxtPath))) {
            String line = null;
            line = br.readLine();
            while (line != null) {
                // Blank lines are skipped, so only stored records reach decryption.
                if (!TextUtils.isEmpty(line) && line.length() > 0) {
                    String decStr = Wsm4Manager.newInstance(context).wsm4Decrypt(line);
                    // Every decrypted record gets a trailing newline, so stored records "a" and
                    // "b" come back as "a\nb\n".
                    sb.append(decStr+"\n");
                }
                line = br.readLine();
            }
            br.close();
        } catch (Exception e) {
            // On any failure the text decrypted up to that point is still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 写入txt文件
     */
    public static void writeTxtFile(Context context,String content, String localTxtPath) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(localTxtPath)) {
            if (!TextUtils.isEmpty(content)) {
                // Append mode creates the file if missing and keeps earlier records.
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(localTxtPath, true))) {
                    String encStr = Wsm4Manager.newInstance(context).wsm4Encrypt(content);
                    // The newline ends the record so readTxtFile can decrypt it on its own.
                    bw.write(encStr + "\n");
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
