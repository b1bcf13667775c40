/*
 * Background thread that checks every 100 ms, for up to 10 seconds, whether a given file exists.
 * Once the file appears it waits another 200 ms and then passes its stored arguments to the host's
 * onImageFileReady. If the file is null, does not appear in time, or the thread is interrupted
 * while sleeping, nothing is passed on. In those cases an error is logged when the file is
 * non-null.
 */
package com.netease.eplay.client;

import java.io.File;
import java.util.ArrayList;

/**
 * 等待图片文件生成后再处理
 */
class ImageFileWaiter extends Thread {

    private static final int TIMEOUT_MILLIS = 1000 * 10; // 超时时间
    final EplayCore host;

    private boolean forced;
    private int maxSize;
    private ArrayList items;
    private String cacheKey;
    private File file;

    public ImageFileWaiter(EplayCore host, boolean forced, int maxSize, ArrayList items, String cacheKey, File file) {
        super();
        this.host = host;

        this.forced = forced;
        this.maxSize = maxSize;
        this.items = items;
        this.cacheKey = cacheKey;
        this.file = file;
    }

    @Override
    public void run() {
        boolean fileExists = false;
        if (file != null) {
            long now = System.currentTimeMillis();

            while (true) {
                // The time limit is checked before the existence test, so one more check can still
                // succeed just after the limit, before the loop gives up.
                if (System.currentTimeMillis() - now > TIMEOUT_MILLIS) {
                    break;
                }

                if (file.exists()) {
                    fileExists = true;
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    break;
                }
            }
        }

        if (fileExists) {
            // 稍微延迟一下
            try {
                // An interruption during this pause counts as failure, so onImageFileReady is not
                // called.
                Thread.sleep(200);
            } catch (Exception e) {
                fileExists = false;
            }
        }

        if (fileExists) {
            host.onImageFileReady(forced, maxSize, items, cacheKey);
        } else {
            if (file != null) {
                EplayLog.error(EplayLog.TAG_SDK,
                        "Image file " + file.getPath() + " not exist!");
            }
        }
    }
}
