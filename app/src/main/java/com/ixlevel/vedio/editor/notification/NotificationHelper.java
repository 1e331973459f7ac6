/*
 * Singleton, created lazily, that registers two notification channels and builds notifications for
 * them. The first getInstance() call loads InstanceHolder, whose static initializer runs the
 * constructor once, so the channels are registered once per process with no explicit locking. On
 * Android 8.0 and above it registers a minimum-importance "other" channel without a badge and a
 * high-importance "system" channel with a badge. It reads App.getInstance(), so it must not be
 * used before App.onCreate. buildNotification returns a builder already filled with the app name,
 * time and launcher icons; callers add content and post it.
 */
package com.ixlevel.vedio.editor.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;

public class NotificationHelper {

    /**
     * 渠道id-其他
     */
    public static final String OTHER_CHANNEL_ID = "other";
    /**
     * 渠道名称-其他
     */
    private static final String OTHER_CHANNEL_NAME = "其他消息";
    /**
     * 渠道id-系统
     */
    public static final String SYSTEM_CHANNEL_ID = "system";
    /**
     * 渠道名称-系统
     */
    private static final String SYSTEM_CHANNEL_NAME = "系统通知";

    /**
     * 单例
     */
    private static class InstanceHolder {
        /**
         * Initialized when the holder class is first used, which is the first getInstance() call.
         */
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    private NotificationHelper() {
        createChannels();
    }

    /**
     * 创建通知渠道（仅 Android 8.0 及以上）
     */
    private void createChannels() {
        // Channels exist only from API 26 (O); on earlier versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        createChannel(OTHER_CHANNEL_ID, OTHER_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_MIN, false);
        createChannel(SYSTEM_CHANNEL_ID, SYSTEM_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH, true);
    }

    /**
     * 创建渠道
     *
     * @param channelId   渠道id
     * @param channelName 渠道名称
     * @param importance  渠道重要程度
     * @param isShowBadge 是否显示角标
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance,
                               boolean isShowBadge) {
        // Creating a channel again with an existing id does not reset settings the user has
        // changed for it.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                importance);
        // 设置应用桌面上的角标可见
        channel.setShowBadge(isShowBadge);
        // 获取到通知的管理器
        NotificationManager manager = (NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // 提交渠道，最终的创建逻辑，必须调用
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 单例
     *
     * @return helper
     */
    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 构建通知的基础方法
     *
     * @return builder
     */
    public NotificationCompat.Builder buildNotification(String channelId) {
        App context = App.getInstance();
        // Uses the application context; the large icon is decoded from resources into a new bitmap
        // on every call.
        return new NotificationCompat.Builder(context, channelId)
                // 通知的标题
                .setContentTitle(context.getString(R.string.app_name))
                // 通知时间
                .setWhen(System.currentTimeMillis())
                // 通知的小图标
                .setSmallIcon(R.mipmap.ic_launcher)
                // 通知的大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
    }


    /**
     * 构建系统渠道的通知
     */
    public NotificationCompat.Builder buildSystemNotification() {
        // Shortcut for a builder on the high-importance, badge-showing system channel.
        return buildNotification(SYSTEM_CHANNEL_ID);
    }

}
