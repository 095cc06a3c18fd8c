/* Stand-in for com.huawei.hmf.tasks.OnSuccessListener of Huawei's HMS Core SDK (not served). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
