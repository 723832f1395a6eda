/*
 * Supplies Gson instances: two that are built lazily and shared, and a resource-aware one built
 * fresh on each call. getSingleGson registers only the GsonCustom adapter. getDefaultGson also
 * registers adapters for List and String[] and sets a date format with minute precision.
 * getResourceGsonBuilder returns a builder with context-bound adapters for String, CharSequence
 * and ImageUri, plus int when sIsComponent is set, and callers may add to it before calling
 * create.
 */
package com.galbera.yqcallkit.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galbera.yqcallkit.adapter.GsonCustom;
import com.galbera.yqcallkit.adapter.GsonCustomAdapter;
import com.galbera.yqcallkit.adapter.GsonListAdapter;
import com.galbera.yqcallkit.adapter.IdResourceAdapter;
import com.galbera.yqcallkit.adapter.ImageUri;
import com.galbera.yqcallkit.adapter.ImageUriAdapter;
import com.galbera.yqcallkit.adapter.StringArrayAdapter;
import com.galbera.yqcallkit.adapter.StringResourceAdapter;

import java.util.List;

@SuppressWarnings("all")
public class GsonUtils {

    /**
     * Both shared instances are volatile, so double-checked lazy initialization hands other
     * threads a fully built Gson.
     */
    private static volatile Gson sGson;

    private static volatile Gson sDefaultGson;

    /**
     * Read on every getResourceGsonBuilder call, so it must be set before a builder is made if the
     * int adapter is to be included.
     */
    public static boolean sIsComponent;

    private GsonUtils() {
    }

    public static Gson getSingleGson() {
        if (sGson == null) {
            synchronized (GsonUtils.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder()
                            .registerTypeAdapter(GsonCustom.class, new GsonCustomAdapter())
                            .create();
                }
            }
        }
        return sGson;
    }

    public static Gson getDefaultGson() {
        if (sDefaultGson == null) {
            synchronized (GsonUtils.class) {
                if (sDefaultGson == null) {
                    GsonListAdapter gsonListAdapter = new GsonListAdapter();
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(List.class, gsonListAdapter)
                            .registerTypeAdapter(new TypeToken<String[]>() {}.getType(), new StringArrayAdapter())
                            .registerTypeAdapter(GsonCustom.class, new GsonCustomAdapter())
                            .setDateFormat("yyyy-MM-dd HH:mm")
                            .create();
                    // The list adapter is created before the Gson it needs, so it receives that
                    // Gson only after create, and only then is the Gson published.
                    gsonListAdapter.setGson(gson);
                    sDefaultGson = gson;
                }
            }
        }
        return sDefaultGson;
    }

    /**
     * Builds a new Gson on each call and caches nothing, unlike the shared instances, since its
     * adapters are bound to the given context.
     */
    public static Gson getResourceGson(Context context) {
        return getResourceGsonBuilder(context).create();
    }

    public static GsonBuilder getResourceGsonBuilder(Context context) {
        StringResourceAdapter stringAdapter = new StringResourceAdapter(context);
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (sIsComponent) {
            gsonBuilder.registerTypeAdapter(int.class, new IdResourceAdapter(context));
        }
        // One StringResourceAdapter instance handles both String and CharSequence fields.
        gsonBuilder.registerTypeAdapter(CharSequence.class, stringAdapter)
                .registerTypeAdapter(String.class, stringAdapter)
                .registerTypeAdapter(ImageUri.class, new ImageUriAdapter(context));
        return gsonBuilder;
    }
}
