/*
 * Getters and setters a shaped view exposes for corner radii, circle mode, background clipping and
 * stroke; ShapeDelegate.updateStrokeColor calls setStrokeColor on any view implementing it.
 */
package com.lordarex.mtbannerview.shape;

/**
 * 形状接口
 */

public interface ShapeView {

    float getBottomLeftRadius();

    float getBottomRightRadius();

    boolean isClipBackground();

    int getStrokeColor();

    int getStrokeWidth();

    float getTopLeftRadius();

    float getTopRightRadius();

    void setBottomLeftRadius(int bottomLeftRadius);

    void setBottomRightRadius(int bottomRightRadius);

    void setClipBackground(boolean clipBackground);

    void setRadius(int radius);

    void setStrokeColor(int strokeColor);

    void setStrokeWidth(int strokeWidth);

    void setTopLeftRadius(int topLeftRadius);

    void setTopRightRadius(int topRightRadius);

    boolean isRoundAsCircle();

    void setRoundAsCircle(boolean roundAsCircle);
}
