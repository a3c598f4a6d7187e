/*
 * Declares an empty class with no fields or behavior.
 */
package com.jalmeren.mobile.labrinth2d;

public class Brick {
}
