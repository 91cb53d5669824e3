/*
 * Integer opacity keyframes wrapped for animation; each createAnimation call builds a new
 * OpacityKeyframeAnimation over the keyframe list held by the base class.
 */
package animation.value;

import java.util.List;

import base.BaseAnimatableValue;
import keyframe.KeyframeAnimation;
import keyframe.OpacityKeyframeAnimation;
import value.Keyframe;

public class OpacityAnimatableValue extends BaseAnimatableValue<Integer, Integer> {

    public OpacityAnimatableValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new OpacityKeyframeAnimation(this.keyframes);
    }
}
