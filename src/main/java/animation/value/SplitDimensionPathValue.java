/*
 * Animates a point from two independent float values, one for x and one for y, each with its own
 * keyframes.
 */
package animation.value;

import android.graphics.PointF;

import keyframe.KeyframeAnimation;
import keyframe.SplitDimensionPathKeyframeAnimation;

import java.util.List;

import value.Keyframe;

public class SplitDimensionPathValue implements AnimatableValue<PointF, PointF> {

    public final FloatAnimatableValue xDimension;
    public final FloatAnimatableValue yDimension;

    public SplitDimensionPathValue(FloatAnimatableValue xDimension, FloatAnimatableValue yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // Builds a fresh float animation for each axis and joins them into one point animation.
        return new SplitDimensionPathKeyframeAnimation(xDimension.createAnimation(), yDimension.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // No single PointF keyframe list exists here, so callers must read the keyframes of each
        // dimension instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when neither axis changes over time.
        return xDimension.isStatic() && yDimension.isStatic();
    }
}
