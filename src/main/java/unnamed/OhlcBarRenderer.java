/*
 * Draws one OHLC bar per visible entry of a CandleDataSet. draw walks the indexes from one before
 * the transformer's minimum x to just past its maximum and skips those outside the data, and
 * drawCandle colors each bar by comparing close with open. Each bar fills two shared four-float
 * buffers with chart values and maps them to pixels through the transformer before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws OHLC bars: a vertical high-low line with a close tick on the left and an open tick on the right.
 */
public class OhlcBarRenderer implements ChartRenderer {

	public Paint mOhlcPaint = new Paint();

	/** 高低线两个端点的坐标 */
	public float[] mRangePoints = new float[4];

	/** 开盘和收盘短横线的坐标 */
	public float[] mOpenCloseTickPoints = new float[4];

	/** 初始颜色 */
	public int mInitialColor = Color.WHITE;
	/** 线条宽度 */
	public float mWidth = 3f;
	/** 上涨颜色 */
	public int mUpColor = Color.GREEN;
	/** 下跌颜色 */
	public int mDownColor = Color.RED;
	/** 平 */
	public int mEquelColor = Color.WHITE;

	/**
	 * The paint starts with the initial color and stroke width; drawCandle replaces the color for
	 * every bar.
	 */
	public OhlcBarRenderer() {
		mOhlcPaint.setColor(getInitialColor());
		mOhlcPaint.setStrokeWidth(getStrokeWidth());
	}

	@Override
	public void draw(Canvas c, Transformer2 trans, Rect rect, CandleDataSet data) {

		// Ohlc
		for (int j = (int) trans.getMinX() - 1; j < trans.getMaxX() + 2; j++) {

			// Range example: a minX of 10.4 and a maxX of 20 give j from 9 through 21, and indexes
			// below 0 or at or past the entry count are skipped.
			if (j >= 0 && data.getEntries().size() > j) {

				Candle2 candle = data.getEntry(j);
				drawCandle(c, candle, trans, data);
			}
		}
	}

	public final void drawCandle(Canvas canvas, Candle2 e, Transformer2 trans, CandleDataSet dataSet) {

		// determine color
		if (e.getClose() > e.getOpen())
			mOhlcPaint.setColor(getUpColor());
		else if (e.getClose() < e.getOpen())
			mOhlcPaint.setColor(getDownColor());
		else
			mOhlcPaint.setColor(getEqualColor());

		// The points are x,high then x,low, so after mapping they give the pixel ends of the
		// vertical range line.
		mRangePoints[0] = e.getX();
		mRangePoints[1] = e.getHigh();
		mRangePoints[2] = e.getX();
		mRangePoints[3] = e.getLow();

		// draw
		trans.mapPoints(mRangePoints);
		canvas.drawLine(mRangePoints[0], mRangePoints[1], mRangePoints[2], mRangePoints[3], mOhlcPaint);

		// draw the close tick
		mOpenCloseTickPoints[0] = e.getX() - 0.3f;
		// One buffer holds both ticks: the left x with the open price and the right x with the
		// close price, each x 0.3 chart units from the bar.
		mOpenCloseTickPoints[1] = e.getOpen();
		mOpenCloseTickPoints[2] = e.getX() + 0.3f;
		mOpenCloseTickPoints[3] = e.getClose();

		trans.mapPoints(mOpenCloseTickPoints);
		// The left tick sits at the close price and runs from the left x to the bar's mapped x;
		// the right tick that follows uses the open price and the right x.
		canvas.drawLine(mOpenCloseTickPoints[0], mOpenCloseTickPoints[3], mRangePoints[0], mOpenCloseTickPoints[3], mOhlcPaint);

		// draw the open tick
		canvas.drawLine(mRangePoints[0], mOpenCloseTickPoints[1], mOpenCloseTickPoints[2], mOpenCloseTickPoints[1], mOhlcPaint);

	}

	public int getInitialColor() {
		return mInitialColor;
	}

	/**
	 * 线条宽度
	 */
	public float getStrokeWidth() {
		return mWidth;
	}


	public int getDownColor() {
		return mDownColor;
	}

	public int getUpColor() {
		return mUpColor;
	}

	public int getEqualColor() {
		return mEquelColor;
	}

	/**
	 * 下跌颜色
	 *
	 * @param mDownColor
	 */
	public void setDownColor(int mDownColor) {
		this.mDownColor = mDownColor;
	}

	public void setUpColor(int mUpColor) {
		this.mUpColor = mUpColor;
	}

}
