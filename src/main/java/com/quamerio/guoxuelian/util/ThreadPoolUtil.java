/*
 * Runs tasks either on a shared background thread pool or on the Android main thread. All pool
 * settings are fixed once in the static initializer, when the class is first used. The pool has
 * one more core thread than there are processors, twice that as its maximum, an unbounded queue
 * and a rejection handler that drops tasks.
 */
package com.quamerio.guoxuelian.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class ThreadPoolUtil {
    // the thread pool arguments
    private static int CORE_POOL_SIZE = 0;
    private static int MAX_POOL_SIZE = 0;
    private static long KEEP_ALIVE_TIME = 0L;
    private static TimeUnit sTimeUnit;

    private static BlockingQueue<Runnable> workQueue;
    private static ThreadFactory sThreadFactory;
    private static RejectedExecutionHandler sRejectedExecutionHandler;
    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static Handler sHandler;

    private ThreadPoolUtil(){
    }

    static {
        // CORE_POOL_SIZE : 核心线程池数
        // MAX_POOL_SIZE : 最大线程池数
        // KEEP_ALIVE_TIME ：超出核心线程池数部分的空闲线程的存活时间，超过此时间，线程将被移除。
        // TimeUnit：此参数为 KEEP_ALIVE_TIME 的时间单位。
        // workQueue :任务队列。
        // sThreadFactory : 线程工厂，例如为线程设置优先级
        // sRejectedExecutionHandler ： 请求拒绝处理，此处直接丢弃被拒绝的任务。
        final int cpuNum = Runtime.getRuntime().availableProcessors();
        // On a 4-core device this gives 5 core threads and a maximum of 10.
        CORE_POOL_SIZE = cpuNum + 1;
        MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
        // Idle threads above the core count end after 10 seconds; core threads stay, since core
        // timeout is not enabled.
        KEEP_ALIVE_TIME = 10000L;
        sTimeUnit = TimeUnit.MILLISECONDS;
        // With this unbounded queue the executor queues extra tasks instead of growing past the
        // core size.
        workQueue = new LinkedBlockingQueue<>();
        sThreadFactory = new SampleThreadFactory();
        // Rejected tasks are dropped with no log or exception, so a caller cannot tell that a task
        // never ran.
        sRejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // 丢弃被拒绝的任务
            }
        };

        sThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, sTimeUnit, workQueue, sThreadFactory, sRejectedExecutionHandler);
        // Bound to the main looper so posted runnables run on the UI thread whatever thread posts
        // them.
        sHandler = new Handler(Looper.getMainLooper());
    }

    // =================================public methods================================================
    /**
     * 在后台线程执行
     * @param runnable
     */
    public static void runOnBackgroundThread(Runnable runnable) {
        sThreadPoolExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Queues the runnable on the main message queue even when called from the main thread, so
        // it never runs inline.
        sHandler.post(runnable);
    }

    private static class SampleThreadFactory implements ThreadFactory {

        private final ThreadGroup group;

        private final AtomicInteger threadCount;

        SampleThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread that first loaded this class.
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            threadCount = new AtomicInteger();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Numbers threads from 1 upward, for example ThreadPool-Thread-1, counting every
            // thread the pool ever creates.
            Thread thread = new Thread(group, r, "ThreadPool-Thread-" + threadCount.incrementAndGet());

            // A new thread inherits daemon status and priority from the creating thread, so both
            // are reset here.
            if(thread.isDaemon()){
                thread.setDaemon(false);
            }

            if(thread.getPriority() != Thread.NORM_PRIORITY){
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }
}
