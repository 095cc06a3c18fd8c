/* Stand-in for com.huawei.hmf.tasks.OnFailureListener of Huawei's HMS Core SDK (not served). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
