/*
 * Empty abstract class with no fields, constructors or methods of its own.
 */
package com.ixravio.healthelife_android.util;

public abstract class AbstractUtilMarkerB {
}
