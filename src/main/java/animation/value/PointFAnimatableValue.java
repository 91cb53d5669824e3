/*
 * PointF keyframes always animated as points: unlike AnimatablePathValue, each createAnimation
 * call builds a PointKeyframeAnimation whatever the first keyframe holds.
 */
package animation.value;

import android.graphics.PointF;

import java.util.List;

import base.BaseAnimatableValue;
import keyframe.KeyframeAnimation;
import keyframe.PointKeyframeAnimation;
import value.Keyframe;

public class PointFAnimatableValue extends BaseAnimatableValue<PointF, PointF> {

    public PointFAnimatableValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(this.keyframes);
    }
}
