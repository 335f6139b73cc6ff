/*
 * Gives presenters a Context through the view they hold.
 */
package com.pelvivel.lw.module.base;

import android.content.Context;

public interface BaseView {

    Context getContext();
}
