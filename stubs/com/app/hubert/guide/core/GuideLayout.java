// Stand-in for NewbieGuide's guide layer (not served by Maven Central): dims the screen but for the page's highlights and shows the page's layout.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.layoutResId != 0) LayoutInflater.from(context).inflate(page.layoutResId, this, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim color is fixed in this stub, whereas the library's GuidePage can set its own
        // background color.
        canvas.drawColor(0xb2000000);
        // Highlight options are not read here.
        for (HighLight light : page.highLights) {
            RectF rect = light.rectIn(this);
            switch (light.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clear);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, light.round, light.round, clear);
                    break;
                default:
                    canvas.drawRect(rect, clear);
            }
        }
        super.onDraw(canvas);
    }
}
