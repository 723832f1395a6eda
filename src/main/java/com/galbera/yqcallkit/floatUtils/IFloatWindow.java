/*
 * Public handle through which callers show, hide, move and resize a floating window and read its
 * position. dismiss is package-private, so only code in this package can tear the window down.
 */
package com.galbera.yqcallkit.floatUtils;

import android.view.View;

public abstract class IFloatWindow {

    public abstract void show();

    public abstract void hide();

    abstract void dismiss();

    public abstract View getView();

    public abstract void updateX(int x);

    public abstract void updateY(int y);

    public abstract void updateY(int y, float rate);

    public abstract void updateX(int x, float rate);

    public abstract void updateWidth(int width);

    public abstract void updateHeight(int height);

    public abstract void updadteWH(int width, int height);

    public abstract int getX();

    public abstract int getY();
}
