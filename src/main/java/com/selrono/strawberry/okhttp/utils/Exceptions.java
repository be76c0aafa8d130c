/*
 * Always throws IllegalArgumentException carrying msg, so it never returns normally.
 */
package com.selrono.strawberry.okhttp.utils;

public class Exceptions
{
    public static void illegalArgument(String msg)
    {
        throw new IllegalArgumentException(msg);
    }
}
