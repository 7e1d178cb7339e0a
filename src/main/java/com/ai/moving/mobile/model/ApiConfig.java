/*
 * Base address and two endpoint paths, each relative to baseUrl.
 */
package com.ai.moving.mobile.model;

public class ApiConfig {
    public static final String baseUrl = "http://api.example/m/";
    public static final String getPolicyInfo = "api/getPolicyInfo";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
