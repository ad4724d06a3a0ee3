package com.cs.ess.Adapter;

/**
 * PaySlipActivity only declares a field of this type; its month list gave way to the month picker.
 */
public class PaySlipMonthAdapter {
}
