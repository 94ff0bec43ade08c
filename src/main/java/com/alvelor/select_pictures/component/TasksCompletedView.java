/*
 * Circular progress indicator. It fills a circle, then draws an arc from the top whose sweep is
 * proportional to a progress value of 0 to 100.
 */
package com.alvelor.select_pictures.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvelor.select_pictures.R;

/**
 * 图片加载进度：底圆加一段按进度（0~100）画的圆环
 */
public class TasksCompletedView extends View {

	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(getResources().getColor(R.color.img_load_circle_color));
		ringPaint.setColor(getResources().getColor(R.color.img_load_ring_color));
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: in a 100x100 view the radius is 50 and the stroke is 10, and the arc runs on
		// radius 40. At progress 25 it sweeps 90 degrees clockwise from -90, which is the top.
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		float stroke = radius / 5;
		ringPaint.setStrokeWidth(stroke);
		canvas.drawCircle(cx, cy, radius, circlePaint);
		float r = radius - stroke;
		// Integer progress is multiplied before dividing by 100 in float, so no precision is lost.
		// Values above 100 sweep past a full turn.
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / 100, false, ringPaint);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate schedules the redraw from any thread, so progress can be set from a
		// loading thread.
		postInvalidate();
	}
}
