// Stand-in for the smsnotifier library, which can't be had here: the labels of the dialog's buttons.
package com.welvirix.smsnotifier;

public class Param {

    final String yes;
    final String no;

    public Param(String yes, String no) {
        this.yes = yes;
        this.no = no;
    }
}
