/*
 * An empty class with no fields or methods.
 */
package com.melrivo.data;

public class DataManager {
}
