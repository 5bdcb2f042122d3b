/*
 * Declares an empty class with no members.
 */
package com.example.hitpool.utils;

public class SnackbarUtil {
}
