/*
 * Plain data holder wrapping a publicly mutable list of Danmu entries.
 */
package com.galreria.funny.danmu.bean;

import java.util.ArrayList;

public class DanmuList {
    public ArrayList<Danmu> danmuList;
}
