/*
 * Integer keyframes wrapped for animation; each createAnimation call builds a new
 * IntegerKeyframeAnimation over the keyframe list held by the base class.
 */
package animation.value;

import java.util.List;

import base.BaseAnimatableValue;
import keyframe.IntegerKeyframeAnimation;
import keyframe.KeyframeAnimation;
import value.Keyframe;

public class IntegerAnimatableValue extends BaseAnimatableValue<Integer, Integer> {

    public IntegerAnimatableValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
