package com.pelvivel.lw.module.mine.activity;

/**
 * Answer to a request for an SMS code to the new number of the change-phone screen.
 */
class GetSmsCodeCallback extends SmsCodeCallback {

    GetSmsCodeCallback(ChangePhoneNumberActivity activity) {
        super(activity);
    }
}
