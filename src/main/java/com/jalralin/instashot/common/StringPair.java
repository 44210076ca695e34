/*
 * Mutable holder for two strings; both fields start as null.
 */
package com.jalralin.instashot.common;

public final class StringPair
{
    public String first = null;
    public String second = null;
}
