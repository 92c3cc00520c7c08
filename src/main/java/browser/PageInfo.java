/*
 * Plain holder for a web page's title and URL.
 */
package browser;

/**
 * The payload of MessageCodes.webPageMessage: the page's title and its URL.
 */
public class PageInfo {
    public String title;
    public String url;
}
