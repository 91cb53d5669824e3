/*
 * Raw-typed keyframe holder whose createAnimation builds a RawKeyframeAnimation over the base
 * class's list, with no element type checked.
 */
package animation.value;

import keyframe.KeyframeAnimation;
import keyframe.RawKeyframeAnimation;

import java.util.List;

import base.BaseAnimatableValue;

public class RawAnimatableValue extends BaseAnimatableValue {

    public RawAnimatableValue(List list) {
        super(list);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new RawKeyframeAnimation(keyframes);
    }
}
