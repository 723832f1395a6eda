/*
 * Process-wide cache of string resources looked up by name, created lazily behind a synchronized
 * getter.
 */
package com.galbera.yqcallkit.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * 根据name加载相应的文字资源文件
 */
public class StringResourcePool {
    private static StringResourcePool sPool;

    public static synchronized StringResourcePool getPool() {
        if (sPool == null) {
            sPool = new StringResourcePool();
        }
        return sPool;
    }

    private HashMap<String, CharSequence> mResources = new HashMap<>();

    /**
     * Maps the name to a string id in the context's package and remembers the text. An unknown
     * name gives id 0, so getText throws Resources.NotFoundException and nothing is cached.
     */
    public CharSequence getText(Context context, String name) {
        CharSequence text = mResources.get(name);
        if (text == null) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            text = context.getText(id);
            mResources.put(name, text);
        }
        return text;
    }
}
