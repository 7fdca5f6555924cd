// Stand-in for the smsnotifier library, which can't be had here: asks the user, then sends.
package com.welvirix.smsnotifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public abstract class SMSSender {

    protected final Activity activity;
    private final List<MessageOperator> operators;
    private final Param param;
    private final String permission;

    SMSSender(Activity activity, List<MessageOperator> operators, Param param, String permission) {
        this.activity = activity;
        this.operators = operators;
        this.param = param;
        this.permission = permission;
    }

    protected abstract void send(MessageOperator operator);

    /**
     * With a null operator, takes the one that serves the SIM's provider. Without the permission
     * that sending needs, asks for it with request code 101; else asks the user to subscribe.
     */
    public void smsNotify(MessageOperator operator, String title) {
        String provider = SMSNotifireUtils.getServiceProvider(activity);
        for (int i = 0; operator == null && i < operators.size(); i++) {
            if (operators.get(i).serves(provider)) {
                operator = operators.get(i);
            }
        }
        if (operator == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 101);
            return;
        }
        final MessageOperator chosen = operator;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(operator.alertMsg + "\n" + operator.charge)
                .setPositiveButton(param.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(chosen);
                    }
                })
                .setNegativeButton(param.no, null)
                .show();
    }
}
