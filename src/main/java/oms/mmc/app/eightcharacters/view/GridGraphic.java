/*
 * Draws a table's horizontal grid lines as dashed strokes inside a fixed rectangle, and maps
 * column and row indices to pixel positions in it. Row and column counts must be set to positive
 * values before drawing or mapping, since both are divisors.
 */
package oms.mmc.app.eightcharacters.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import oms.mmc.widget.graphics.draw.Draw;

public class GridGraphic extends Draw {

	private Paint paint;
	private RectF bounds;
	private int columnCount;
	private int rowCount;

	public GridGraphic(int left, int top, int right, int bottom) {
		bounds = new RectF(left, top, right, bottom);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void draw(Canvas canvas) {
		// Draws rowCount + 1 lines, so row 0 lies on the bottom edge and row rowCount on the top
		// edge.
		for (int i = 0; i < rowCount + 1; i++) {
			float y = getTableCoordY(i);
			
			Path p1 = new Path();
			p1.moveTo(bounds.left, y);
			p1.lineTo(bounds.right, y);
			
			//虚线
			DashPathEffect pe = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);
			paint.setPathEffect(pe);
			canvas.drawPath(p1, paint);
		}
	}

	public float getTableCoordX(int column) {
		// Example: left 100, width 600, columnCount 6 put column 2 at 100 + 100 * 2 = 300.
		return bounds.left + bounds.width() / columnCount * column;
	}

	public float getTableCoordY(int row) {
		// Rows count upward: height 500 and rowCount 5 put row 2 at bottom - 200.
		return bounds.bottom - bounds.height() / rowCount * row;
	}

	public void setColumnNum(int num) {
		columnCount = num;
	}

	public void setForecolor(int color) {
		paint.setColor(color);
	}

	public void setRowNum(int num) {
		rowCount = num;
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}

}
