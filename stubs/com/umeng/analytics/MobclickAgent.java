// Stand-in for Umeng's MobclickAgent: accepts and does nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {AUTO, MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
    }
}
