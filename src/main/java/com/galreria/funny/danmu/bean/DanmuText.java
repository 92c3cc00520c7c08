/*
 * Plain data holder pairing an integer id with a text string.
 */
package com.galreria.funny.danmu.bean;

public class DanmuText {
    public int id;
    public String text;
}
