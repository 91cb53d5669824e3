/*
 * Shape keyframes animated into android Path values: each createAnimation call builds a new
 * ShapeKeyframeAnimation, whose input type is Shape and output type is Path.
 */
package animation.value;

import android.graphics.Path;

import keyframe.KeyframeAnimation;
import keyframe.ShapeKeyframeAnimation;

import java.util.List;

import base.BaseAnimatableValue;
import content.Shape;
import value.Keyframe;

public class ShapeAnimatableValue extends BaseAnimatableValue<Shape, Path> {

    public ShapeAnimatableValue(List<Keyframe<Shape>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Shape, Path> createAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
