package com.zalrevio.homepage.main.workflow;

import android.app.Activity;

import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.zalrevio.component.sdkmanager.PermissionManager;

/**
 * The start-up workflow before the home page: the privacy agreement, the proceed mark, then the
 * permissions; the callback hears a refusal or the end. A second start in the same process goes
 * straight to the end.
 */
public class LaunchWorkflow {

    public static void start(final Activity activity, final PreconditionCallback callback) {
        if (ProceedMarkInterceptor.isProceeded()) {
            callback.onPermissionCompleted();
            return;
        }
        final BaseInterceptor permissions = new BaseInterceptor(activity, callback::onPermissionCompleted) {
            @Override
            protected void doProceed() {
                callback.onStartRequestPermission();
                new PermissionManager().startPermissionFlow(activity, this::proceed);
            }
        };
        final BaseInterceptor mark = new ProceedMarkInterceptor(activity, permissions::doProceed);
        BaseInterceptor privacy = new BaseInterceptor(activity, mark::doProceed) {
            @Override
            protected void doProceed() {
                PermissionManager.showPrivacyDialog(activity, new OnPrivacyCallback() {
                    @Override
                    public void onPrivacyAgreed() {
                        proceed();
                    }

                    @Override
                    public void onPrivacyRefused() {
                        callback.onUserPolicyRefused();
                    }
                });
            }
        };
        privacy.doProceed();
    }
}
