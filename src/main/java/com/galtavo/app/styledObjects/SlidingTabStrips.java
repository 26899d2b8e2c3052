/*
 * Declares an empty public class with no fields or methods.
 */
package com.galtavo.app.styledObjects;

public class SlidingTabStrips {
}
