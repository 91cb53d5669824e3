/*
 * ShapeData keyframes animated with the same type in and out; each createAnimation call builds a
 * new ShapeDataKeyframeAnimation over the base class's keyframe list.
 */
package animation.value;

import java.util.List;

import base.BaseAnimatableValue;
import content.ShapeData;
import keyframe.KeyframeAnimation;
import keyframe.ShapeDataKeyframeAnimation;
import value.Keyframe;

public class ShapeDataAnimatableValue extends BaseAnimatableValue<ShapeData, ShapeData> {

    public ShapeDataAnimatableValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, ShapeData> createAnimation() {
        return new ShapeDataKeyframeAnimation(keyframes);
    }
}
