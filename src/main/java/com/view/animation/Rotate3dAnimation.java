package com.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An animation that applies rotation, scale, translation and alpha values to a view.
 * One instance is kept per view.
 */
public final class Rotate3dAnimation extends Animation {
    public static final boolean isPreHoneycomb=Integer.valueOf(android.os.Build.VERSION.SDK).intValue()<android.os.Build.VERSION_CODES.HONEYCOMB;
    private static final WeakHashMap<View, Rotate3dAnimation> animations = new WeakHashMap<View, Rotate3dAnimation>();
    private final WeakReference<View> viewRef;

    private final Camera camera=new Camera();
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;
    private float pivotX;
    private float pivotY;
    private boolean pivotSet;
    private float alpha=1;
    private float scaleX=1;
    private float scaleY=1;

    private final RectF bounds=new RectF();
    private final RectF unionBounds=new RectF();
    private final Matrix matrix=new Matrix();

    /**
     * Zero duration with fill-after keeps the transformation applied indefinitely, so setter
     * changes show on the next draw.
     */
    private Rotate3dAnimation(View v){
        setDuration(0);
        setFillAfter(true);
        v.setAnimation(this);
        viewRef=new WeakReference<View>(v);
    }

    /**
     * A new instance replaces the cached one when the view's current animation is no longer this
     * one, e.g. after other code called setAnimation.
     */
    public static Rotate3dAnimation getForView(View v){
        Rotate3dAnimation animation=animations.get(v);
        if(animation==null||animation!=v.getAnimation()){
            animation=new Rotate3dAnimation(v);
            animations.put(v,animation);
        }
        return animation;
    }

    private void transformMatrix(Matrix m, View v){
        float w=v.getWidth();
        float h=v.getHeight();
        // Without an explicit pivot the view centre is used; a 100x40 view pivots at (50, 20).
        float pX=pivotSet ? pivotX : w/2F;
        float pY=pivotSet ? pivotY : h/2F;
        float rX=rotationX;
        float rY=rotationY;
        float rZ=rotationZ;

        if(rX !=0||rY !=0||rZ !=0){
            Camera camera=this.camera;
            camera.save();

            camera.rotateX(rX);
            camera.rotateY(rY);
            // Z rotation is negated so positive values turn the same way as the view's own
            // rotation.
            camera.rotateZ(-rZ);

            camera.getMatrix(m);

            camera.restore();

            // Moving the pivot to the origin before the camera matrix and back after makes the
            // rotation happen around the pivot.
            m.preTranslate(-pX,-pY);
            m.postTranslate(pX,pY);
        }

        float sX=scaleX;
        float sY=scaleY;
        if(sX !=1||sY !=1){
            m.postScale(sX,sY);
            // Shifts the scaled view so the pivot stays put: w=100, pX=50, sX=2 gives -(0.5)*(100)
            // = -50.
            float sPX=-(pX/w)*((w*sX)-w);
            float sPY=-(pY/h)*((h*sY)-h);
            m.postTranslate(sPX,sPY);
        }

        m.postTranslate(translationX,translationY);
    }

    /**
     * Gives the transformed view area in parent coordinates, with left/top and right/bottom
     * swapped back into order when a flip inverts them.
     */
    private void computeBounds(RectF bounds, View v){
        bounds.set(0, 0, v.getWidth(), v.getHeight());

        Matrix matrix=this.matrix;
        matrix.reset();
        transformMatrix(matrix, v);
        matrix.mapRect(bounds);

        bounds.offset(v.getLeft(), v.getTop());

        if(bounds.right<bounds.left){
            final float f=bounds.right;
            bounds.right=bounds.left;
            bounds.left=f;
        }
        if(bounds.bottom<bounds.top){
            final float f=bounds.top;
            bounds.top=bounds.bottom;
            bounds.bottom=f;
        }
    }

    /**
     * Invalidates the union of the old and new areas in the parent, so both the spot being left
     * and the one being entered get redrawn.
     */
    public final void setTranslationY(float translationY){
        // Equal values return early and trigger no redraw.
        if(this.translationY!=translationY){
            View v=viewRef.get();
            if(v!=null){
                // Old area must be taken before the field changes.
                computeBounds(bounds,v);
            }

            this.translationY=translationY;

            v=viewRef.get();
            if(v!=null&&v.getParent()!=null){
                final RectF union=this.unionBounds;
                computeBounds(union,v);
                union.union(bounds);
                ((View)v.getParent()).invalidate(
                        (int)Math.floor(union.left),
                        (int)Math.floor(union.top),
                        (int)Math.ceil(union.right),
                        (int)Math.ceil(union.bottom));
            }
        }
    }

    @Override
    protected final void applyTransformation(float t, Transformation trans){
        final View v=viewRef.get();
        if(v!=null){
            trans.setAlpha(alpha);
            transformMatrix(trans.getMatrix(),v);
        }
    }
}
