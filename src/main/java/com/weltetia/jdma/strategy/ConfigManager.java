package com.weltetia.jdma.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltetia.jdma.common.utils.ProcessInfo;
import com.weltetia.jdma.common.utils.AppState;
import com.weltetia.jdma.common.utils.SessionManager;
import com.weltetia.jdma.common.utils.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置管理
 */
@Keep
public class ConfigManager {

    // 配置数据回调接口
    public interface ConfigUpdateCallback {
        void onConfigReady();

        void onConfigRequested();
    }

    private static ConfigManager instance;
    private String siteId = "";
    private String appVersion = "";
    private Context mContext;
    private AtomicBoolean isInitialized = new AtomicBoolean(true);
    ConfigBean mConfigBean;
    ConfigUpdateCallback mConfigUpdateCallback;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {
        mConfigBean = new ConfigBean();
    }

    public void init(Context context, String siteId, String appVersion, ConfigUpdateCallback callback) {
        this.mContext = context;
        this.siteId = siteId;
        this.appVersion = appVersion;
        this.mConfigUpdateCallback = callback;
        if (mConfigBean != null) {
            mConfigBean.setContext(context);
            mConfigBean.setSiteId(siteId);
            mConfigBean.setAppVersion(appVersion);
        }
        ThreadPoolManager manager = ThreadPoolManager.getInstance();
        ConfigInitTask task = new ConfigInitTask(this, siteId, appVersion, context);
        try {
            ((ThreadPoolExecutor) manager.executor).execute(task);
        } catch (Throwable ignored) {
        }
    }

    public void requestConfig(Context mContext, final String requestId, boolean isNewThread) {
        if(mContext == null){
            return;
        }
        //读取当前进程名
        if (TextUtils.isEmpty(ProcessInfo.processName)) {
            int pid = android.os.Process.myPid();
            String processName = "";
            InputStreamReader fr = null;
            BufferedReader buf = null;
            try {
                fr = new InputStreamReader(new FileInputStream(("/proc/" + pid) + "/cmdline"));
                buf = new BufferedReader(fr);
                char[] chars = new char[64];
                buf.read(chars);
                int len = 0;
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] != '\u0000') {
                        len++;
                    } else {
                        break;
                    }
                }
                processName = new String(chars, 0, len);
            } catch (Throwable e) {
                e.toString();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                } catch (Throwable th2) {
                    th2.toString();
                }
                try {
                    if (buf != null) {
                        buf.close();
                    }
                } catch (Throwable th22) {
                }
            }
            ProcessInfo.processName = processName;
        }
        String packageName = mContext.getPackageName();
        // 仅在主进程中请求配置
        if (!TextUtils.isEmpty(ProcessInfo.processName) && packageName.equals(ProcessInfo.processName)) {
            if (mConfigUpdateCallback != null) {
                mConfigUpdateCallback.onConfigRequested();
            }
            // 只在第一次进入该方法时执行
            if (isInitialized.getAndSet(false)) {
                SessionManager.getInstance();
            }
            if (AppState.isBackground) return;

            ThreadPoolManager manager = ThreadPoolManager.getInstance();
            ConfigRequestTask task = new ConfigRequestTask(this, mContext, requestId, siteId, mConfigBean.getConfigVersion(), appVersion, isNewThread, mContext);
            try {
                ((ThreadPoolExecutor) manager.executor).execute(task);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 重置本地配置
     */
    public void resetDefaultStrategy() {
        mConfigBean.resetDefaultStrategy();
    }

    public void setAppVersion(String appv) {
        this.appVersion = appv;
    }
}
