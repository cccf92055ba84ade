/*
 * Declares an empty class with no members of its own.
 */
package com.google.hikyashima.CraftDisplay;

public class ConfigManager
{
}
