/*
 * Converts between JSON text and objects with fastjson; parse errors are logged and swallowed, so
 * callers only see null.
 */
package com.selrono.strawberry.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.List;

/** fastjson helpers; parsing fills private fields and gives null for null, blank or bad input. */
public class JsonUtil {

    public static <T> T Json2T(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
        } catch (Exception e) {
            LogUtil.e("JsonUtil", "" + e);
            return null;
        }
    }

    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        try {
            // ParameterizedTypeImpl describes List<clazz> at run time, so fastjson builds each
            // element as clazz and not as a generic JSON object.
            return JSON.parseObject(json, new ParameterizedTypeImpl(new Type[]{clazz}, null, List.class), Feature.SupportNonPublicField);
        } catch (Exception e) {
            LogUtil.e("JsonUtil", "" + e);
            return null;
        }
    }

    public static String Object2Json(Object object) {
        // Serialising has no try block, so a fastjson error reaches the caller.
        return JSON.toJSONString(object);
    }
}
