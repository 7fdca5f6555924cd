// Stand-in for the smsnotifier library, which can't be had here: what is sent for some providers.
package com.welvirix.smsnotifier;

public class MessageOperator {

    final String number;
    final String[] providers;
    String charge;
    String alertMsg;
    String smsMsg;

    MessageOperator(String number, String... providers) {
        this.number = number;
        this.providers = providers;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    /** The text message, or for USSDDialer the USSD code. */
    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    boolean serves(String provider) {
        for (String name : providers) {
            if (name.equalsIgnoreCase(provider)) {
                return true;
            }
        }
        return false;
    }
}
