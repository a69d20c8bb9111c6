/*
 * Wraps an OSS client built once per instance and uploads files asynchronously. beginUpload queues
 * a put request. On success, deliver hands the request to the registered callback; if none is
 * registered yet, it parks the request so setPutObjectResultCallback can pass it on as soon as a
 * callback arrives. The callback field and the parked request are guarded by the instance lock,
 * because results arrive on SDK threads. Only one result is parked, so a second success before any
 * callback replaces the first.
 */
package com.brirodor.app.utils.alioss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.base.frame.utils.XToastUtil;

/**
 * Uploads one local file to object storage. The result callback runs on the SDK's worker thread,
 * only after a successful upload; a failure shows a toast. Endpoint, bucket and keys come from
 * system properties (app.oss.*), so test runs can point them at the stub server.
 */
public class OssService {
    private static final String TAG = "OssService";
    /**
     * Read once when the class loads, so properties set after that do not reach new instances.
     */
    private static final String ENDPOINT = System.getProperty("app.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
    private static final String BUCKET = System.getProperty("app.oss.bucket", "housekeeping-app");
    private static final String ACCESS_KEY_ID = System.getProperty("app.oss.accessKeyId", "ACCESS_KEY_ID");
    private static final String ACCESS_KEY_SECRET = System.getProperty("app.oss.accessKeySecret", "ACCESS_KEY_SECRET");

    private final Context appContext;
    private final OSS oss;
    private PutObjectResultCallback putObjectResultCallback;
    /** A result that arrived before the callback was set. */
    private PutObjectRequest pendingResult;

    public interface PutObjectResultCallback {
        void onCallback(PutObjectRequest request);
    }

    public OssService(Context context) {
        appContext = context.getApplicationContext();
        // The provider signs every request with this one static key pair; no token refresh is
        // involved.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s limits for connecting and for socket reads, and up to two retries on errors, before
        // onFailure is reached.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // For an IP endpoint (a test server) the SDK puts to /bucket/key and sends this as Host.
        Uri endpoint = Uri.parse(ENDPOINT);
        // Host, plus the port only when the endpoint names one. An endpoint with port 9000 gives
        // "host:9000"; one without a port gives only the host, since getPort returns -1 then.
        conf.setIpWithHeader(endpoint.getPort() > 0 ? endpoint.getHost() + ":" + endpoint.getPort() : endpoint.getHost());
        oss = new OSSClient(appContext, ENDPOINT, credentialProvider, conf);
    }

    /** Starts uploading the file at localPath under objectName. */
    public void beginUpload(Context context, String objectName, String localPath) {
        // objectName becomes the whole object key inside the fixed bucket.
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectName, localPath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Runs on the SDK's thread. The request passed on carries the object key under
                // which the file was stored.
                deliver(request);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs whichever exception is present: a client exception for network or local
                // errors, a service exception for an error reply from the server.
                Log.e(TAG, "upload failed: " + request.getObjectKey(),
                        clientException != null ? clientException : serviceException);
                // Toasts must be shown on the main thread, while this callback runs on an SDK
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        XToastUtil.showToast(appContext, "图片上传失败");
                    }
                });
            }
        });
    }

    private void deliver(PutObjectRequest request) {
        PutObjectResultCallback callback;
        // The check and the parking share one lock with setPutObjectResultCallback, so a result
        // cannot slip in between a callback being set and the parked result being read.
        synchronized (this) {
            callback = putObjectResultCallback;
            if (callback == null) {
                pendingResult = request;
                return;
            }
        }
        // Called outside the lock so a slow or re-entrant callback does not hold it.
        callback.onCallback(request);
    }

    public void setPutObjectResultCallback(PutObjectResultCallback callback) {
        PutObjectRequest pending;
        synchronized (this) {
            // The parked result is taken and cleared under the lock, so it is handed out at most
            // once.
            putObjectResultCallback = callback;
            pending = pendingResult;
            pendingResult = null;
        }
        // A parked result is delivered here on the caller's thread, not the SDK's.
        if (pending != null && callback != null) {
            callback.onCallback(pending);
        }
    }
}
