package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the terminal chart's open-order lines (no file of the first commit holds it;
 * the renderer is not rebuilt): from each order's candle to the right edge at the order's price,
 * with buyPaint for buys and sellPaint for sells, and a tick labelWidth wide at the start.
 */
public class OrderLineRenderer implements ChartRenderer {

    public int labelWidth;
    public Paint buyPaint = new Paint();
    public Paint sellPaint = new Paint();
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
            Paint paint = order.getKind() == OrderItem.OrderItemKind.SELL ? sellPaint : buyPaint;
            float startX = contentRect.left + point[0];
            float y = contentRect.top + point[1];
            canvas.drawLine(startX, y - labelWidth, startX, y + labelWidth, paint);
            canvas.drawLine(startX, y, contentRect.right, y, paint);
        }
    }
}
