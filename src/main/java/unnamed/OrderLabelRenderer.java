package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the terminal chart's order-profit labels (no file of the first commit holds
 * it; the renderer is not rebuilt): each order's profit written at its candle and price, with
 * upLabelPaint for a profit of 0 or more and downLabelPaint for a loss.
 */
public class OrderLabelRenderer implements ChartRenderer {

    public Paint upLabelPaint = new Paint();
    public Paint downLabelPaint = new Paint();
    public OrderDateSet dateSet;
    public float[] point = new float[2];

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (dateSet == null) {
            return;
        }
        for (OrderItem order : dateSet.getOrders()) {
            Float x = dateSet.getX(order);
            if (x == null) {
                continue;
            }
            point[0] = x;
            point[1] = order.getPrice();
            transformer.valuesToPixels(point);
            Paint paint = order.getProfit() >= 0 ? upLabelPaint : downLabelPaint;
            canvas.drawText(String.valueOf(order.getProfit()), contentRect.left + point[0],
                    contentRect.top + point[1], paint);
        }
    }
}
