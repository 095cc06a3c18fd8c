/*
 * Draws the pattern lock's connecting line as a round-jointed stroke through the hit cells'
 * centres, in hit order. The line can be extended to a current end point. The stroke width starts
 * at the style's lineWidth and can be changed later.
 */
package pattern;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.jingtong.pattern_locker.CellBean;
import com.jingtong.pattern_locker.CellStyle;
import com.jingtong.pattern_locker.ILockerLinkedLineView;

import java.util.List;

/** The line through the hit cells in the style's hit (or error) colour, lineWidth wide. */
public class LinkedLineView implements ILockerLinkedLineView {
    public final CellStyle style;
    private float lineWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinkedLineView(CellStyle style) {
        this.style = style;
        this.lineWidth = style.lineWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void draw(Canvas canvas, List<Integer> hitIndexList, List<CellBean> cells, float endX, float endY, boolean isError) {
        // With no hit cells nothing is drawn, even if an end point is given.
        if (hitIndexList.isEmpty()) return;
        Path path = new Path();
        boolean first = true;
        for (int index : hitIndexList) {
            CellBean cell = cells.get(index);
            if (first) path.moveTo(cell.x, cell.y);
            else path.lineTo(cell.x, cell.y);
            first = false;
        }
        // The trailing segment is added only when both coordinates are positive, so zero or
        // negative values mean no end point. For example, endX 120 with endY 0 draws no tail.
        if (endX > 0 && endY > 0) path.lineTo(endX, endY);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(isError ? style.errorColor : style.hitColor);
        canvas.drawPath(path, paint);
    }
}
