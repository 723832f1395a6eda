/*
 * Package-private base for floating window implementations. The five abstract methods set up, show
 * and remove the window, while the update methods do nothing and getX and getY return 0 unless a
 * subclass overrides them, as FloatPhone does.
 */
package com.galbera.yqcallkit.floatUtils;

import android.view.View;

abstract class FloatView {

    abstract void setSize(int w, int h);

    abstract void setView(View view);

    abstract void setGravity(int gravity, int xOffset, int yOffset);

    abstract void init();

    abstract void dismiss();

    void updateXY(int x, int y) {

    }

    void updateX(int x) {

    }

    void updateY(int y) {

    }

    void updateWidth(int width) {

    }

    void updateHeight(int height) {

    }

    void updadteWH(int width, int height) {

    }

    int getX() {
        return 0;
    }

    int getY() {
        return 0;
    }
}
