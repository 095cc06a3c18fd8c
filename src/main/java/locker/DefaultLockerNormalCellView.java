package locker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jingtong.pattern_locker.CellBean;
import com.jingtong.pattern_locker.CellStyle;
import com.jingtong.pattern_locker.INormalCellView;

/**
 * The locker's default normal cell: a filled circle with a ring in the normal colour. Its style
 * (also read as paint) is the one the locker's line view is built from.
 */
public class DefaultLockerNormalCellView implements INormalCellView {
    public final CellStyle style;
    public final CellStyle paint;
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultLockerNormalCellView(CellStyle style) {
        this.style = style;
        this.paint = style;
    }

    @Override
    public void draw(Canvas canvas, CellBean cell) {
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(style.fillColor);
        canvas.drawCircle(cell.x, cell.y, cell.radius, drawPaint);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(style.lineWidth);
        drawPaint.setColor(style.normalColor);
        canvas.drawCircle(cell.x, cell.y, cell.radius, drawPaint);
    }
}
