/*
 * Float keyframes wrapped for animation; each createAnimation call builds a new
 * FloatKeyframeAnimation over the keyframe list held by the base class.
 */
package animation.value;

import java.util.List;

import base.BaseAnimatableValue;
import keyframe.FloatKeyframeAnimation;
import keyframe.KeyframeAnimation;
import value.Keyframe;

public class FloatAnimatableValue extends BaseAnimatableValue<Float, Float> {

    public FloatAnimatableValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(this.keyframes);
    }
}
