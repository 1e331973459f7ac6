package com.ca.hsix.entity;

/**
 * 刷新作品
 */
public final class RefreshWorkEvent {
}
