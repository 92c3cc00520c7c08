/*
 * The constants are in mixed case, so valueOf needs exactly "None" or "ValueInteger".
 */
package widget;

/**
 * How a setting seek bar labels its value: not at all, or as a whole number.
 */
public enum IndicatorType {
    None,
    ValueInteger
}
