/*
 * Gson-mapped review status for one market and version.
 */
package com.galreria.bean;

/**
 * The review state of one store channel (Gson): the channel name, the version it refers to and
 * whether that version passed review.
 */
public class MarketBean {
    public String market;
    public String version;
    public boolean review;
}
