/*
 * Draws a panel centered in the view with a 300-by-300 field, where two pictures take random
 * 10-pixel steps, and counts how often they land on the same spot. Each touch advances flag
 * through four phases: 0 and 2 stand still, 1 moves both pictures, and 3 moves only the second.
 * Entering phase 1 or 3 resets positions and counters. While moving, onDraw takes one step per
 * frame and calls invalidate, so drawing repeats until the next touch stops it. MainActivity.ritsu
 * sets the picture scale.
 */
package jp.raltarex.wuena.mydeaino;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyDeaino extends View {

    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;

    /**
     * Top-left of the first picture as an offset from the panel origin; ix and iy hold the same
     * for the second. Steps keep both on a 10-pixel grid from their reset values, so they can
     * coincide exactly.
     */
    int mx = 175;
    int my = 220;

    int ix = 255;
    int iy = 220;

    /**
     * Phase from 0 to 3, changed only by onTouchEvent; odd values mean moving.
     */
    int flag = 0;

    int oldmx;
    int oldmy;

    int oldix;
    int oldiy;

    double r1;
    double r2;

    /**
     * ct counts meetings and k counts drawn frames since the last reset.
     */
    int ct = 0;
    int k;
    int count;
    int syoki = 0;

    public MyDeaino(Context context) {
        super(context);
        init(context);
    }

    public MyDeaino(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyDeaino(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Decodes both drawables once; onDraw makes freshly scaled copies of them on every frame.
     */
    private void init(Context context) {
        Resources res = context.getResources();
        bitmap1 = BitmapFactory.decodeResource(res, R.drawable.momota);
        bitmap2 = BitmapFactory.decodeResource(res, R.drawable.inu);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE); // キャンバスを白く

        Paint p = new Paint();
        p.setColor(Color.BLUE);
        p.setAlpha(50);
        // Every coordinate is an offset from the origin (getWidth()/2 - 240, getHeight()/2 - 343),
        // which keeps the panel centered; on a 1080 by 1920 view the origin is (300, 617). This
        // fills the panel from offset (10, 10) to (470, 675).
        canvas.drawRect(getWidth() / 2 - 240 + 10,getHeight() / 2 - 343 + 10,getWidth() / 2 - 240 + 460 + 10,getHeight() / 2 - 343 + 665 + 10,p);

        p.setAlpha(10000);
        p.setColor(Color.BLUE);
        // Drawing the border twice, shifted 1 pixel inward the second time, gives a 2-pixel frame.
        for(int i=0;i < 2;i++){
            canvas.drawLine(getWidth() / 2 - 240+10+i,getHeight() / 2 - 343+10+i,getWidth() / 2 - 240+10+i,getHeight() / 2 - 343 + 675-i,p);
            canvas.drawLine(getWidth() / 2 - 240+10+i,getHeight() / 2 - 343 + 675-i,getWidth() / 2 - 240+470-i,getHeight() / 2 - 343 + 675-i,p);
            canvas.drawLine(getWidth() / 2 - 240+470-i,getHeight() / 2 - 343 + 675-i,getWidth() / 2 - 240+470-i,getHeight() / 2 - 343+10+i,p);
            canvas.drawLine(getWidth() / 2 - 240+470-i,getHeight() / 2 - 343+10+i,getWidth() / 2 - 240+10+i,getHeight() / 2 - 343+10+i,p);
            }

        float scale;

        if (MainActivity.ritsu != 0){

            // The scale falls as density rises: at 448 dpi it is 0.5 and at 224 dpi it is 1. The
            // zero check avoids dividing by zero when ritsu has not been set.
            scale = 224 / (float)MainActivity.ritsu;
        }else{

            scale = 1;
        }

        Matrix m1 = new Matrix();
        m1.postScale(scale, scale);

        Bitmap b1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), m1, true);

        Matrix m2 = new Matrix();
        m2.postScale(scale, scale);

        Bitmap b2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), m2, true);

        p.setColor(Color.BLUE);
        p.setTextSize(23);
        canvas.drawText("【出会いの実験】",getWidth() / 2 - 240+175-24, getHeight() / 2 - 343+70, p);

        // A walking frame writes the counts after its step, so they are written here only when stopped.
        if(flag == 0 || flag == 2){
            p.setColor(Color.BLUE);
            p.setTextSize(19);
            canvas.drawText("出会い回数＝ "+ct,getWidth() / 2 - 240+180,getHeight() / 2 - 343+430,p);
            p.setColor(Color.BLACK);
            canvas.drawText("動き回数＝ "+k,getWidth() / 2 - 240+180,getHeight() / 2 - 343+460,p);
        }

        p.setColor(Color.BLACK);
        p.setTextSize(17);
        if(flag == 1 || flag == 3){
            canvas.drawText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000",getWidth() / 2 - 240+100,getHeight() / 2 - 343+140,p);
            canvas.drawText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000",getWidth() / 2 - 240+100,getHeight() / 2 - 343+160,p);
            canvas.drawText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000",getWidth() / 2 - 240+100,getHeight() / 2 - 343+180,p);
        }else{
            canvas.drawText("※桃太郎と犬の両方が動いた方が",getWidth() / 2 - 240+100,getHeight() / 2 - 343+140,p);
            canvas.drawText("出会いやすいか、犬だけが動いた方",getWidth() / 2 - 240+100,getHeight() / 2 - 343+160,p);
            canvas.drawText("が出会いやすいかを見てみましょう。",getWidth() / 2 - 240+100,getHeight() / 2 - 343+180,p);
        }

        p.setColor(Color.BLACK);
        // Outline of the field from offset (90, 100) to (390, 400); the next four lines repeat it
        // 1 pixel further out for a thicker edge.
        canvas.drawLine(getWidth() / 2 - 240+90,getHeight() / 2 - 343+100,getWidth() / 2 - 240+390,getHeight() / 2 - 343+100,p);
        canvas.drawLine(getWidth() / 2 - 240+90,getHeight() / 2 - 343+100,getWidth() / 2 - 240+90,getHeight() / 2 - 343+400,p);
        canvas.drawLine(getWidth() / 2 - 240+90,getHeight() / 2 - 343+400,getWidth() / 2 - 240+390,getHeight() / 2 - 343+400,p);
        canvas.drawLine(getWidth() / 2 - 240+390,getHeight() / 2 - 343+400,getWidth() / 2 - 240+390,getHeight() / 2 - 343+100,p);

        canvas.drawLine(getWidth() / 2 - 240+90-1,getHeight() / 2 - 343+100-1,getWidth() / 2 - 240+300+90+1,getHeight() / 2 - 343+100-1,p);
        canvas.drawLine(getWidth() / 2 - 240+90-1,getHeight() / 2 - 343+100-1,getWidth() / 2 - 240+90-1,getHeight() / 2 - 343+300+100+1,p);
        canvas.drawLine(getWidth() / 2 - 240+90-1,getHeight() / 2 - 343+300+100+1,getWidth() / 2 - 240+300+90+1,getHeight() / 2 - 343+300+100+1,p);
        canvas.drawLine(getWidth() / 2 - 240+300+90+1,getHeight() / 2 - 343+300+100+1,getWidth() / 2 - 240+300+90+1,getHeight() / 2 - 343+100-1,p);

        p.setColor(Color.BLACK);
        p.setTextSize(18);
        canvas.drawText("※ 画面をタッチすると動きます。",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+500,p);
        canvas.drawText("※ 画面をタッチすると止まります。",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+525,p);
        canvas.drawText("※ ２人とも動く場合と１人だけ動く場合の様子",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+550,p);
        canvas.drawText("を交互に見ることができます。",getWidth() / 2 - 240+50-5,getHeight() / 2 - 343+570,p);
        canvas.drawText("※ 画面が暗くなったらタイトルバーをタッチ！",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+595,p);

        p.setColor(Color.BLUE);
        p.setTextSize(19);
        canvas.drawText("Copyright(C) T.Sample 2019.11",getWidth() / 2 - 240+120,getHeight() / 2 - 343+630,p);


        // k rises on every frame, stopped frames included. A stopped frame has already drawn its
        // counts above, so the number shown lags by one. In a moving frame k rises before the
        // step, so it equals the steps taken since the reset.
        if(b1 != null && b2 != null){
            canvas.drawBitmap(b1, getWidth() / 2 - 240+mx, getHeight() / 2 - 343+my, p);
            canvas.drawBitmap(b2, getWidth() / 2 - 240+ix, getHeight() / 2 - 343+iy, p);

            k++;
            if(flag == 1){
                // Each quarter of r1 picks right, down, left or up. A step that would pass a limit
                // is skipped, not redrawn, so that frame leaves the picture in place. With x reset
                // to 185, the checks allow x from 115 to 325; with y reset to 220, they allow y
                // from 120 to 320.
                r1 = Math.random();
                if(r1 < 0.25){
                    if(mx < 320){
                        oldmx = mx;
                        oldmy = my;
                        mx += 10;
                    }
                }else if(r1 < 0.5){
                    if(my < 320){
                        oldmx = mx;
                        oldmy = my;
                        my += 10;
                    }
                }else if(r1 < 0.75){
                    if(mx > 120){
                        oldmx = mx;
                        oldmy = my;
                        mx -= 10;
                    }
                }else if(r1 < 1.00){
                    if(my > 120){
                        oldmx = mx;
                        oldmy = my;
                        my -= 10;
                    }
                }

                // The second picture draws its own direction, independent of the first, with the
                // same limit checks.
                r2 = Math.random();
                if(r2 < 0.25){
                    if(ix < 320){
                        oldix = ix;
                        oldiy = iy;
                        ix += 10;
                    }
                }else if(r2 < 0.5){
                    if(iy < 320){
                        oldix = ix;
                        oldiy = iy;
                        iy += 10;
                    }
                }else if(r2 < 0.75){
                    if(ix > 120){
                        oldix = ix;
                        oldiy = iy;
                        ix -= 10;
                    }
                }else if(r2 < 1.00){
                    if(iy > 120){
                        oldix = ix;
                        oldiy = iy;
                        iy -= 10;
                    }
                }

                // A meeting needs both coordinates equal after both steps. Example: from the reset
                // x values 185 and 265, the gap is 80, and each frame changes it by 0, 10 or 20,
                // so it can close to 0. On a meeting, both pictures return to their reset spots
                // and the run goes on.
                if(mx == ix && my == iy){
                    ct++;

                    mx = 185;
                    my = 220;
                    ix = 265;
                    iy = 220;
                }

                p.setColor(Color.BLUE);
                p.setTextSize(19);
                canvas.drawText("出会い回数＝ "+ct,getWidth() / 2 - 240+180,getHeight() / 2 - 343+430,p);
                p.setColor(Color.BLACK);
                canvas.drawText("動き回数＝ "+k,getWidth() / 2 - 240+180,getHeight() / 2 - 343+460,p);

            }else if(flag == 3){
                // In phase 3 only the second picture moves, and the first stays at its reset spot
                // (185, 220), so a meeting needs the second picture to walk onto that spot.
                r2 = Math.random();
                if(r2 < 0.25){
                    if(ix < 320){
                        oldix = ix;
                        oldiy = iy;
                        ix += 10;
                    }
                }else if(r2 < 0.5){
                    if(iy < 320){
                        oldix = ix;
                        oldiy = iy;
                        iy += 10;
                    }
                }else if(r2 < 0.75){
                    if(ix > 120){
                        oldix = ix;
                        oldiy = iy;
                        ix -= 10;
                    }
                }else if(r2 < 1.00){
                    if(iy > 120){
                        oldix = ix;
                        oldiy = iy;
                        iy -= 10;
                    }
                }

                if(mx == ix && my == iy){
                    ct++;

                    mx = 185;
                    my = 220;
                    ix = 265;
                    iy = 220;
                }

                p.setColor(Color.BLUE);
                p.setTextSize(19);
                canvas.drawText("出会い回数＝ "+ct,getWidth() / 2 - 240+180,getHeight() / 2 - 343+430,p);
                p.setColor(Color.BLACK);
                canvas.drawText("動き回数＝ "+k,getWidth() / 2 - 240+180,getHeight() / 2 - 343+460,p);

            }
        }


        // Asking for another draw from inside onDraw keeps the walk running one step per frame
        // until a touch moves flag to an even phase.
        if(flag == 1 || flag == 3)
            invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The modulo wraps 3 back to 0, so touches cycle through stopped, both moving, stopped,
        // one moving.
        flag++;

        flag = flag % 4;

        // Starting a moving phase resets both counters and positions. Stopping changes neither, so
        // the final counts stay on screen.
        if(flag == 1 || flag == 3){
            k=0;
            ct = 0;
            mx = 185;
            my = 220;
            ix = 265;
            iy = 220;
            }

        invalidate();

        // Returning false on the down event means the view gets no further events from that
        // gesture, so each touch advances the phase once.
        return false;
    }
}
