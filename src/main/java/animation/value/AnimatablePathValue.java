/*
 * Holds PointF keyframes and picks the animation type for them: a point animation when the first
 * keyframe is static, otherwise a path animation.
 */
package animation.value;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import keyframe.KeyframeAnimation;
import keyframe.PathKeyframeAnimation;
import keyframe.PointKeyframeAnimation;
import value.Keyframe;

public class AnimatablePathValue implements AnimatableValue<PointF, PointF> {

    /**
     * Public and mutable; the int constructor starts it as an empty ArrayList.
     */
    public List<Keyframe<PointF>> keyframes;

    public AnimatablePathValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    public AnimatablePathValue(int type) {
        if (type != 2) {
            this.keyframes = new ArrayList<>();
            return;
        }
        this.keyframes = new ArrayList<>();
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // Needs at least one keyframe: an empty list makes get(0) throw IndexOutOfBoundsException.
        if (keyframes.get(0).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        } else {
            return new PathKeyframeAnimation(keyframes);
        }
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Static only for exactly one keyframe that is itself static; zero or two or more
        // keyframes give false.
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
