/*
 * Keeps one process-wide instance of a subclass, saved to and restored from a file in the app's
 * private data directory with Java serialization. initGlobal must run first. It sets the save path
 * and tries to read a previous instance, discarding it if its stored version is older than
 * BuildConfig.GLOBAL_VERSION. Otherwise it builds a fresh instance through the subclass's
 * Application constructor, then calls onInitialize. Changes through setGlobalData, clearGlobalData
 * and YQGlobal's setters end in saveGlobalData, which rewrites the static instance. The
 * Application reference is transient and is put back by hand after a load.
 */
package com.galbera.yqcallkit.global;

import android.app.Application;
import android.util.Log;

import com.galbera.yqcallkit.BuildConfig;
import com.galbera.yqcallkit.entity.LoginUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 作用：抽象全局数据
 */
public abstract class YQGlobalBase implements Serializable {

    private static final long serialVersionUID = -4808936530405201436L;

    /**
     * Stamped with the build's version on fresh instances and compared on load. It stays -1 on an
     * instance that was never stamped.
     */
    private         int                              mGlobalVersion = -1;
    /**
     * Not serialized, so setApplication restores it after a load.
     */
    private transient Application                      mApp;
    /**
     * Static fields are not part of the serialized form. This is the instance that saveGlobalData
     * writes and getGlobal returns.
     */
    private static  YQGlobalBase                   sGlobal;
    /**
     * Absolute path of the save file, set by initGlobal. initGlobal must therefore run before any
     * save.
     */
    private static transient String                  SAVE_PATH;
    /**
     * Extra key-value data, created lazily by setGlobalData and set back to null by
     * clearGlobalData. Values must be Serializable so the whole object can be written.
     */
    private                  HashMap<String, Serializable> mData;


    protected YQGlobalBase(Application app) {
        this.mApp = app;
    }

    private void setApplication(Application app) {
        this.mApp = app;
    }

    /**
     * Repeat calls return the existing instance without re-reading the file or calling
     * onInitialize again.
     */
    public static YQGlobalBase initGlobal(Class<?> global, Application application) {
        if (sGlobal != null) {
            return sGlobal;
        }

        // The directory must exist before the save file can be created inside it.
        Env.mkPrivateDir(application);

        // Resolves to the data directory followed by private/global.dat.
        SAVE_PATH = application.getApplicationInfo().dataDir + File.separator + Env.FILE_GLOBAL;

        if (new File(SAVE_PATH).exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(SAVE_PATH));
                sGlobal = (YQGlobalBase) objectInputStream.readObject();
                // A file saved with an older version is dropped and a new instance is built below.
                // For example, saved version 2 against build version 3 is discarded, while 3
                // against 3 is kept.
                if (sGlobal.mGlobalVersion < BuildConfig.GLOBAL_VERSION) {
                    //version error
                    sGlobal = null;
                }
                else {
                    sGlobal.setApplication(application);
                }
            }
            catch (Throwable e) {
                // A failed read or cast leaves sGlobal null, so construction below takes over.
                e.printStackTrace();
                Log.i("Global", e.toString());
            }
            finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();

                    }
                }
            }
        }

        if (sGlobal == null) {
            Constructor constructor = null;
            try {
                // The subclass must declare a constructor taking exactly one Application. Without
                // it, initialization stops with a RuntimeException.
                constructor = global.getDeclaredConstructor(new Class[]{Application.class});
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (constructor == null) {
                throw new RuntimeException("请设配置当前类和子类的构造方法<init>(application)");
            }
            try {
                // This lets a protected constructor, such as YQGlobal's, be called from this
                // class.
                constructor.setAccessible(true);
                sGlobal = (YQGlobalBase) constructor.newInstance(application);
                // The new instance is stamped with the current version and saved at once, so the
                // next start finds a file that passes the version check.
                sGlobal.mGlobalVersion = BuildConfig.GLOBAL_VERSION;
                sGlobal.saveGlobalData();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        sGlobal.onInitialize();
        return sGlobal;
    }

    /**
     * The entry is stored and the file rewritten. A null entity is kept under its key rather than
     * removing it.
     */
    public void setGlobalData(String key, Serializable entity) {
        if (mData == null) {
            mData = new HashMap<>();
        }
        mData.put(key, entity);
        saveGlobalData();
    }


    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getGlobalData(String key) {
        if (mData == null) {
            return null;
        }
        return (T) mData.get(key);
    }

    /**
     * Drops every map entry, including the stored login user, but leaves subclass fields such as
     * YQGlobal's mUser untouched.
     */
    public void clearGlobalData() {
        mData = null;
        saveGlobalData();
    }

    public void saveGlobalData() {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(SAVE_PATH));
            // Writes the static instance rather than this. IO failures are only printed.
            objectOutputStream.writeObject(sGlobal);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public abstract void onInitialize();

    @SuppressWarnings("unchecked")
    public static <T extends YQGlobalBase> T getGlobal(Class<T> clazz) {
        return clazz.cast(sGlobal);
    }

    public static YQGlobalBase getGlobal() {
        return sGlobal;
    }

    public Application getApplication() {
        return mApp;
    }

    public abstract void setLoginUser(LoginUser user);

    /**
     * Delegates to the subclass with a null user. In YQGlobal this also clears the stored phone
     * number.
     */
    public void loginOut() {
        setLoginUser(null);
    }

    public void onAttach() {}

}
