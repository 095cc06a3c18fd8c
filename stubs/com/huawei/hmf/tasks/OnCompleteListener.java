/* Stand-in for com.huawei.hmf.tasks.OnCompleteListener of Huawei's HMS Core SDK (not served). */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
