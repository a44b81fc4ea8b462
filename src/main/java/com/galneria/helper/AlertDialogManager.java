/*
 * Declares an empty public class with no fields or methods.
 */
package com.galneria.helper;

public class AlertDialogManager {
}
