/*
 * Keeps failure lines in error.log under the app's files directory and moves them into
 * error_upload.log for upload. Every method is synchronized on the single instance, so an append
 * cannot interleave with prepare moving the file.
 */
package core.base.util.common.log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * 错误日志：事件失败时追加到 error.log；启动时 prepare 把它移到 error_upload.log 等待上传
 */
public class ErrorLogStore {
    private static final ErrorLogStore INSTANCE = new ErrorLogStore();

    public static ErrorLogStore getInstance() {
        return INSTANCE;
    }

    private File file(String name) {
        return new File(Utils.getApp().getFilesDir(), name);
    }

    public synchronized void append(String line) {
        try (FileWriter writer = new FileWriter(file("error.log"), true)) {
            // Each line starts with the epoch time in milliseconds.
            writer.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // If the write fails, the stack trace is printed and the line is dropped.
            e.printStackTrace();
        }
    }

    public synchronized boolean needUpload() {
        // A missing file has length 0, so true means at least one of the two files holds data.
        return file("error.log").length() > 0 || file("error_upload.log").length() > 0;
    }

    /**
     * 把新记录并入待上传文件，之后的错误写入新的 error.log
     */
    public synchronized void prepare() {
        File log = file("error.log");
        if (log.length() == 0) {
            return;
        }
        try {
            // Appending keeps entries from an earlier prepare whose upload has not yet been
            // cleared.
            Files.write(file("error_upload.log").toPath(), Files.readAllBytes(log.toPath()),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            // error.log is deleted only after the copy succeeds, so after a failed write its lines
            // stay for the next prepare.
            log.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 待上传文件的路径，没有时返回空字符串
     */
    public synchronized String getLogFile() {
        File upload = file("error_upload.log");
        return upload.length() > 0 ? upload.getAbsolutePath() : "";
    }

    public synchronized void clear() {
        // Only the upload file is removed; lines appended since prepare stay in error.log.
        file("error_upload.log").delete();
    }
}
