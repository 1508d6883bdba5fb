/*
 * Custom view that paints four digits at random heights on a white background and scatters 100
 * one-pixel dots over it. Positions are drawn afresh on every draw pass, so any redraw moves them.
 */
package com.prileno.wifilocating.verificationcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    /**
     * Any array passed to setCheckNum must hold at least four entries, because onDraw reads
     * indexes 0 to 3.
     */
    int checkNum[] = { 0, 0, 0, 0 };
    Paint paint = new Paint();
    Context context;

    public CheckView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        paint.setStrokeWidth(5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        int i;
        int height = getHeight();
        int width = getWidth();
        int x = 40;
        for (i = 0; i < 4; i++) {
            int tempY;
            String text = "" + checkNum[i];
            // The baseline is random in [0, height); values under 15 are raised by 15, then 2 is
            // added, so 7 becomes 24 and 40 becomes 42.
            tempY = (int) (Math.random() * height);
            if (tempY < 15) {
                tempY += 15;
            }
            tempY += 2;
            canvas.drawText(text, x, tempY, paint);
            // Digits step by a fifth of the width from x=40, so at width 500 they sit at 40, 140,
            // 240 and 340.
            x += (width / 5);
        }
        for (i = 0; i < 100; i++) {
            int coorXY[] = { 0, 0, 0, 0 };
            coorXY[0] = (int) (Math.random() * width);
            coorXY[1] = (int) (Math.random() * height);
            canvas.drawCircle(coorXY[0], coorXY[1], 1, paint);
        }
    }

    public void setCheckNum(int checkNum[]) {
        this.checkNum = checkNum;
    }
}
