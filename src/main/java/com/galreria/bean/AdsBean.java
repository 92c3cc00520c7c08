/*
 * Gson-mapped ad config entry: product, expiry, platform and the markets it covers.
 */
package com.galreria.bean;

/**
 * One ad config entry from the server (Gson: field names are the JSON keys). markets lists the
 * channels it applies to; expire is in minutes.
 */
public class AdsBean {
    public String product;
    public int expire;
    public String platform;
    public String markets;
}
