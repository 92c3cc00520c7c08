/*
 * Plain data holder: an id, a title and a list of DanmuText entries.
 */
package com.galreria.funny.danmu.bean;

import java.util.ArrayList;

public class Danmu {
    public int id;
    public String title;
    public ArrayList<DanmuText> textList;
}
