package com.a.a.a.a;

/**
 * Stand-in for the billing library's transaction details of a purchase, under the name the app
 * uses. The app reads nothing from it.
 */
public class i {
}
