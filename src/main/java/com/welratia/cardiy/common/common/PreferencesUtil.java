/*
 * Declares an empty public class in the common package, with no fields or methods.
 */
package com.welratia.cardiy.common.common;

public class PreferencesUtil {
}
