package animation.value;

import android.graphics.PointF;

import content.ContentModel;
import drawing.Content;
import player.AnimationPlayer;

/**
 * Bundles a transform's animatable properties as final references fixed at construction, so each
 * property's keyframe value can be read but not swapped later. Any property may be null, and the
 * no-argument constructor leaves all of them null.
 */
public class AnimatableTransform implements ContentModel {
    public final AnimatablePathValue anchorPoint;
    /**
     * Typed by the AnimatableValue interface rather than a concrete class, so any AnimatableValue
     * of PointF fits here, such as an AnimatablePathValue or a SplitDimensionPathValue.
     */
    public final AnimatableValue<PointF, PointF> position;
    public final TextAnimatableValue text;
    public final FloatAnimatableValue rotation;
    public final OpacityAnimatableValue opacity;
    public final FloatAnimatableValue startOpacity;
    public final FloatAnimatableValue endOpacity;
    public final FloatAnimatableValue skew;
    public final FloatAnimatableValue skewAngle;

    public AnimatableTransform() {
        // Passes null for all nine properties, so every field of this instance reads as null.
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableTransform(AnimatablePathValue anchorPoint,
                               AnimatableValue<PointF, PointF> position,
                               TextAnimatableValue text,
                               FloatAnimatableValue rotation,
                               OpacityAnimatableValue opacity,
                               FloatAnimatableValue startOpacity,
                               FloatAnimatableValue endOpacity,
                               FloatAnimatableValue skew,
                               FloatAnimatableValue skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.text = text;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    @Override
    public Content toContent(AnimationPlayer drawable, com.airbnb.lottie.model.layer.a_2 layer) {
        return null;
    }
}
