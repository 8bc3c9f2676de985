/*
 * Clips drawing to a rounded rectangle covering the view's full bounds before the normal image
 * drawing runs, so the image shows with rounded corners. The corner radius is one static value
 * shared by every instance.
 */
package com.garvilor.videoplayerr.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context){
        super(context);
    }
    public CustomImageView(Context context,  AttributeSet attrs){
        super(context,attrs);
    }
    public CustomImageView(Context context,  AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    /**
     * Static, so a change applies to every instance on its next draw; each corner uses this value
     * for both its x and y radius.
     */
    public static float radius = 10.0f;

    @Override
    public void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would draw its square corners
        // first.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
