/*
 * Static helpers that draw parts of a share image onto a caller's Canvas. They draw a square
 * thumbnail, a 16:9 task image, an app title, a formatted amount, and a full share card with an
 * amount banner, a picture and a time-and-invite line. Positions are fractions of the canvas size,
 * so the same call scales to any bitmap; text sizes and colours come from app resources through
 * the application context. Each method draws on its own, and later calls paint over earlier ones
 * where they overlap.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;

/**
 * 分享图片处理工具类
 */
public class ShareImageDrawer {
    /**
     * Application context captured when the class loads; drawShareCard uses it for its string
     * resources.
     */
    private static final Context appContext = AppContext.getContext();

    public static void drawThumbnail(Bitmap thumbnail, Canvas canvas) {
        // The square takes both sides from the width. On a 1000 by 2000 canvas it spans x 100 to
        // 500 and y 1400 to 1800.
        int coordx = (int) (0.10 * canvas.getWidth());
        int coordy = (int) (0.7 * canvas.getHeight());
        int coordw = (int) (0.40 * canvas.getWidth());
        canvas.drawBitmap(thumbnail, null, new Rect(coordx, coordy, coordx+coordw, coordy+coordw), null);
    }

    public static void drawTaskImage(Bitmap posterBitmap, Canvas canvas){
        // The top offset is 3% of the height, not the width. On a 1080 by 1920 canvas it is 57,
        // and the height is 1080/16*9 = 67*9 = 603 because integer division happens first.
        int coordx = (int) (0.03 * canvas.getHeight()) ;
        int coordw = canvas.getWidth();
        LogUtils.debug("drawTaskImage", "width"+canvas.getWidth());
        int coordh = canvas.getWidth()/16*9;
        LogUtils.debug("drawTaskImage", "height"+coordh);
        canvas.drawBitmap(posterBitmap, null, new Rect( 0, coordx, coordw, coordx+coordh ), null);
    }

    public static void drawTitle(String appName, Canvas canvas) {
        int coordx = (int) (0.04 * canvas.getWidth());
        int coordy = (int) (0.49 * canvas.getHeight());
        // Names longer than 11 characters keep their first 10 plus "...", so a 12-character name
        // becomes 13 characters long; a name of exactly 11 stays whole.
        String title = appName.length() > 11 ? appName.substring(0, 10) + "..." : appName;

        Paint p = new Paint();
        p.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dp_50));
        p.setColor(AppContext.getContext().getResources().getColor(R.color.black));
        p.setAntiAlias(true);
        canvas.drawText(title, coordx, coordy, p);

    }

    public static void drawAmount(Long amount, Canvas canvas) {
        // The text starts at 80% of the width with the default left alignment; its baseline is
        // level with the title's.
        int coordx = (int) (0.8 * canvas.getWidth());
        int coordy = (int) (0.49 * canvas.getHeight());

        Paint p = new Paint();
        p.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dp_50));
        p.setAntiAlias(true);
        p.setColor(AppContext.getContext().getResources().getColor(R.color.colorOrange));
        canvas.drawText(MoneyFormatter.format(AppContext.getContext(), amount), coordx, coordy, p);

    }


    public static void drawShareCard(Canvas canvas, Bitmap logo, long amount, long timeline, int inviteCount){
        //first draw the upper text rectangle
        Paint recPaint = new Paint();
        recPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        recPaint.setColor(AppContext.getContext().getResources().getColor(R.color.color_fff8e71c));// 画笔颜色
        recPaint.setStyle(Paint.Style.FILL);// 样式
        recPaint.setStrokeCap(Paint.Cap.SQUARE);  // 结束点样式为方头
        // The banner is a quarter of the width and a fixed 70 pixels tall, and that 70 is also the
        // top of the picture drawn below it.
        Rect recRec = new Rect(0, 0,(int)(canvas.getWidth()*.25), 70);
        canvas.drawRect(recRec,recPaint);

        // 文字：任务金额
        Paint amoutPaint = new Paint();
        amoutPaint.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dp_15));
        amoutPaint.setAntiAlias(true);
        amoutPaint.setTextAlign(Paint.Align.CENTER);
        amoutPaint.setColor(AppContext.getContext().getResources().getColor(R.color.black));
        // Centred at 12% of the width, about the middle of the banner, with its baseline at 10% of
        // the height.
        canvas.drawText(appContext.getResources().getString(R.string.task_list_amount, MoneyFormatter.format(amount)), (int) (0.12*canvas.getWidth()),(int)(0.1*canvas.getHeight()), amoutPaint);

        //over draw the center picture
        int logottop = 70;
        // The picture is stretched to the full width, from y 70 down to 85% of the height.
        int logobottom = (int)(0.85*canvas.getHeight());
        canvas.drawBitmap(logo,null,new Rect(0,logottop, canvas.getWidth(), logobottom),null);

        //draw the timeline and invite number
        Paint timelineAndCount = new Paint();
        timelineAndCount.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        timelineAndCount.setAntiAlias(true);
        timelineAndCount.setColor(AppContext.getContext().getResources().getColor(R.color.white));
        // The date and invite count go on one line near the bottom at 94% of the height, with the
        // date in DateUtils' dot format.
        canvas.drawText(appContext.getString(R.string.share_task_mini_program_time_line, DateUtils.formatDate(timeline,DateUtils.dotDateFormat),inviteCount), (int) (0.2*canvas.getWidth()),(int)(0.94*canvas.getHeight()),timelineAndCount);


    }

}
