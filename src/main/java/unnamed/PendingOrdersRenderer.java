package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the terminal chart's pending-orders renderer (no file of the first commit
 * holds it; the renderer is not rebuilt): while visible, a line across the content at each order's
 * price, in buyColor for buy kinds and sellColor for sell kinds.
 */
public class PendingOrdersRenderer implements ChartRenderer {

    public int labelPadding;
    public int buyColor;
    public int sellColor;
    public Paint linePaint = new Paint();
    public List<OrderItem> orders = new ArrayList<>();
    public boolean visible = true;

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (!visible) {
            return;
        }
        for (OrderItem order : orders) {
            boolean buy = order.getKind() == OrderItem.OrderItemKind.BUY
                    || order.getKind() == OrderItem.OrderItemKind.BUY_LIMIT
                    || order.getKind() == OrderItem.OrderItemKind.BUY_STOP;
            linePaint.setColor(buy ? buyColor : sellColor);
            float y = contentRect.top + transformer.valueToPixel(order.getPrice());
            canvas.drawLine(contentRect.left + labelPadding, y, contentRect.right, y, linePaint);
        }
    }
}
