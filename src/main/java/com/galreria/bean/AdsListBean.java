/*
 * Gson wrapper around the list of ad config entries.
 */
package com.galreria.bean;

import java.util.ArrayList;

/**
 * The server's ad config answer (Gson).
 */
public class AdsListBean {
    public ArrayList<AdsBean> adsList;
}
