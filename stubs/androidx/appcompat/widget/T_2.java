package androidx.appcompat.widget;

import y0.c_2;

/**
 * Stand-in for a runnable of Alipay SDK's OpenAuthTask (shipped obfuscated under this name): 4 ends
 * the task and hands its result code and memo to the task's callback.
 */
public final class T_2 implements Runnable {
    private final c_2 task;
    private final int code;
    private final String memo;
    private final int which;

    public T_2(c_2 task, int code, String memo, int which) {
        this.task = task;
        this.code = code;
        this.memo = memo;
        this.which = which;
    }

    @Override
    public void run() {
        if (which != 4) return;
        task.a = false;
        if (task.c != null) task.c.onResult(code, memo, null);
    }
}
