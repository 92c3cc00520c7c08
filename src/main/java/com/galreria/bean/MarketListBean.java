/*
 * Gson wrapper around the list of market review entries.
 */
package com.galreria.bean;

import java.util.List;

/**
 * The server's market review answer (Gson).
 */
public class MarketListBean {
    public List<MarketBean> marketList;
}
