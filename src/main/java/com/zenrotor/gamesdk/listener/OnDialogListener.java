package com.zenrotor.gamesdk.listener;

public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
