// Stand-in for the smsnotifier library, which can't be had here: dials a USSD code.
package com.welvirix.smsnotifier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class USSDDialer extends SMSSender {

    public USSDDialer(Activity activity, List<MessageOperator> operators, Param param) {
        super(activity, operators, param, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void send(MessageOperator operator) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(operator.smsMsg))));
    }
}
