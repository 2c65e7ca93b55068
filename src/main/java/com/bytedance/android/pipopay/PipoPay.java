/*
 * Collects payment settings through a builder and hands them to a PipoPayManager, which the
 * PipoPay creates with itself as argument so the manager can read the settings through the
 * getters. newPay and queryProductDetails only forward to that manager. After release() the
 * manager is gone, so both become silent no-ops. build() demands a non-empty iapKey; the monitor
 * and HTTP client get defaults when not set.
 */
package com.bytedance.android.pipopay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melbevia.DefaultPipoHttpClient;
import com.melbevia.HttpClient;
import com.melbevia.NoOpPipoMonitor;
import com.melbevia.PipoEventListener;
import com.melbevia.PipoLogManager;
import com.melbevia.PipoLogger;
import com.melbevia.PipoMonitor;
import com.melbevia.PipoObserver;
import com.melbevia.PipoPayManager;
import com.melbevia.PipoPayRequest;

import java.util.List;

public final  class PipoPay {

    private Context mContext;

    private String mIapKey;

    private PipoPayManager mPayManger;

    private PipoObserver mPipoObserver;

    private PipoMonitor mPipoMonitor;

    private PipoLogger mPipoLogger;

    private HttpClient mPipoHttpClient;

    private PipoEventListener mEventListener;

    /**
     * Every field is copied before the manager is built from this, so the getters already return
     * the configured values if the manager reads them while it is being constructed.
     */
    private PipoPay(PipoPayBuilder  builder) {
        this.mContext = builder.context;
        mIapKey = builder.iapKey;
        mPipoObserver = builder.mPipoObserver;
        mPipoMonitor = builder.pipoMonitor;
        mEventListener = builder.eventListener;
        mPipoLogger = builder.pipoLogger;
        mPipoHttpClient = builder.pipoHttpClient;

        mPayManger = new PipoPayManager(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getIapKey() {
        return mIapKey;
    }

    public PipoObserver getPipoObserver() {
        return mPipoObserver;
    }

    public PipoMonitor getPipoMonitor() {
        return mPipoMonitor;
    }

    public PipoLogger getPipoLogger() {
        return mPipoLogger;
    }

    public PipoEventListener getEventListener() {
        return mEventListener;
    }

    public HttpClient getPipoHttpClient() {
        return mPipoHttpClient;
    }

    /**
     * 发起应用内支付接口
     * @param activity 当前上下文
     * @param payRequest  支付请求数据
     */
    public void newPay(Activity activity, PipoPayRequest payRequest) {
        // The null check is what turns calls made after release() into no-ops instead of a
        // NullPointerException.
        if (mPayManger != null) {
            mPayManger.executeNewPay(activity, payRequest);
        }
    }

    /**
     * 查询商品详情
     * @param skus 该sku集合是要查询的商品ID集合
     */
    public void queryProductDetails(List<String> skus) {
        if (mPayManger != null) {
            mPayManger.queryProductDetails(skus);
        }
    }

    /**
     * The only way to get a builder, since its constructor is private, and the only way to get a
     * PipoPay.
     */
    public static PipoPayBuilder newBuilder(Context context) {
        return new PipoPayBuilder(context);
    }

    /**
     * 释放支付对象资源
     */
    public void release() {
        // Clears the listener-style references so getters return null afterwards; iapKey and the
        // HTTP client are left as they were.
        this.mContext = null;
        this.mPipoObserver = null;
        this.mPipoMonitor = null;
        this.mEventListener = null;
        PipoLogManager.getInstance().removeLogListener();
        this.mPipoLogger = null;
        // Nulling the manager after releasing it means a second release() call skips it, and later
        // pay or query calls do nothing.
        if (mPayManger != null) {
            mPayManger.release();
            mPayManger = null;
        }
    }


    public static class PipoPayBuilder {
        private Context context;
        private String iapKey;
        private PipoObserver mPipoObserver;
        private PipoMonitor pipoMonitor;
        private PipoEventListener eventListener;
        private PipoLogger pipoLogger;
        private HttpClient pipoHttpClient;

        /**
         * Monitor and HTTP client start with defaults, while observer, event listener and logger
         * stay null unless set; passing null to pipoMonitor or pipoHttpClient replaces the default
         * with null.
         */
        private PipoPayBuilder(Context context) {
            this.context = context;
            this.pipoMonitor = NoOpPipoMonitor.INSTANCE;
            this.pipoHttpClient = new DefaultPipoHttpClient();
        }

        public PipoPayBuilder iapKey(String iapKey) {
            this.iapKey = iapKey;
            return this;
        }

        public PipoPayBuilder pipoObserver(PipoObserver pipoObserver) {
            this.mPipoObserver = pipoObserver;
            return this;
        }

        public PipoPayBuilder eventListener(PipoEventListener pipoEventListener) {
            this.eventListener = pipoEventListener;
            return this;
        }

        public PipoPayBuilder pipoMonitor(PipoMonitor pipoMonitor) {
            this.pipoMonitor = pipoMonitor;
            return this;
        }

        public PipoPayBuilder pipoLog(PipoLogger pipoLogger) {
            this.pipoLogger = pipoLogger;
            return this;
        }

        public PipoPayBuilder pipoHttpClient(HttpClient pipoHttpClient) {
            this.pipoHttpClient = pipoHttpClient;
            return this;
        }

        public PipoPay build() {
            // TextUtils.isEmpty is true for both null and "", so either is rejected here; no other
            // setting is checked.
            if (TextUtils.isEmpty(iapKey)) {
                throw new IllegalArgumentException("iapKey is empty, you must set unempty value.");
            }
            return new PipoPay(this);
        }
    }
}
