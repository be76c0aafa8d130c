/*
 * Holds the size choice GlideImageUtil uses to pick full or half resolution.
 */
package com.selrono.strawberry.util;

public class ImageUtil {
    public enum PhotoType {
        BIG, SMALL
    }
}
