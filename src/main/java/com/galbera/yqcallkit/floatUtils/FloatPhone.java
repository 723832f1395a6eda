/*
 * Shows a view as a floating overlay window through the system WindowManager. setSize, setView and
 * setGravity only fill the shared LayoutParams, so they must run before init, which adds the view.
 * The update methods then change that same LayoutParams and push it with updateViewLayout, and
 * dismiss removes the view. mX and mY mirror the last position set, so getX and getY answer
 * without asking the window. On Android M and later without overlay permission, init asks through
 * FloatActivity and adds the view only in its onSuccess callback.
 */
package com.galbera.yqcallkit.floatUtils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.galbera.avayasdk_wrapper.utils.floatUtils.FloatPermissionUtils;

class FloatPhone extends FloatView {

    private View mView;
    private int mX;
    private int mY;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;

    FloatPhone(Context context) {
        mContext = context;

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
    }

    @Override
    public void setSize(int w, int h) {
        // No effect on screen until the view is added or the next updateViewLayout call.
        mLayoutParams.width = w;
        mLayoutParams.height = h;
    }


    @Override
    public void setView(View view) {
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // use TYPE_PHONE.
        int layoutType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE keeps key focus with the windows below, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the view reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.type = layoutType;
        // Zero means no system animation when the window appears or goes away.
        mLayoutParams.windowAnimations = 0;
        mView = view;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mLayoutParams.gravity = gravity;
        // With a gravity set, x and y count from the gravity edge, so Gravity.END with xOffset 20
        // places the view 20 pixels in from the right.
        mLayoutParams.x = mX = xOffset;
        mLayoutParams.y = mY = yOffset;
    }

    @Override
    public void init() {
        // Before M, overlay permission is granted at install, so no runtime check is needed;
        // RGBA_8888 gives the window an alpha channel so transparent parts of the view show
        // through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FloatPermissionUtils.Companion.checkFloatPermission(mContext)) {
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mWindowManager.addView(mView, mLayoutParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            FloatActivity.request(mContext, new PermissionListener() {
                @Override
                public void onSuccess() {
                    mLayoutParams.format = PixelFormat.RGBA_8888;
                    mWindowManager.addView(mView, mLayoutParams);
                }

                // Refusal leaves the view unattached.
                @Override
                public void onFail() {
                }
            });
    }

    @Override
    public void dismiss() {
        // removeView throws IllegalArgumentException if the view was never added, for example
        // after the permission was refused; there is nothing to remove then.
        try {
            mWindowManager.removeView(mView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateXY(int x, int y) {
        mLayoutParams.x = mX = x;
        mLayoutParams.y = mY = y;
        // Unlike the single-value updates, this method does not catch IllegalArgumentException, so
        // it must only be called after init has added the view.
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    /**
     * mX is assigned before updateViewLayout, so even if the view is not attached and the call
     * throws, getX still reports the requested value.
     */
    void updateX(int x) {
        try {
            mLayoutParams.x = mX = x;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    void updateY(int y) {
        try {
            mLayoutParams.y = mY = y;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Width is kept only in LayoutParams; no field mirrors it.
     */
    void updateWidth(int width) {
        try {
            mLayoutParams.width = width;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    void updateHeight(int height) {
        try {
            mLayoutParams.height = height;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sizes are set before a single updateViewLayout, so the window is resized in one layout
     * pass.
     */
    void updadteWH(int width, int height) {
        try {
            mLayoutParams.width = width;
            mLayoutParams.height = height;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    int getX() {
        return mX;
    }

    @Override
    int getY() {
        return mY;
    }
}
