/*
 * Sliding-window rate limiter. Each Data entry keeps the timestamps of its most recent allowed
 * calls, up to its limit, and check() allows a call only if no window is full of calls younger
 * than its interval. The static block allows at most 3 calls in any 10 seconds and at most 8 in
 * any minute. The state is static and shared by all callers.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

public class LoginControlUtil {

    private static Set<Data> set = new HashSet<Data>();

    static {
        set.add(new Data(10 * 1000, 3));
        set.add(new Data(1 * 60 * 1000, 8));
    }

    /**
     * Every window is checked before any is updated, so a refused call leaves all queues
     * unchanged.
     */
    public static boolean check() {
        long curTime = System.currentTimeMillis();
        for (Data data : set) {
            if (!check(curTime, data)) {
                return false;
            }
        }

        for (Data data : set) {
            updateQueue(curTime, data);
            printQueue(curTime, data);
        }
        return true;
    }

    private static boolean check(long curTime, Data data) {
        // Example with limit 3 and 10000 ms: calls at 0, 2000 and 4000 fill the queue. At 8000 the
        // oldest gives 0 + 10000 > 8000, so the call is refused; at 10500 it passes.
        return !(data.queue.size() == data.limitTimes && data.queue.peek() + data.timeInterval > curTime);
    }

    private static void updateQueue(long curTime, Data data) {
        // The queue is bounded to limitTimes, so the oldest stamp is dropped before the new one is
        // offered.
        if (data.queue.size() == data.limitTimes) {
            data.queue.poll();
        }
        data.queue.offer(curTime);
    }

    private static void printQueue(long curTime, Data data) {
        SimpleDateFormat format = new SimpleDateFormat("ss");
        StringBuilder sb = new StringBuilder();
        Iterator<Long> it = data.queue.iterator();
        while (it.hasNext()) {
            long l = it.next();
            sb.append(format.format(new Date(l)) + ",");
        }
        LogUtil.d("ABCC", sb.toString() + " 当前时间:" + format.format(new Date(curTime)));
    }

    private static class Data {
        int timeInterval;
        int limitTimes;
        Queue<Long> queue;

        Data(int timeInterval, int limitTimes) {
            this.timeInterval = timeInterval;
            this.limitTimes = limitTimes;
            queue = new LinkedBlockingDeque<Long>(this.limitTimes);
        }
    }


}
