/*
 * Background thread that raises simulated progress along a sine curve every 50 ms. Each value is
 * posted to the bound bar and also passed to the listener directly on this thread.
 */
package com.prileno.wifilocating.ui.support;

final class ProgressTicker extends Thread {
    @Override
    public final void run() {
        ProgressSimulator.tick = 0;
        // The loop stops when the page finishes or the curve peaks: at tick 60, 90·sin(π/2)+0.5
        // gives 90, so a run lasts about 3 s at most; tick 10 gives 23.
        for (int show = 0; !ProgressSimulator.finished && show < 90 && ProgressSimulator.tick <= 60; ) {
            // 每次间隔50ms
            try {
                sleep(50);
            } catch (InterruptedException ignored) {
            }
            ProgressSimulator.tick++;
            // 步长为π/120的正弦曲线
            show = (int) (90.0 * Math.sin(0.02617993877991494 * ProgressSimulator.tick) + 0.5);
            // 在主线程改变进度
            if (ProgressSimulator.listener != null && ProgressSimulator.progressBar != null) {
                try {
                    ProgressSimulator.progressBar.post(new ProgressUpdater(this, show));
                    ProgressSimulator.listener.onProgress(show);
                } catch (Exception ignored) {
                }
            }
        }
        ProgressSimulator.running = false;
        ProgressSimulator.finished = false;
    }
}
