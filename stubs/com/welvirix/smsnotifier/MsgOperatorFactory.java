// Stand-in for the smsnotifier library, which can't be had here.
package com.welvirix.smsnotifier;

public class MsgOperatorFactory {

    /** number is where the message goes, empty for a USSD code; providers are the ones it serves. */
    public static MessageOperator createMessageOperator(String number, String... providers) {
        return new MessageOperator(number, providers);
    }
}
