/*
 * Advances a ProgressBar one step per timer tick, from 1 up to 90, and then cancels the tick task.
 * A java.util.Timer thread posts message 100 to a Handler, which updates the bar on the thread
 * that created this object.
 */
package com.jallalor.mtb.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {
    private Timer timer;
    private TimerTask timerTask;
    private ProgressBar progressBar;
    private int progressCount;//当前的进度值

    /**
     * 开启计时器，更新进度条的值
     * @param time 更新间隔
     */
    public void startTimerTask(long time) {
        // A new task is made on each start because a cancelled TimerTask cannot be scheduled
        // again. After stopTimer, timer is null and nothing is scheduled.
        timerTask=new TimerTask() {
            @Override
            public void run() {
                HandlerTimer.sendEmptyMessage(100);
            }
        };
        if (timer != null) {
            timer.schedule(timerTask, 0, time);
        }
    }

    /**
     * 清除之前的进度值
     */
    public void clearTimerTask(){
        progressCount=0;
    }

    /**
     * 使用定时器逐步推进进度条，进度超过90后停止计时任务
     * @param progressBar
     */
    public ProgressTimer(ProgressBar progressBar) {
        this.progressBar=progressBar;
        this.timer = new Timer();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stopTimerTask(){
        //归零
        progressCount=0;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private Handler HandlerTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                        progressCount++;
                        // With a time of 100 ms, tick 90 sets the bar to 90 at about 8.9 s; tick
                        // 91 resets the count and cancels the task, leaving the bar at 90.
                        if (progressCount <= 90) {
                            progressBar.setProgress(progressCount);
                        } else {
                            stopTimerTask();
                        }
                    break;
            }
        }
    };

}
