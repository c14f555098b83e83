/*
 * Holds constant strings for the server base address and the relative request paths used with it.
 */
package com.sydevo.ba.ship.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";

    /**
     * api/queryConfigByKey : 查询配置 / api/getPolicy : 隐私声明
     */
    public static final String getPolicy = "api/getPolicy";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
