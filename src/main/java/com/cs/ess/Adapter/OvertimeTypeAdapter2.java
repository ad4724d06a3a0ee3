package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The overtime type rows of CustomDialogTimePicker's second mode, which also hands over its activity;
 * they behave as OvertimeTypeAdapter's.
 */
public class OvertimeTypeAdapter2 extends OvertimeTypeAdapter {

    public OvertimeTypeAdapter2(Context context, ArrayList<String> types, PopupWindow popupWindow, Activity activity) {
        super(context, types, popupWindow);
    }
}
