package com.zalrevio.homepage.main.workflow;

/**
 * 启动预处理回调
 */
public interface PreconditionCallback {

    /**
     * 开始权限处理
     */
    void onStartRequestPermission();

    /**
     * 用户拒绝了协议
     */
    void onUserPolicyRefused();

    /**
     * 流程完成
     */
    void onPermissionCompleted();
}
