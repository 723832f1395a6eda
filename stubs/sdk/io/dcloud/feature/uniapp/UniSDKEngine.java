// Stand-in for the uni-app runtime: the module registry, name to module class.
package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {

    private static final Map<String, Class<? extends UniModule>> sModules = new HashMap<>();

    public static synchronized void registerUniModule(String moduleName, Class<? extends UniModule> moduleClass) {
        sModules.put(moduleName, moduleClass);
    }

    public static synchronized Class<? extends UniModule> getUniModule(String moduleName) {
        return sModules.get(moduleName);
    }
}
