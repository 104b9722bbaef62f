/*
 * Plots points on a fixed grid of five rows and six columns inset by the drawer's margin. A child
 * guide strokes a straight line through one point per column, with each value giving the row, and
 * puts a filled circle on each point. onCreate reads the points and margin, then creates the grid
 * before the child guide, whose onCreate reads both.
 */
package oms.mmc.app.eightcharacters.view;

import android.graphics.Paint;
import android.graphics.Path;

import oms.mmc.widget.graphics.draw.Guide;
import oms.mmc.widget.graphics.draw.GuideGroup;

public class YunshiGuide extends GuideGroup {

	private GridGraphic grid;
	private int[] points;
	private int margin;//边距

	private void buildCircleGuide() {
		Guide g = new Guide() {
			PathShape pathShape;
			CircleShape[] circles;

			@Override
			protected void onCreate() {
				super.onCreate();
				Path path = new Path();
				Path p = new Path();
				pathShape = new PathShape(p);
				circles = new CircleShape[points.length];

				getDrawer().addDraw(pathShape);

				for (int i = 0; i < points.length; i++) {
					circles[i] = new CircleShape();
				  // Radius scales with the margin: margin 10 gives radius 8. Because a missing
				  // margin defaults to 0, the radius is then 0.
				  circles[i].setRadius(margin *0.8f);
					circles[i].setStyle(Paint.Style.FILL);
					circles[i].setColor(0xFFD2A871);
				   getDrawer().addDraw(circles[i]);
				}
				path.moveTo(grid.getTableCoordX(0), grid.getTableCoordY(0));
				for (int i = 0; i < points.length; i++) {
					// Column positions 0 to 6 fall inside the grid, so only the first seven points
					// land within it. Values are rows counted up from the bottom, 0 to 5.
					float x = grid.getTableCoordX(i);
					float y = grid.getTableCoordY(points[i]);
					path.lineTo(x, y);//节点连线
					
					if(i==0) {
		            p.moveTo(x, y);
					}
					 p.lineTo(x, y);//连接各点
					 
					 circles[i].setcX(x);
					 circles[i].setcY(y);
				}

				path.lineTo(grid.getTableCoordX(points.length - 1), grid.getTableCoordY(0));
				path.close();

              	pathShape.setColor(0xFFD2A871);
          	  pathShape.setStyle(Paint.Style.STROKE);
          	// Integer division: a margin under 4 gives width 0, which Android draws as a one-pixel
          	// hairline.
          	pathShape.setStrokeWidth(margin/4);
			}

			@Override
			protected void start() {
			}
		};
		addChildGuide(g);
	}

	private void initGrid() {
		//包围网的左上右下的位置
		grid = new GridGraphic(margin, margin, getDrawer().getLocalWidth() - margin, getDrawer().getLocalHeight()
				- margin);
		//设置图形的行列
		grid.setRowNum(5);
		grid.setColumnNum(6);
		grid.setStrokeWidth(margin / 7.0F);
		grid.setForecolor(0xFFCFD0CD);
		getDrawer().addDraw(grid);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// 从绘制器读取运势点和边距
		getDrawer().setDrawDelay(-1);
		points = (int[]) getDrawer().getData("yunshi_piont");
		if(points==null) return;
		
		margin = getDrawer().getData("margin", 0);
		
		initGrid();
		buildCircleGuide();
	}
}
