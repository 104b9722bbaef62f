/*
 * Builds a line chart from values stored on the drawer: a dashed grid inset by the margin, then a
 * child guide plotting one point per column, with the point's value giving its row. The child
 * guide fills the area under the points, strokes a line through them that is stepped when the
 * isLiunian flag is set, and places a bitmap dot on each. onCreate fills the fields and creates
 * the grid before the child guide, whose onCreate reads them.
 */
package oms.mmc.app.eightcharacters.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.widget.graphics.draw.BitmapDraw;
import oms.mmc.widget.graphics.draw.Guide;
import oms.mmc.widget.graphics.draw.GuideGroup;

public class LiunianGuide extends GuideGroup {

	private GridGraphic grid;
	private int[] points;
	private int margin;//边距

	private void buildLineGuide(boolean type) {
		// Copied into a final local so the anonymous Guide can capture it.
		final boolean b = type;
		Guide g = new Guide() {
			PathShape fillShape;
			PathShape lineShape;
			BitmapDraw[] dots;

			@Override
			protected void onCreate() {
				super.onCreate();
				Path path = new Path();
				Path p = new Path();
				fillShape = new PathShape(path);
				lineShape = new PathShape(p);
				dots = new BitmapDraw[points.length];
				// One bitmap is decoded and shared by every dot.
				Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.eightcharacters_point);

				getDrawer().addDraw(fillShape);
				getDrawer().addDraw(lineShape);

				for (int i = 0; i < points.length; i++) {
					dots[i] = new BitmapDraw(bm);
					getDrawer().addDraw(dots[i]);
				}
				path.moveTo(grid.getTableCoordX(0), grid.getTableCoordY(0));
				for (int i = 0; i < points.length; i++) {
					float x = grid.getTableCoordX(i);
					float y = grid.getTableCoordY(points[i]);
					path.lineTo(x, y);//所有点
					
					if(b) {
						if(i==0){
				        p.moveTo(x, y);
						}else {
							// Stepped example: points {2, 2, 4} run flat at row 2 to column 1,
							// flat again to column 2, then straight up to row 4.
							if(points[i - 1]==points[i] ) {
								//高度相同，直接连线
								p.lineTo(x, y);
							} else {
								//流年
								//先按上一点的高度画到当前列
								p.lineTo(x, grid.getTableCoordY(points[i - 1]));
								//再垂直画到当前点
								y = grid.getTableCoordY(points[i]);
								p.lineTo(x, y);
							}
						}
					} else {
						if(i==0) {
							p.moveTo(x, y);
						}
						p.lineTo(x, y);//本命
					}
					dots[i].setCPositionX(x);
					dots[i].setCPositionY(y);
				}

				// Drops to the bottom row and closes, so the fill follows the straight polyline
				// even when the stroked line is stepped.
				path.lineTo(grid.getTableCoordX(points.length - 1), grid.getTableCoordY(0));
				path.close();

                fillShape.setColor(getContext().getResources().getColor(R.color.oms_mmc_transparent_background));
				fillShape.setStyle(Paint.Style.FILL);
                lineShape.setColor(getContext().getResources().getColor(R.color.eightcharacters_color_line));
				lineShape.setStyle(Paint.Style.STROKE);
				// Integer division: margin 10 gives width 2.
				lineShape.setStrokeWidth(margin/4);
			}

			@Override
			protected void start() {
			}
		};
		addChildGuide(g);
	}

	private void initGrid(int row, int column) {
		grid = new GridGraphic(margin, margin, getDrawer().getLocalWidth() - margin, getDrawer().getLocalHeight()
				- margin);
		grid.setRowNum(row);
		grid.setColumnNum(column);
		grid.setStrokeWidth(margin / 7.0F);
        grid.setForecolor(getContext().getResources().getColor(R.color.eightcharacters_color_line));
		getDrawer().addDraw(grid);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// 从绘制器读取运势点、边距、网格行列数以及是否为流年
		getDrawer().setDrawDelay(-1);
		points = (int[]) getDrawer().getData("yunshi_piont");
		// Without points, no grid or child guide is built.
		if(points==null) return;
		margin = getDrawer().getData("margin", 0);
		// These keys must hold values, since unboxing null throws NullPointerException.
		int row = (Integer) getDrawer().getData("row");
		int column = (Integer) getDrawer().getData("column");
		boolean type = (Boolean) getDrawer().getData("isLiunian");
		
		initGrid(row, column);
		buildLineGuide(type);
	}
}
