/*
 * Finds the distribution channel string once and caches it in APIConfig.APP_CHANNEL. On the first
 * call it opens the installed APK as a zip and looks for a META-INF entry whose name starts with
 * the given prefix. It keeps everything after the first underscore of that name, and falls back to
 * a fixed default when nothing usable is found. Later calls return the cached value without
 * reopening the APK.
 */
package com.pelvivel.lw.util;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.APIConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道相关工具类
 */

public class ChannelUtils {

    /**
     * 获取渠道包值
     *
     * @return String:渠道包值
     */
    public static String getChannel() {
        // Never returns null or an empty string, because readChannel substitutes its default when
        // no channel is found.
        return readChannel("cztchannel");
    }

    /**
     * 获取渠道值中按"_"分隔的第index段
     *
     * @param index 段序号
     * @return 该段的值，越界时为null
     */
    public static String getChannelPart(int index) {
        // For example, a channel "abc_x" gives "abc" for index 0, "x" for index 1 and null for
        // index 2.
        String[] channelParts = getChannel().split("_");
        if (index < channelParts.length) {
            return channelParts[index];
        } else {
            return null;
        }
    }

    /**
     * 读取渠道包
     *
     * @param channelPrefix 渠道包前缀
     * @return 读取的渠道包的值
     */
    private static String readChannel(String channelPrefix) {
        // The zip scan runs only while the cached value is null or empty.
        if (TextUtils.isEmpty(APIConfig.APP_CHANNEL)) {
            //从apk包中获取
            ApplicationInfo appInfo = LwVideoApp.getInstance().getApplicationInfo();
            String sourceDir = appInfo.sourceDir;
            // Zip entry names use forward slashes, so this prefix matches entries under META-INF
            // whose names begin with the channel prefix.
            String channelPrefixDir = "META-INF/" + channelPrefix;
            String ret = "";
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                //遍历META-INF文件夹，拿到以渠道前缀开始的文件
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    // The first matching entry in zip order wins, and later matches are ignored.
                    if (entryName.startsWith(channelPrefixDir)) {
                        ret = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the APK could not be read or no entry matched, ret is still "", which splits into
            // one element and so takes the empty branch.
            String[] split = ret.split("_");
            if (split == null || split.length < 2) {
                //确保split[1]存在，即一定要加引导渠道号xxx_...
                ret = "";
            } else {
                // Drops the first segment and its underscore. For example,
                // "META-INF/cztchannel_abc_x" has a 19-character first part, so substring(20)
                // leaves "abc_x".
                ret = ret.substring(split[0].length() + 1);
            }

            // Caching the result, including the default, means the APK is scanned only once.
            APIConfig.APP_CHANNEL = TextUtils.isEmpty(ret) ? "hdsp_meinv" : ret;

        }
        return APIConfig.APP_CHANNEL;
    }


}
