/*
 * Endpoint paths are relative and have no leading slash, so they append directly to baseUrl, which
 * ends in one.
 */
package com.ca.hsix.entity;

public class ApiConfig {

    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String getPolicy = "api/getPolicy";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
