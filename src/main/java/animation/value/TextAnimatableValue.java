/*
 * TextValue keyframes wrapped for animation; each createAnimation call builds a new
 * TextKeyframeAnimation over the keyframe list held by the base class.
 */
package animation.value;

import keyframe.KeyframeAnimation;
import keyframe.TextKeyframeAnimation;

import java.util.List;

import base.BaseAnimatableValue;
import value.Keyframe;
import value.TextValue;

public class TextAnimatableValue extends BaseAnimatableValue<TextValue, TextValue> {

    public TextAnimatableValue(List<Keyframe<TextValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<TextValue, TextValue> createAnimation() {
        return new TextKeyframeAnimation(this.keyframes);
    }
}
