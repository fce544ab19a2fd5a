package com.syvavia.aiquyouxi;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class RoundRectFactory {
    /**
     * 创建圆角矩形
     *
     * @param color 颜色
     * @param tl    上左
     * @param bl    下左
     * @param tr    上右
     * @param br    下右
     */
    public static Drawable createRoundRect(int color, float tl, float bl, float tr, float br) {
        // RoundRectShape takes x,y radius pairs clockwise from top-left, so bl goes last despite
        // its parameter order.
        float[] outerRadius = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        RoundRectShape shape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }
}
