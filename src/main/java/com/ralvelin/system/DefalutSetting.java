/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvelin.system;

public class DefalutSetting {
}
